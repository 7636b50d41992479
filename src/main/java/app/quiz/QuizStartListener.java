/*
 * Start button of the verb-set dialog. It dismisses the dialog, collects the verbs that pass the
 * current selection and filter, and hands a copy to the quiz object carried in the ClickAction
 * before starting that quiz. TopicSummaryUpdater uses the same filter call for the count it shows.
 */
package app.quiz;

import android.app.Dialog;
import android.view.View;

import androidx.activity.VerbSetSelection;
import filters.FilterRunnable;
import app.log.ClickAction;
import app.log.UiHelper;
import app.log.VerbRepository;
import com.evdarex.verbblitz.ConjQuiz;
import com.evdarex.verbblitz.GapFill;
import com.evdarex.verbblitz.MultiChoice;
import com.evdarex.verbblitz.SnapQuiz;

import java.util.ArrayList;
import java.util.List;

public final class QuizStartListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ClickAction mode;
    public final VerbSetSelection state;
    public final VerbRepository verbSource;
    public final List<String> filter;

    public QuizStartListener(Dialog dialog, ClickAction mode, VerbSetSelection state, VerbRepository verbSource, List<String> filter) {
        this.dialog = dialog;
        this.mode = mode;
        this.state = state;
        this.verbSource = verbSource;
        this.filter = filter;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        // Filtered at tap time, so the latest chip toggles are included.
        ArrayList<VerbTable2> selected = UiHelper.filterVerbsByFlag(this.state, this.verbSource, this.filter);
        ClickAction mode = this.mode;
        // the action code picks the quiz to start; any other code starts SnapQuiz
        switch (mode.mode) {
            // mode.payload must match the code: 18 is ConjQuiz, 21 is MultiChoice, 20 is GapFill,
            // 19 is VerbListClickListener, and anything else is SnapQuiz. A mismatch throws
            // ClassCastException.
            case 18 -> {
                ConjQuiz quiz = (ConjQuiz) mode.payload;
                // Each quiz receives its own copy rather than the filtered list itself.
                quiz.allItems = new ArrayList<>(selected);
                ConjQuiz.startQuiz(quiz);
            }
            case 21 -> {
                MultiChoice mc = (MultiChoice) mode.payload;
                mc.allVerbs = new ArrayList<>(selected);
                MultiChoice.startQuiz(mc);
            }
            case 20 -> {
                GapFill sp = (GapFill) mode.payload;
                sp.allVerbs = new ArrayList<>(selected);
                GapFill.startNewSet(sp);
            }
            // Code 19 starts no quiz and does not use selected; it runs the FilterRunnable held as
            // the listener's source.
            case 19 -> ((FilterRunnable) ((VerbListClickListener) mode.payload).source).run();
            default -> {
                SnapQuiz sq = (SnapQuiz) mode.payload;
                sq.allEntries = new ArrayList<>(selected);
                SnapQuiz.startGame(sq);
            }
        }
    }
}
