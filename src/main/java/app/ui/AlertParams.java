/*
 * Plain mutable holder read by AlertDialogImpl.onCreate; a listener left null means that button is
 * never added.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * What the end-of-game dialog shows: its title and message, and the listeners of its two buttons.
 */
public final class AlertParams {
    public String title;
    public String message;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
}
