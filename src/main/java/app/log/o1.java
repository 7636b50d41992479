package app.log;

import android.graphics.Insets;
import android.os.Build;
import android.view.WindowInsets;

import app.color.c_2;

// Window insets as handed to a v_2 listener; a.f(typeMask) gives the insets of those types.
public final class o1 {
    public final Impl a;

    public o1(WindowInsets insets) {
        this.a = new Impl(insets);
    }

    public WindowInsets toWindowInsets() {
        return a.insets;
    }

    public static final class Impl {
        public final WindowInsets insets;

        public Impl(WindowInsets insets) {
            this.insets = insets;
        }

        // typeMask uses WindowInsets.Type bits (1 status bars, 2 navigation bars, 4 caption bar,
        // 128 display cutout). Before API 30 the system window insets stand in for any mask.
        public c_2 f(int typeMask) {
            if (Build.VERSION.SDK_INT >= 30) {
                Insets i = insets.getInsets(typeMask);
                return new c_2(i.left, i.top, i.right, i.bottom);
            }
            return new c_2(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
    }
}
