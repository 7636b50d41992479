package app.quiz;

import android.view.View;

import androidx.activity.VerbSetSelection;

/**
 * Mode 0 clears every topic and sets state.learntOnly to false. Other modes flip
 * state.learntOnly. Both call state.save() and then refresh the chips and summary.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final VerbSetSelection state;
    public final TopicSummaryUpdater updater;

    public ToggleClickListener(VerbSetSelection state, TopicSummaryUpdater updater, int mode) {
        this.mode = mode;
        this.state = state;
        this.updater = updater;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // clear the topic selection
                this.state.topics.clear();
                this.state.learntOnly = false;
                this.state.save();
                this.updater.run();
                return;
            default:
                this.state.learntOnly = !this.state.learntOnly;
                this.state.save();
                this.updater.run();
                return;
        }
    }
}
