/*
 * Extends UiHelperLegacy directly rather than UiHelperApi23, because here bar appearance goes
 * through the window's WindowInsetsController instead of visibility flags.
 */
package app.log;

import android.view.Window;
import android.view.WindowInsetsController;

// API 30+: the focus hook sets light status bars, the visibility hook light navigation bars.
public class UiHelperApi30 extends UiHelperLegacy {
    public UiHelperApi30(Window window) {
        super(window);
    }

    @Override
    public void onFocusHook(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // The mask limits the change to this one appearance bit; passing 0 as the value clears it
        // and leaves the other appearance bits alone.
        window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
    }

    @Override
    public void onVisibilityHook(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        // Same pattern as the status bar, applied to the navigation bar bit.
        window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
    }
}
