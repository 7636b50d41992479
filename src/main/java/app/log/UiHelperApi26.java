/*
 * Adds only onVisibilityHook; the focus hook and the flag helper come from UiHelperApi23, so both
 * bars use the same bit-setting path.
 */
package app.log;

import android.view.View;
import android.view.Window;

// API 26-29: as API 23, and the visibility hook sets light navigation bars.
public class UiHelperApi26 extends UiHelperApi23 {
    public UiHelperApi26(Window window) {
        super(window);
    }

    @Override
    public void onVisibilityHook(boolean light) {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
