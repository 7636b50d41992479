/*
 * Runs a job chosen by kind: 0 and 1 re-lay out the top or bottom button layout of the
 * AlertDialogButtons in owner with both views, and any other kind runs the ResultCallable in view
 * and posts its result, through the Handler in owner, to the ResultConsumer in secondView.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import app.runnables.DispatchRunnable;
import app.tasks.ResultCallable;
import app.tasks.ResultConsumer;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public Object owner;
    public Object view;
    public Object secondView;

    public ActionRunnable(AlertDialogButtons buttons, View view, View secondView, int kind) {
        this.kind = kind;
        this.owner = buttons;
        this.view = view;
        this.secondView = secondView;
    }

    @Override
    public final void run() {
        Object callable = null;
        switch (kind) {
            case 0:
                AlertDialogButtons.updateButtonLayout(((AlertDialogButtons)owner).topLayout, (View)view, (View)secondView);
                return;
            case 1:
                AlertDialogButtons.updateButtonLayout(((AlertDialogButtons)owner).bottomLayout, (View)view, (View)secondView);
                return;
            default:
                // run the task, ignoring failures, and post its result to the consumer
                try{
                    // If call throws, callable stays null and the consumer still receives a
                    // dispatch carrying null.
                    callable = ((ResultCallable)view).call();
                } catch (Exception exception) {}
                ((Handler)owner).post(new DispatchRunnable(((ResultConsumer)secondView), 6, callable));
        }
    }
    /**
     * Fixes kind at 2, the task path, so the three fields must be assigned before run is called.
     */
    public ActionRunnable() {
        this.kind=2;
    }
};
