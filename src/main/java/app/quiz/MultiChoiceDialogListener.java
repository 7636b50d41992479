/*
 * Dialog button handler for MultiChoice: mode 0 finishes the activity, and any other mode restarts
 * the quiz through MultiChoice.startQuiz. The which argument is ignored, so the mode chosen at
 * construction decides.
 */
package app.quiz;

import android.content.DialogInterface;

import com.evdarex.verbblitz.MultiChoice;

public final class MultiChoiceDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MultiChoice activity;

    public MultiChoiceDialogListener(MultiChoice activity, int mode) {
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
                MultiChoice.startQuiz(this.activity);
                return;
        }
    }
}
