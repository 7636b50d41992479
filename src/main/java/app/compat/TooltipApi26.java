/*
 * Forwards to View.setTooltipText, which exists only from API 26.
 */
package app.compat;

import android.view.View;

public final class TooltipApi26 {
    public static void setTooltipText(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
