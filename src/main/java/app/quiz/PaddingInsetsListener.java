package app.quiz;

import android.view.View;

import app.log.o1;
import app.log.v_2;
import app.color.c_2;

/**
 * Pads a view by the window insets on top of a fixed base padding
 */
public final class PaddingInsetsListener implements v_2 {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public PaddingInsetsListener(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final o1 c(View view, o1 insets) {
        // Each side gets its base padding plus the matching inset, e.g. base top 16 and inset top
        // 24 give 40. The insets are returned as received.
        c_2 barInsets = insets.a.f(135);
        view.setPadding(left + barInsets.a, top + barInsets.b_2,
                right + barInsets.c, bottom + barInsets.d);
        return insets;
    }
}
