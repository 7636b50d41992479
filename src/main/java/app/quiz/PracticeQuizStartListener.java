/*
 * Click handler for one quiz entry in PracticeQuizMenu: it opens PracticeQuizActivity for the held
 * quiz, with the menu activity as both the intent's context and the starter.
 */
package app.quiz;

import android.content.Intent;
import android.view.View;

import com.evdarex.verbblitz.PracticeQuizActivity;
import com.evdarex.verbblitz.PracticeQuizMenu;

//start quiz
public final class PracticeQuizStartListener implements View.OnClickListener {
    /**
     * Serves as the intent context and starts the activity, so it must still be alive when
     * clicked.
     */
    public final PracticeQuizMenu menu;
    public final Quiz quiz;

    public PracticeQuizStartListener(PracticeQuizMenu menu, Quiz quiz) {
        this.menu = menu;
        this.quiz = quiz;
    }

    @Override
    public final void onClick(View view) {
        // The quiz is passed only by displayName under "quiz_id", the same name used as the
        // saved-score key.
        this.menu.startActivity(new Intent(this.menu, PracticeQuizActivity.class).putExtra("quiz_id", this.quiz.displayName));
    }
}
