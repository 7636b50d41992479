/*
 * Runs one of three quiz-screen actions picked by an integer code, as a button callback. Code 0
 * starts a practice session of up to ten shuffled items, 1 closes the screen, and any other code
 * advances to the next question. Starting and advancing both scroll the practice view to the top
 * and re-render; advancing needs a session set up by code 0 first.
 */
package app.quiz;

import android.content.Context;

import androidx.activity.result.ValueHolder;

import com.evdarex.verbblitz.PracticeQuizActivity;
import com.evdarex.verbblitz.spanish.R;

import java.util.ArrayList;
import java.util.Collections;

public final class PracticeQuizAction implements Runnable {
    public final int action;
    public final PracticeQuizActivity activity;

    public PracticeQuizAction(PracticeQuizActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PracticeQuizActivity activity = this.activity;
        switch (action) {
            case 0:
                Quiz quiz = activity.quiz;
                ValueHolder s = new ValueHolder();
                s.first = quiz;
                s.second = new QuizState();
                ArrayList<Integer> indices = new ArrayList<>();
                for (int i = 0; i < quiz.items.size(); i++) {
                    indices.add(i);
                }
                Collections.shuffle(indices);
                QuizState state = (QuizState) s.second;
                // At most ten item positions are kept in shuffled order: 25 items yield 10, 4
                // items yield all 4, and an empty quiz yields an empty order.
                state.order = new ArrayList<>(indices.subList(0, Math.min(10, indices.size())));
                s.prepareQuestion();
                activity.session = s;
                activity.findViewById(R.id.practiceScroll).scrollTo(0, 0);
                activity.renderContent();
                return;
            case 1:
                activity.finish();
                return;
            default:
                // Advancing does nothing with no session, with a session already over, or while
                // the current question's finished flag is false.
                if (activity.session != null && !activity.session.isOver()) {
                    QuizState stateNext = (QuizState) activity.session.second;
                    if (stateNext.finished) {
                        stateNext.index++;
                        // After the index moves on, the next question is prepared only if the
                        // session is still running; otherwise the score below is saved instead.
                        if (!activity.session.isOver()) {
                            activity.session.prepareQuestion();
                        }
                        if (activity.session.isOver()) {
                            // Written only once session.isOver() turns true. putInt replaces any
                            // earlier score stored under the same displayName.
                            activity.getSharedPreferences("practice_quiz_scores", Context.MODE_PRIVATE ).edit().putInt(activity.quiz.displayName, activity.session.accuracy()).apply();
                        }
                        activity.findViewById(R.id.practiceScroll).scrollTo(0, 0);
                        activity.renderContent();
                    }
                }
        }
    }
}
