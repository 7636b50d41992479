/*
 * Delayed step posted by GapFillClickListener. Every mode calls advanceQuestion, so the mode only
 * records which path posted it: 0 after hint letters, 1 after a typed answer.
 */
package app.quiz;

import com.evdarex.verbblitz.GapFill;

public final class GapFillTask implements Runnable {
    public final int mode;
    public final GapFill activity;

    public GapFillTask(GapFill activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.advanceQuestion();
                return;
            default:
                activity.advanceQuestion();
                return;
        }
    }
}
