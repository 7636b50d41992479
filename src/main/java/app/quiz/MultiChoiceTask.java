package app.quiz;

import com.evdarex.verbblitz.MultiChoice;

/**
 * When run, mode 0 moves to the next question. Any other mode only sets answersOpen to true.
 */
public final class MultiChoiceTask implements Runnable {
    public final int mode;
    public final MultiChoice activity;

    public MultiChoiceTask(MultiChoice activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.nextQuestion();
                return;
            default:
                activity.answersOpen = true;
                return;
        }
    }
}
