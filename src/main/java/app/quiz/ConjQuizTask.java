/*
 * Deferred conjugation-quiz step run as a Runnable: mode 0 sets answersOpen to true, and any other
 * mode moves on to the next question.
 */
package app.quiz;

import com.evdarex.verbblitz.ConjQuiz;

public final class ConjQuizTask implements Runnable {
    public final int mode;
    public final ConjQuiz quiz;

    public ConjQuizTask(ConjQuiz conjQuiz, int i) {
        this.mode = i;
        this.quiz = conjQuiz;
    }

    @Override
    public final void run() {
        ConjQuiz conjQuiz = this.quiz;
        switch (this.mode) {
            case 0:
                conjQuiz.answersOpen = true;
                return;
            default:
                conjQuiz.nextQuestion();
                return;
        }
    }
}
