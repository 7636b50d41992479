/*
 * Dialog button handler for GapFill: mode 0 finishes the activity, and any other mode starts a
 * fresh set through GapFill.startNewSet. The which argument is ignored, so the mode given at
 * construction alone decides.
 */
package app.quiz;

import android.content.DialogInterface;

import com.evdarex.verbblitz.GapFill;

public final class GapFillDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final GapFill activity;

    public GapFillDialogListener(GapFill activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Exit
                this.activity.finish();
                return;
            default:
                // play again
                GapFill.startNewSet(this.activity);
                return;
        }
    }
}
