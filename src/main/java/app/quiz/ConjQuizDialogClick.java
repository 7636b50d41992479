/*
 * Dialog button handler for the conjugation quiz, where the stored mode picks the action: mode 0
 * closes the quiz screen and any other mode starts a new round through startQuiz; the clicked
 * button index is ignored.
 */
package app.quiz;

import android.content.DialogInterface;

import com.evdarex.verbblitz.ConjQuiz;

public final class ConjQuizDialogClick implements DialogInterface.OnClickListener {
    public final ConjQuiz quiz;
    public final int mode;

    public ConjQuizDialogClick(ConjQuiz conjQuiz, int i) {
        this.mode = i;
        this.quiz = conjQuiz;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                this.quiz.finish();
                return;
            default:
                ConjQuiz.startQuiz(this.quiz);
                return;
        }
    }
}
