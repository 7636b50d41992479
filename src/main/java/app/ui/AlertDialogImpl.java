/*
 * Builds the dialog's views in code: onCreate reads AlertParams and fills AlertDialogButtons,
 * whose handler carries out the clicks. The buttons holder is made in the constructor because
 * onCreate stores buttons and messages in it. A button exists only when its listener was set.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.UiHelper;
import app.log.ViewCompatHelper;

/**
 * The end-of-game dialog: title, message and a row with the No and Yes buttons, built in code
 * when first shown. Each button sends its message through ClickDispatcher kind 0.
 */
public final class AlertDialogImpl extends Dialog {
    public final AlertParams params;
    public final AlertDialogButtons buttons;

    public AlertDialogImpl(Context context, AlertParams params) {
        super(context);
        this.params = params;
        // Passes this dialog, which the handler gives to listeners as the DialogInterface.
        this.buttons = new AlertDialogButtons(this);
        // The title is a view of the content, so the window has none of its own.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = UiHelper.dpToPx(context, 24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 24 dp of padding on the left, top and right, and 8 dp at the bottom.
        root.setPadding(padding, padding, padding, UiHelper.dpToPx(context, 8));

        // Still set on the window so accessibility services announce the dialog by its title.
        setTitle(params.title);
        TextView titleView = new TextView(context);
        titleView.setText(params.title);
        // Sizes are in sp, the unit setTextSize(float) uses.
        titleView.setTextSize(20);
        titleView.setTypeface(null, Typeface.BOLD);
        // Marks the title as a heading for accessibility navigation.
        ViewCompatHelper.setAccessibilityHeading(titleView, true);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(params.message);
        messageView.setTextSize(16);
        // Full width lets long messages wrap across the dialog.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = UiHelper.dpToPx(context, 12);
        root.addView(messageView, messageParams);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // END gravity puts the buttons at the trailing edge, on the right in left-to-right
        // layouts.
        row.setGravity(Gravity.END);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = UiHelper.dpToPx(context, 16);
        root.addView(row, rowParams);

        // One dispatcher serves both buttons.
        ClickDispatcher dispatcher = new ClickDispatcher(0, buttons);
        if (params.negativeListener != null) {
            // No is added before Yes, so Yes sits at the end of the row.
            buttons.negativeButton = addButton(row, "No", dispatcher);
            // obtainMessage sets what to the button constant and obj to the listener, the layout
            // the handler expects; the message is stored here, not sent.
            buttons.negativeMessage = buttons.handler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, params.negativeListener);
        }
        if (params.positiveListener != null) {
            buttons.positiveButton = addButton(row, "Yes", dispatcher);
            buttons.positiveMessage = buttons.handler.obtainMessage(DialogInterface.BUTTON_POSITIVE, params.positiveListener);
        }
        // Set after every child is added; onCreate runs once per dialog instance, so the tree is
        // built once.
        setContentView(root);
    }

    private Button addButton(LinearLayout row, String label, View.OnClickListener dispatcher) {
        // The three-argument constructor applies the theme's button bar style as the default style
        // attribute.
        Button button = new Button(getContext(), null, android.R.attr.buttonBarButtonStyle);
        button.setText(label);
        button.setOnClickListener(dispatcher);
        row.addView(button);
        return button;
    }
}
