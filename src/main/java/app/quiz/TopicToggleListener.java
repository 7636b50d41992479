/*
 * Toggles one topic in the shared selection when its chip is tapped, saves the state and redraws
 * the dialog through TopicSummaryUpdater.
 */
package app.quiz;

import android.view.View;

import androidx.activity.VerbSetSelection;

import java.util.Set;

public final class TopicToggleListener implements View.OnClickListener {
    public final VerbSetSelection state;
    public final String topic;
    public final TopicSummaryUpdater updater;

    public TopicToggleListener(VerbSetSelection state, String topic, TopicSummaryUpdater updater) {
        this.state = state;
        this.topic = topic;
        this.updater = updater;
    }

    @Override
    public final void onClick(View v) {
        Set<String> topics = this.state.topics;
        String topic = this.topic;
        // remove returns false when the topic was absent, so one call both removes a present topic
        // and adds a missing one.
        if (!topics.remove(topic)) topics.add(topic);
        this.state.save();
        this.updater.run();
    }
}
