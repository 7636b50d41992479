/*
 * Switches status bar icons between light and dark through the decor view's system UI visibility
 * bits. UiHelperApi26 reuses setSystemUiFlag for the navigation bar.
 */
package app.log;

import android.view.View;
import android.view.Window;

// API 23-25: the focus hook sets light status bars; light navigation bars need API 26.
public class UiHelperApi23 extends UiHelperLegacy {
    public UiHelperApi23(Window window) {
        super(window);
    }

    // Sets or clears one system UI visibility flag on the decor view.
    public final void setSystemUiFlag(int flag, boolean on) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Only this bit changes and the other flags are kept, so clearing the light status bar
        // leaves a light navigation bar set.
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void onFocusHook(boolean light) {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }
}
