/*
 * Pass-throughs to two API 23 PopupWindow setters: whether the popup overlaps its anchor, and the
 * window layout type.
 */
package app.platform;

import android.widget.PopupWindow;

public final class PopupWindowApi23 {
    public static void setOverlapAnchor(PopupWindow w, boolean overlap) {
        w.setOverlapAnchor(overlap);
    }

    public static void setWindowLayoutType(PopupWindow w, int layoutType) {
        w.setWindowLayoutType(layoutType);
    }
}
