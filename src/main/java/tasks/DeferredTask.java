/*
 * Runnable that reads the order the list's adapter uses and selects the matching sort chip through
 * SortChipGroup.choose.
 */
package tasks;

import android.widget.Button;
import android.widget.ListView;

import androidx.emoji2.text.SortChipGroup;

import app.quiz.VerbAdapter;

import com.evdarex.verbblitz.spanish.R;

/**
 * Mode 3, posted on the dictionary list once onCreate has set its adapter: chooses the sort chip
 * matching the order the list shows (English first or Spanish first).
 */
public final class DeferredTask implements Runnable {
    public final ListView list;
    public final int mode;
    public final SortChipGroup styler;

    public DeferredTask(ListView list, int mode, SortChipGroup styler) {
        this.list = list;
        this.mode = mode;
        this.styler = styler;
    }

    @Override
    public final void run() {
        // The adapter must already be a VerbAdapter; headingFirst true means English first.
        boolean englishFirst = ((VerbAdapter) list.getAdapter()).headingFirst;
        // Searched from the root view, because the chips are not inside the list.
        Button chip = list.getRootView().findViewById(englishFirst ? R.id.buttonSortEnglish : R.id.buttonSortSpanish);
        styler.choose(chip);
    }
}
