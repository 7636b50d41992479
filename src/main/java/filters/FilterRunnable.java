/*
 * Two constructors give two roles. The caption updater (mode 1) holds the theme, filter button and
 * status line; the refresher (any other mode) holds the search field, sort chips and a caption
 * updater to run afterwards. Each role reads only its own fields, and the others stay null. The
 * selection is read from QuizStateHolder.state each time, not held.
 */
package filters;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.VerbSetSelection;
import androidx.emoji2.text.SortChipGroup;

import app.color.ColorUtils;
import app.log.UiHelper;
import app.quiz.LanguageTheme;
import app.quiz.QuizStateHolder;
import app.quiz.VerbSearchWatcher;

import com.evdarex.verbblitz.VerbList;

/**
 * The dictionary's topic filter. Mode 1 shows the shared selection on the filter button and the
 * status line. Mode 2 runs when the filter sheet closes: it rebuilds the list the same way it was
 * last built (search text, else the chosen sort chip, else all verbs) so the new selection
 * applies, then runs mode 1. search and styler may be null.
 */
public final class FilterRunnable implements Runnable {
    public final int mode;
    public final ListView list;
    public final LanguageTheme theme;
    public final ImageButton filterButton;
    public final TextView status;
    public final EditText search;
    public final SortChipGroup styler;
    /**
     * The mode 1 instance run after a refresh; it must not be null in a refresher.
     */
    public final FilterRunnable captionUpdater;

    public FilterRunnable(LanguageTheme theme, ImageButton filterButton, ListView list, TextView status, int mode) {
        this.mode = mode;
        this.theme = theme;
        this.filterButton = filterButton;
        this.list = list;
        this.status = status;
        this.search = null;
        this.styler = null;
        this.captionUpdater = null;
    }

    public FilterRunnable(EditText search, SortChipGroup styler, ListView list, FilterRunnable captionUpdater, int mode) {
        this.mode = mode;
        this.search = search;
        this.styler = styler;
        this.list = list;
        this.captionUpdater = captionUpdater;
        this.theme = null;
        this.filterButton = null;
        this.status = null;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                VerbSetSelection state = QuizStateHolder.state;
                // selectsAll means no topic filter is active.
                boolean filtered = !state.selectsAll();
                status.setText("Showing " + state.summary());
                // The text is set either way, but the line shows only while a filter is active.
                status.setVisibility(filtered ? View.VISIBLE : View.GONE);
                // Off: the header's accent-tinted circle; on: a filled accent circle.
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                // A filled circle in the full accent when filtered, otherwise the accent passed
                // through withAlpha.
                circle.setColor(filtered ? theme.accentColor : ColorUtils.withAlpha(theme.accentColor, 36));
                filterButton.setBackground(circle);
                // The icon uses the contrast color on the filled circle and the accent on the
                // tinted one, so it stays visible in both states.
                filterButton.setColorFilter(filtered ? UiHelper.getContrastColor(theme.accentColor) : theme.accentColor,
                        PorterDuff.Mode.SRC_IN);
                // Screen readers hear whether the filter is on.
                filterButton.setContentDescription(filtered ? "Filter verbs, on" : "Filter verbs");
                return;
            default:
                // The list's context must be the VerbList activity, or the cast throws.
                VerbList activity = (VerbList) list.getContext();
                // Non-empty search text comes first: calling the watcher again repeats the search
                // under the new selection.
                if (search != null && search.length() > 0) {
                    new VerbSearchWatcher(activity).afterTextChanged(search.getText());
                } else if (styler != null && styler.chosen != null) {
                    // Clicking the chosen chip again reapplies its sort to the rebuilt list.
                    styler.chosen.performClick();
                } else {
                    // Empty filter text, in the activity's current language order.
                    VerbList.filterVerbs(activity, "", activity.englishFirst);
                }
                // Runs after the rebuild, so the caption shows the selection the list now uses.
                captionUpdater.run();
                return;
        }
    }
}
