/*
 * Robolectric tests of the verb-set sheet that opens every game. They check the sheet's title,
 * message, pills and summary line, and that Start stays disabled until the chosen verbs reach the
 * game's minimum. They also check that the selection is stored in the "verb_sets" file and comes
 * back after a restart, and that cancelling the sheet finishes each game. The helpers learn and
 * restart change the app's state between sheets, and pills and tap find and press the pills of
 * whichever sheet is the latest dialog.
 */
package com.evdarex.verbblitz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import app.quiz.VerbTable2;

import com.evdarex.verbblitz.spanish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The verb-set sheet every game opens with (UiHelper.showVerbSetDialog). */
@RunWith(RobolectricTestRunner.class)
public class VerbSetSheetTest {

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Marks the given verbs as learnt in the progress file, all in one commit.
     */
    static void learn(String... infinitives) {
        SharedPreferences.Editor editor = app().getProgressPreferences(app().getString(R.string.identifier)).edit();
        for (String infinitive : infinitives) editor.putBoolean(infinitive + ".learnt", true);
        editor.commit();
    }

    /** A new process: the app loads its verbs and the sheet's selection again from the files. */
    static void restart() {
        // Clearing the three cached fields makes the app reload verbs, topics and selection from
        // the files, much as a new process would.
        app().verbs = null;
        app().verbTopics = null;
        app().verbSetSelection = null;
    }

    static Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    static List<TextView> pills() {
        // The pills are the children of the first child of the pills holder.
        ViewGroup pills = (ViewGroup) ((ViewGroup) sheet().findViewById(R.id.sheetPillsHolder)).getChildAt(0);
        List<TextView> list = new ArrayList<>();
        for (int i = 0; i < pills.getChildCount(); i++) list.add((TextView) pills.getChildAt(i));
        return list;
    }

    static void tap(String pillPrefix) {
        // Clicks every pill whose label starts with the prefix, so "Learnt" hits the "Learnt verbs
        // · n" pill.
        for (TextView pill : pills()) if (pill.getText().toString().startsWith(pillPrefix)) pill.performClick();
    }

    static String text(int id) {
        return ((TextView) sheet().findViewById(id)).getText().toString();
    }

    static boolean startEnabled() {
        return sheet().findViewById(R.id.sheetAction).isEnabled();
    }

    @Test
    public void sheetShowsTitleRulesPillsAndSummaryAndStartPlaysTheChosenVerbs() {
        learn("hablar", "comer");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.imageButtonMenuInfinitiveQuiz).performClick();
        // The sheet is opened by the game activity that the home button started, taken from the
        // next started intent.
        MultiChoice game = Robolectric.buildActivity(MultiChoice.class, shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals("Infinitive Quiz", text(R.id.sheetTitle));
        assertTrue(text(R.id.sheetMessage).startsWith("How well do you know the meanings of Spanish verbs?"));
        List<String> labels = new ArrayList<>();
        for (TextView pill : pills()) labels.add(pill.getText().toString());
        // Each label reads "name · verb count"; the learnt pill counts the two verbs marked above,
        // and here the topic pills follow in alphabetical order.
        assertArrayEquals(new String[] {"All verbs · 20", "Learnt verbs · 2", "Communication · 3", "Daily routine · 2",
                "Everyday · 8", "Food · 3", "Home · 3", "Movement · 4", "Weather · 2"}, labels.toArray());
        assertTrue(pills().get(0).isSelected());
        assertEquals("20 verbs · All verbs", text(R.id.sheetSummary));

        tap("Food");
        tap("Movement");
        // Picking a topic deselects "All verbs", and the summary then counts Food's 3 plus
        // Movement's 4 verbs, which makes 7.
        assertFalse(pills().get(0).isSelected());
        assertEquals("7 verbs · Food, Movement", text(R.id.sheetSummary));
        sheet().findViewById(R.id.sheetAction).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(sheet().isShowing());
        assertEquals(7, game.quizVerbs.size());
        for (Object verb : game.quizVerbs) {
            java.util.Set<String> topics = app().getVerbTopics().topicsOf((VerbTable2) verb);
            assertTrue(topics.toString(), topics.contains("Food") || topics.contains("Movement"));
        }
    }

    @Test
    public void startNeedsTheGamesMinimumOfVerbs() {
        learn("llover");
        Robolectric.buildActivity(MultiChoice.class).setup();
        tap("Weather");
        // Weather alone gives 2 verbs, below MultiChoice's minimum of 4, so the summary asks for
        // more topics and Start is disabled.
        assertEquals("2 verbs · choose more topics (this needs at least 4 verbs)", text(R.id.sheetSummary));
        assertFalse(startEnabled());
        tap("Food");
        // Weather's 2 verbs plus Food's 3 make 5, which clears the minimum of 4.
        assertEquals("5 verbs · Weather, Food", text(R.id.sheetSummary));
        assertTrue(startEnabled());
        tap("Food");
        tap("Learnt");
        // With Food off and Learnt on, only llover, the learnt verb in Weather, is left.
        assertEquals("1 verb · choose more topics (this needs at least 4 verbs)", text(R.id.sheetSummary));
        assertFalse(startEnabled());

        // The other games need one verb; the selection is the one the last sheet left.
        ConjQuiz conj = Robolectric.buildActivity(ConjQuiz.class).setup().get();
        assertEquals("1 verb · Learnt verbs in Weather", text(R.id.sheetSummary));
        assertTrue(startEnabled());
        sheet().findViewById(R.id.sheetAction).performClick();
        assertEquals("llover", conj.quizItems.get(0).infinitive);
        assertEquals(1, conj.quizItems.size());

        Robolectric.buildActivity(MultiChoice.class).setup();
        // Choosing "All verbs" again clears the topics and restores the full count of 20.
        tap("All verbs");
        assertEquals("20 verbs · All verbs", text(R.id.sheetSummary));
        assertTrue(startEnabled());
    }

    @Test
    public void selectionIsSavedAndComesBackAfterARestart() {
        learn("comer");
        Robolectric.buildActivity(ConjQuiz.class).setup();
        tap("Food");
        tap("Home");
        tap("Learnt");
        SharedPreferences saved = app().getSharedPreferences("verb_sets", 0);
        // The topics are stored joined by newlines, and the learnt flag is stored as a separate
        // boolean.
        assertEquals("Food\nHome", saved.getString("topics", null));
        assertTrue(saved.getBoolean("learnt", false));

        restart();
        Robolectric.buildActivity(GapFill.class).setup();
        // GapFill opens with the stored selection, and only comer is learnt in Food or Home.
        assertEquals("1 verb · Learnt verbs in Food, Home", text(R.id.sheetSummary));
        for (TextView pill : pills()) {
            String label = pill.getText().toString();
            assertEquals(label, label.startsWith("Food") || label.startsWith("Home") || label.startsWith("Learnt"), pill.isSelected());
        }

        // Once no verb is learnt, the learnt pill is gone and its flag is dropped from the file.
        app().getProgressPreferences(app().getString(R.string.identifier)).edit().putBoolean("comer.learnt", false).commit();
        restart();
        Robolectric.buildActivity(MultiChoice.class).setup();
        // Food's 3 plus Home's 2 give 5 verbs once the learnt filter is gone.
        assertEquals("5 verbs · Food, Home", text(R.id.sheetSummary));
        assertFalse(saved.getBoolean("learnt", true));
    }

    @Test
    public void cancellingTheSheetClosesTheGame() {
        // All four games open with the sheet, and cancelling it must finish each one.
        for (Class<? extends Activity> type : List.of(MultiChoice.class, ConjQuiz.class, SnapQuiz.class, GapFill.class)) {
            Activity game = Robolectric.buildActivity(type).setup().get();
            sheet().cancel();
            ShadowLooper.idleMainLooper();
            assertTrue(type.getSimpleName(), game.isFinishing());
        }
    }
}
