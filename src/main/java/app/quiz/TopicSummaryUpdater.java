/*
 * Redraws the verb-set dialog after a selection change. It restyles the All, learnt and topic
 * chips from state, then counts the verbs that pass the filter. It writes that count with either
 * the selection summary or a prompt for more topics, and enables and colours the start button.
 * TopicToggleListener and ToggleClickListener call run after saving state; each run rebuilds
 * everything from the current state and keeps nothing between calls.
 */
package app.quiz;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.VerbSetSelection;
import app.color.ColorUtils;
import app.dialog.VerbSetDialogState;
import app.log.UiHelper;
import app.log.VerbRepository;

import java.util.ArrayList;
import java.util.List;

public final class TopicSummaryUpdater implements Runnable {
    public final Activity activity;
    public final TextView btnAll, btnLearnt;
    public final VerbSetSelection state;
    public final LanguageTheme palette;
    public final ArrayList<TextView> chips;
    public final List<String> topics;
    public final VerbRepository repository;
    public final List<String> filter;
    public final VerbSetDialogState set;
    public final TextView summaryText;
    public final Button btnStart;

    public TopicSummaryUpdater(Activity activity, TextView btnAll, VerbSetSelection state, LanguageTheme palette, TextView btnLearnt, ArrayList<TextView> chips, List<String> topics, VerbRepository repository, List<String> filter, VerbSetDialogState set, TextView summaryText, Button btnStart) {
        this.activity = activity;
        this.btnAll = btnAll;
        this.state = state;
        this.palette = palette;
        this.btnLearnt = btnLearnt;
        this.chips = chips;
        this.topics = topics;
        this.repository = repository;
        this.filter = filter;
        this.set = set;
        this.summaryText = summaryText;
        this.btnStart = btnStart;
    }

    @Override
    public final void run() {
        VerbSetSelection state = this.state;
        boolean all = state.selectsAll();
        Activity activity = this.activity;
        UiHelper.styleChip(activity, this.btnAll, all, this.palette);
        TextView chipAll = this.btnLearnt;
        // btnLearnt may be null. When present, its chip is styled from state.learntOnly.
        if (chipAll != null) UiHelper.styleChip(activity, chipAll, state.learntOnly, this.palette);
        // Chips and topics are paired by index, so topics must hold at least as many entries as
        // chips.
        for (int i = 0; i < this.chips.size(); i++) {
            TextView chip = this.chips.get(i);
            String topic = this.topics.get(i);
            UiHelper.styleChip(activity, chip, state.topics.contains(topic), this.palette);
        }
        List<VerbTable2> pool = UiHelper.filterVerbsByFlag(state, this.repository, this.filter);
        int count = pool.size();
        // Example with minimumVerbs 5: 3 verbs give "3 verbs · choose more topics (this needs at
        // least 5 verbs)" and a disabled button. A count of 1 uses the singular "1 verb".
        boolean ready = count >= set.minimumVerbs;
        String verbWord = count == 1 ? " verb" : " verbs";
        String summary = count + verbWord;
        if (ready) summary += " · " + state.summary();
        else summary += " · choose more topics (this needs at least " + set.minimumVerbs + " verbs)";
        this.summaryText.setText(summary);
        Button btnStart = this.btnStart;
        btnStart.setEnabled(ready);
        // A new gradient is built on every run, from the accent colour at the top to the accent
        // blended with black at 0.28 at the bottom.
        GradientDrawable background = new GradientDrawable();
        background.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        int accent = this.palette.accentColor;
        int secondary = ColorUtils.blendColors(this.palette.accentColor, Color.BLACK, 0.28f);
        background.setColors(new int[]{accent, secondary});
        background.setCornerRadius(UiHelper.dpToPx(activity, 18f));
        btnStart.setBackground(background);
        // Text contrast is chosen against the midpoint of the two gradient colours, so it suits
        // the whole button.
        btnStart.setTextColor(UiHelper.getContrastColor(ColorUtils.blendColors(accent, secondary, 0.5f)));
        // A disabled button is shown at 40% opacity while its colours stay the same.
        btnStart.setAlpha(ready ? 1f : 0.4f);
    }
}
