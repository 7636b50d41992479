/*
 * Deferred step of the translation quiz: mode 0 advances the turn, and any other mode sets
 * answering to true.
 */
package app.quiz;

import com.evdarex.verbblitz.TranslationQuiz;

public final class TranslationQuizTask implements Runnable {
    public final int mode;
    public final TranslationQuiz quiz;

    public TranslationQuizTask(TranslationQuiz translationQuiz, int i) {
        this.mode = i;
        this.quiz = translationQuiz;
    }

    @Override
    public final void run() {
        TranslationQuiz translationQuiz = this.quiz;
        switch (this.mode) {
            case 0:
                translationQuiz.advanceTurn();
                return;
            default:
                // A task that runs after the activity has begun finishing, or after it is
                // destroyed, leaves answering unchanged.
                if (!translationQuiz.isFinishing() && !translationQuiz.isDestroyed()) {
                    translationQuiz.answering = true;
                }
                return;
        }
    }
}
