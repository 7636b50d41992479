/*
 * Collects the dialog's texts and listeners in one AlertParams object and passes that same object
 * to every dialog it makes.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Builder of the end-of-game dialog: callers fill params and the two listeners, then
 * getDialogImpl() makes the dialog (UiHelper.tintDialogButtons shows it).
 */
public final class AlertDialogHost {
    public final Activity activity;
    /**
     * Shared with every dialog, not copied, so changes made before a dialog is first shown still
     * reach its onCreate.
     */
    public final AlertParams params = new AlertParams();

    public AlertDialogHost(Activity activity) {
        this.activity = activity;
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        params.positiveListener = listener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        params.negativeListener = listener;
    }

    public AlertDialogImpl getDialogImpl() {
        // Makes a new dialog on every call.
        return new AlertDialogImpl(activity, params);
    }
}
