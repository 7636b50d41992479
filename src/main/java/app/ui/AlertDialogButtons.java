/*
 * Holds the dialog's buttons and a main-looper Handler whose callback acts on their messages: what
 * 1 dismisses the dialog, and any other what calls obj as a click listener with that what as the
 * button id. Each stored message already carries its listener, so sending it is all a click needs.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

/**
 * The buttons of an AlertDialogImpl and the messages they send (ClickDispatcher kind 0). A
 * button's message has what = its DialogInterface.BUTTON_* value and obj = its listener; message
 * 1 (obj = the dialog) dismisses the dialog after the listener has run.
 */
public final class AlertDialogButtons {
    public final AlertDialogImpl dialog;
    public final Handler handler;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public Message positiveMessage;
    public Message negativeMessage;
    public Message neutralMessage;
    // Scrolling areas whose edge indicators ActionRunnable kinds 0 and 1 update; this dialog has none.
    public View topLayout;
    public View bottomLayout;

    public AlertDialogButtons(AlertDialogImpl dialog) {
        this.dialog = dialog;
        // Bound to the main looper, so listeners and the dismissal run on the UI thread wherever
        // the message is sent from.
        this.handler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 1) {
                ((DialogInterface) message.obj).dismiss();
            } else {
                ((DialogInterface.OnClickListener) message.obj).onClick(this.dialog, message.what);
            }
            // Returning true marks the message handled, so the Handler's own handleMessage is
            // never called.
            return true;
        });
    }

    // Shows each indicator only while the area can still scroll that way.
    public static void updateButtonLayout(View layout, View top, View bottom) {
        // canScrollVertically(-1) is true while there is content above; INVISIBLE rather than GONE
        // keeps each indicator's space, so nothing shifts.
        top.setVisibility(layout.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        bottom.setVisibility(layout.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
    }
}
