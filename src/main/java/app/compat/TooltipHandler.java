/*
 * Shows a text tooltip below an anchor view on a long click or on hover enter, and dismisses it on
 * hover exit. show() first goes through setActivePopup, which hides any tooltip another handler is
 * showing. It then creates the popup once and drops it down from the anchor. hide() dismisses the
 * popup and clears the static pointers that name this handler.
 */
package app.compat;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Tooltip below API 26: long-click or hover on the anchor shows the text in a popup below it.
 * activePopup is the handler whose popup is showing, hoverPopup the one shown by hovering.
 */
public final class TooltipHandler implements View.OnLongClickListener, View.OnHoverListener {
    /**
     * Static, so at most one tooltip shows at a time across all anchors.
     */
    public static TooltipHandler activePopup;
    public static TooltipHandler hoverPopup;

    public final View anchorView;
    public final CharSequence text;
    public PopupWindow popup;

    public TooltipHandler(View anchor, CharSequence text) {
        this.anchorView = anchor;
        this.text = text;
        // Installs this handler as both long-click and hover listener, replacing any the anchor
        // had.
        anchor.setLongClickable(true);
        anchor.setOnLongClickListener(this);
        anchor.setOnHoverListener(this);
    }

    // Hides the popup that is showing, if any, and makes h the active one.
    public static void setActivePopup(TooltipHandler h) {
        // Skips hiding when h is already active, so showing the same tooltip again does not
        // dismiss it first.
        if (activePopup != null && activePopup != h) {
            activePopup.hide();
        }
        activePopup = h;
    }

    public void show() {
        setActivePopup(this);
        // Built on first show and reused afterwards; hide() dismisses it but keeps the object.
        if (popup == null) {
            TextView label = new TextView(anchorView.getContext());
            label.setText(text);
            popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Avoids a second showAsDropDown when the popup is already up, such as a long click while
        // hovering.
        if (!popup.isShowing()) {
            popup.showAsDropDown(anchorView);
        }
    }

    public void hide() {
        if (popup != null) {
            popup.dismiss();
        }
        // Clears the static pointers only if they name this handler, so hiding an old tooltip
        // never forgets a newer one.
        if (activePopup == this) activePopup = null;
        if (hoverPopup == this) hoverPopup = null;
    }

    @Override
    public boolean onLongClick(View v) {
        show();
        // Returning true consumes the long click.
        return true;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            hoverPopup = this;
            show();
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            hide();
        }
        // Returning false leaves hover events to the view's own handling.
        return false;
    }
}
