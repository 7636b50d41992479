package androidx.emoji2.text;

import android.widget.Button;

import app.log.UiHelper;
import app.quiz.LanguageTheme;

import com.evdarex.verbblitz.VerbList;

import java.util.ArrayList;

/**
 * The dictionary's sort chips, of which one is chosen at a time: a is the screen, d the chosen
 * chip. Choosing only restyles the chips; the chip's own click listener (VerbFilterListener)
 * runs its sort, as the touch and accessibility callers leave the click to go on.
 */
public final class u_2 {
    public final VerbList a;
    public final LanguageTheme theme;
    public final ArrayList<Button> buttons;
    public Button d;

    public u_2(VerbList activity, LanguageTheme theme, ArrayList<Button> buttons) {
        this.a = activity;
        this.theme = theme;
        this.buttons = buttons;
    }

    public void g(Button chosen) {
        d = chosen;
        for (Button button : buttons) {
            i(button, button == chosen);
        }
    }

    public void i(Button button, boolean chosen) {
        UiHelper.styleChip(a, button, chosen, theme);
    }
}
