/*
 * Adapts a Runnable into a view click listener that runs it once per click.
 */
package app.quiz;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    public final Runnable runnable;

    public RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        runnable.run();
    }
}
