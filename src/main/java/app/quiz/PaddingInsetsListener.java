/*
 * Pads a view by fixed base values plus the insets of type mask 135 on each insets pass, and
 * returns the same insets object it received.
 */
package app.quiz;

import android.view.View;

import app.log.WindowInsetsWrapper;
import app.log.InsetsListener;
import app.color.InsetSizes;

/**
 * Pads a view by the window insets on top of a fixed base padding
 */
public final class PaddingInsetsListener implements InsetsListener {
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
    public final WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets) {
        // The base values are added fresh each time instead of to the current padding, so repeated
        // passes do not stack up padding.
        InsetSizes barInsets = insets.impl.getInsets(135);
        view.setPadding(left + barInsets.left, top + barInsets.top,
                right + barInsets.right, bottom + barInsets.bottom);
        return insets;
    }
}
