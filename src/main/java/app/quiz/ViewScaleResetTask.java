/*
 * Animates a view back to scale 1 on both axes over 100 milliseconds. Both modes run the same
 * animation, so the mode value does not change the result.
 */
package app.quiz;

import android.view.View;

public final class ViewScaleResetTask implements Runnable {
    public final View view;
    public final int mode;

    public ViewScaleResetTask(View view, int i) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                return;
            default:
                this.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                return;
        }
    }
}
