/*
 * Runnable that, while the screen is still open, stops the wrong button's animation and sets
 * answersOpen on the ConjQuiz or MultiChoice activity so it accepts answers again.
 */
package app.ui;

import android.app.Activity;
import android.widget.Button;

import com.evdarex.verbblitz.ConjQuiz;
import com.evdarex.verbblitz.MultiChoice;

/**
 * Posted after a wrong pick (kind 2 ConjQuiz, 3 MultiChoice): the wrong button stays marked and
 * unclickable, and answering reopens for the other choices.
 */
public final class DeferredAction implements Runnable {
    public final Activity quiz;
    public final int kind;
    public final Button button;

    public DeferredAction(Activity quiz, int kind, Button button) {
        this.quiz = quiz;
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final void run() {
        // A run after the screen has closed changes nothing.
        if (quiz.isFinishing() || quiz.isDestroyed()) {
            return;
        }
        // Ends what is left of the wrong button's shake.
        button.clearAnimation();
        // Any kind other than 2 is treated as MultiChoice; the cast throws if the activity does
        // not match its kind.
        if (kind == 2) {
            ((ConjQuiz) quiz).answersOpen = true;
        } else {
            ((MultiChoice) quiz).answersOpen = true;
        }
    }
}
