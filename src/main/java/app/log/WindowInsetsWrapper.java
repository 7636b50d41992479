/*
 * Wraps platform WindowInsets so listeners can read edge sizes as InsetSizes through Impl.
 * toWindowInsets hands the same object back to the platform.
 */
package app.log;

import android.graphics.Insets;
import android.os.Build;
import android.view.WindowInsets;

import app.color.InsetSizes;

// Window insets as handed to an InsetsListener; impl.getInsets(typeMask) gives the insets of
// those types.
public final class WindowInsetsWrapper {
    public final Impl impl;

    public WindowInsetsWrapper(WindowInsets insets) {
        this.impl = new Impl(insets);
    }

    public WindowInsets toWindowInsets() {
        // Returns the wrapped object itself, so a listener that returns the wrapper it got passes
        // the insets through unchanged.
        return impl.insets;
    }

    public static final class Impl {
        public final WindowInsets insets;

        public Impl(WindowInsets insets) {
            this.insets = insets;
        }

        // typeMask uses WindowInsets.Type bits (1 status bars, 2 navigation bars, 4 caption bar,
        // 128 display cutout). Before API 30 the system window insets stand in for any mask.
        public InsetSizes getInsets(int typeMask) {
            if (Build.VERSION.SDK_INT >= 30) {
                Insets i = insets.getInsets(typeMask);
                // The platform Insets values are copied into the app's own immutable type.
                return new InsetSizes(i.left, i.top, i.right, i.bottom);
            }
            // Here typeMask is ignored: asking for status bars alone still gives the combined
            // system window insets, bottom included.
            return new InsetSizes(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
    }
}
