/*
 * Runnable for one option: it compares the choice with the current question's meaning, updates the
 * counts in the shared QuizState, then redraws through renderContent.
 */
package ui;

import app.quiz.QuizState;

import com.evdarex.verbblitz.PracticeQuizActivity;

/**
 * One answer option of a practice question. The right choice finishes the question; a wrong one
 * is marked as answered and stays disabled while the others remain open for another try.
 */
public final class OptionAction implements Runnable {
    public final PracticeQuizActivity activity;
    public final int mode;
    public final String choice;

    public OptionAction(PracticeQuizActivity activity, int mode, String choice) {
        this.activity = activity;
        this.mode = mode;
        this.choice = choice;
    }

    @Override
    public final void run() {
        // session.second must be a QuizState, or the cast throws.
        QuizState state = (QuizState) activity.session.second;
        // An exact, case-sensitive string comparison.
        if (choice.equals(activity.session.currentQuestion().meaning)) {
            state.finished = true;
            state.correctCount++;
        } else {
            state.answered.add(choice);
            state.wrongCount++;
        }
        // Redraws after every pick, right or wrong, so the new state shows.
        activity.renderContent();
    }
}
