package app.quiz;

import android.view.View;

import androidx.activity.o_2;

import java.util.LinkedHashSet;

/**
 * Mode 0 clears every topic and sets state.b to false. Other modes flip state.b. Both call
 * state.f() and then refresh the chips and summary.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final o_2 state;
    public final TopicSummaryUpdater updater;

    public ToggleClickListener(o_2 state, TopicSummaryUpdater updater, int mode) {
        this.mode = mode;
        this.state = state;
        this.updater = updater;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // clear the topic selection
                ((LinkedHashSet<String>) this.state.a).clear();
                this.state.b = false;
                this.state.f();
                this.updater.run();
                return;
            default:
                this.state.b = !this.state.b;
                this.state.f();
                this.updater.run();
                return;
        }
    }
}
