/*
 * Dialog button handler for the snap quiz: modes 0 and 2 close the screen, while mode 1 and any
 * other value start a new game through startGame. Which button was clicked makes no difference.
 */
package app.quiz;

import android.content.DialogInterface;

import com.evdarex.verbblitz.SnapQuiz;

public final class SnapQuizDialogClick implements DialogInterface.OnClickListener {
    public final SnapQuiz quiz;
    public final int mode;

    public SnapQuizDialogClick(SnapQuiz snapQuiz, int i) {
        this.mode = i;
        this.quiz = snapQuiz;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                this.quiz.finish();
                return;
            case 1:
                SnapQuiz.startGame(this.quiz);
                return;
            case 2:
                this.quiz.finish();
                return;
            default:
                SnapQuiz.startGame(this.quiz);
                return;
        }
    }
}
