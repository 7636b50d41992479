/*
 * Builds the home screen, collects the text of every visible TextView in layout order, prints it,
 * and checks the language label, the verb of the moment and the title of each menu row.
 */
package com.evdarex.verbblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.quiz.VerbTable2;

import com.evdarex.verbblitz.spanish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as a user does and prints what the home screen shows (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * A view that is not VISIBLE is skipped together with all its children, and empty TextViews
     * are ignored, so only text a user could see is collected.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void homeScreenShowsTheVerbOfTheMomentAndTheRows() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(home.getWindow().getDecorView(), texts);
        for (String text : texts) System.out.println(text);

        assertTrue(texts.contains("Spanish"));
        ArrayList<VerbTable2> verbs = ((MyApplication) home.getApplication()).getVerbs();
        // randomVerbIndex selects the verb of the moment; its getLinkVerb() text goes in
        // textViewRandomVerb and its getInfinitive() in the English line.
        VerbTable2 shown = verbs.get(home.randomVerbIndex);
        assertEquals(shown.getLinkVerb(), ((TextView) home.findViewById(R.id.textViewRandomVerb)).getText().toString());
        assertEquals(shown.getInfinitive(), ((TextView) home.findViewById(R.id.textViewRandomVerbEnglish)).getText().toString());
        // The browse row's count comes from the loaded verbs, for example "Browse all 20 verbs"
        // for a list of 20.
        String[] rows = {"Verb Dictionary", "Browse all " + verbs.size() + " verbs", "Infinitive Quiz", "Conjugation Quiz",
                "Snap Game", "Gapfill", home.getString(R.string.practice_quizzes), "Performance"};
        for (String row : rows) assertTrue(row, texts.contains(row));
    }
}
