/*
 * Marks one sort button as chosen and restyles the whole group through UiHelper.styleChip with the
 * screen's LanguageTheme.
 */
package androidx.emoji2.text;

import android.widget.Button;

import app.log.UiHelper;
import app.quiz.LanguageTheme;

import com.evdarex.verbblitz.VerbList;

import java.util.ArrayList;

/**
 * The dictionary's sort chips, of which one is chosen at a time: activity is the screen, chosen
 * the chosen chip. Choosing only restyles the chips; the chip's own click listener
 * (VerbFilterListener) runs its sort, as the touch and accessibility callers leave the click to
 * go on.
 */
public final class SortChipGroup {
    public final VerbList activity;
    public final LanguageTheme theme;
    public final ArrayList<Button> buttons;
    public Button chosen;

    public SortChipGroup(VerbList activity, LanguageTheme theme, ArrayList<Button> buttons) {
        this.activity = activity;
        this.theme = theme;
        this.buttons = buttons;
    }

    public void choose(Button chip) {
        // Records the chip even if it is not in buttons; in that case no button is styled as
        // chosen.
        chosen = chip;
        for (Button button : buttons) {
            // Every button is restyled, not just the old and new choices, so all of them stay
            // consistent; the match is by identity.
            style(button, button == chip);
        }
    }

    public void style(Button button, boolean isChosen) {
        UiHelper.styleChip(activity, button, isChosen, theme);
    }
}
