/*
 * Runnable that captures the activity, chip, style state and highlight flag when it is posted, so
 * run() needs no lookups.
 */
package app.feedback;

import android.widget.Button;

import app.log.UiHelper;

import com.evdarex.verbblitz.GapFill;

/**
 * Posted 600 ms after a wrong hint letter: gives the letter chip back the given option style and
 * redraws the answer tiles with highlightNext as given, ending the wrong-answer highlight.
 */
public final class ButtonResetTask implements Runnable {
    public final GapFill activity;
    public final Button button;
    public final int state;
    public final boolean highlightNext;

    public ButtonResetTask(GapFill activity, Button button, int state, boolean highlightNext) {
        this.activity = activity;
        this.button = button;
        this.state = state;
        this.highlightNext = highlightNext;
    }

    @Override
    public final void run() {
        // The post can fire after the screen has closed; views of a finishing or destroyed
        // activity are left untouched.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The chip is restyled first, and then the answer tiles are redrawn with the stored
        // highlight flag.
        UiHelper.styleOptionButton(activity, button, state);
        activity.refreshAnswerTiles(highlightNext, false);
    }
}
