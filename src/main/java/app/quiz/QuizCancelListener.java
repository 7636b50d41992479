/*
 * Closes the screen a cancelled dialog belongs to. Mode 0 treats the target as a TranslationQuiz;
 * any other mode treats it as a ClickAction and branches on its mode: 18 conjugation, 20 gap fill,
 * 21 multiple choice, and any other value a snap quiz. Value 19 runs the FilterRunnable held as
 * source by a VerbListClickListener payload instead of closing anything. Each cast throws
 * ClassCastException if the object has a different type.
 */
package app.quiz;

import android.content.DialogInterface;

import app.log.ClickAction;
import filters.FilterRunnable;

import com.evdarex.verbblitz.ConjQuiz;
import com.evdarex.verbblitz.GapFill;
import com.evdarex.verbblitz.MultiChoice;
import com.evdarex.verbblitz.SnapQuiz;
import com.evdarex.verbblitz.TranslationQuiz;

public final class QuizCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final Object target;

    public QuizCancelListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                ((TranslationQuiz) this.target).finish();
                return;
            default:
                ClickAction clickAction = (ClickAction) this.target;
                switch (clickAction.mode) {
                    case 18:
                        ((ConjQuiz) clickAction.payload).finish();
                        return;
                    case 19:
                        ((FilterRunnable) ((VerbListClickListener) clickAction.payload).source).run();
                        return;
                    case 20:
                        ((GapFill) clickAction.payload).finish();
                        return;
                    case 21:
                        ((MultiChoice) clickAction.payload).finish();
                        return;
                    default:
                        ((SnapQuiz) clickAction.payload).finish();
                        return;
                }
        }
    }
}
