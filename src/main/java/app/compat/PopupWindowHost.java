package app.compat;

import android.widget.PopupWindow;

// A PopupWindow: UiHelper.setOverlapAnchor sets PopupWindow's own mOverlapAnchor field on it.
public class PopupWindowHost extends PopupWindow {
}
