/*
 * Robolectric tests that play SnapQuiz through its verb-set sheet, its endless stream of pairs,
 * its snaps and lives, its end dialogs and a recreation from saved state. Every test starts with
 * open(), which pauses the choreographer so that frames follow the test clock and then presses
 * Start. After that, waitForPair and idle move time forward until the game shows the kind of pair
 * a step needs. saved reads back what each snap wrote to the progress file, and endDialog checks
 * the dialog that ends a round.
 */
package com.evdarex.verbblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.log.UiHelper;
import app.quiz.LanguageTheme;
import app.quiz.VerbTable2;
import app.ui.AlertDialogImpl;

import com.evdarex.verbblitz.spanish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The Snap Game played as a user does: from the verb-set sheet to its end dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SnapQuizTest {

    /**
     * Runs the main-looper tasks that fall due within ms while moving the clock on by that amount;
     * every game step in these tests is driven through it.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Opens the game and presses Start on its verb-set sheet (all verbs). */
    static ActivityController<SnapQuiz> open() {
        // Frames follow the clock, so the endless 3 s loop and its bar can be stepped.
        ShadowChoreographer.setPaused(true);
        // setup() runs create, start and resume, so the verb-set sheet is already the latest
        // dialog when the next line presses its Start button.
        ActivityController<SnapQuiz> controller = Robolectric.buildActivity(SnapQuiz.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheetAction).performClick();
        // Gives the work that Start posts 50 ms of clock to run before the caller reads the game's
        // fields.
        idle(50);
        return controller;
    }

    /** Lets pairs go by until the game shows a true (match) or a false pair. */
    static void waitForPair(SnapQuiz q, boolean match) {
        // Each step is one 3000 ms pair; after 1000 steps without the wanted pair the loop stops
        // and the assert below fails instead of hanging.
        for (int i = 0; i < 1000 && !(q.questionShowing && q.currentMatch == match); i++) idle(3000);
        assertTrue(q.questionShowing && q.currentMatch == match);
    }

    /**
     * Reads the file named after the identifier string plus ".progress" (mode 0 is MODE_PRIVATE),
     * under the infinitive followed by key, for example "hablar.fails"; -1 comes back when nothing
     * was written, so a missing write fails the caller's comparison.
     */
    static int saved(SnapQuiz q, VerbTable2 verb, String key) {
        return q.getSharedPreferences(q.getString(R.string.identifier) + ".progress", 0).getInt(verb.infinitive + key, -1);
    }

    /**
     * Besides the title, requires the dialog to be showing and the positive button's text colour
     * to equal the Spanish theme's accent colour.
     */
    static AlertDialogImpl endDialog(SnapQuiz q, String title) {
        AlertDialogImpl end = (AlertDialogImpl) ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals(title, end.params.title);
        assertEquals(LanguageTheme.forLanguage(q, "Spanish").accentColor, end.buttons.positiveButton.getCurrentTextColor());
        return end;
    }

    @Test
    public void tenSnapsOnTruePairsEndWithWellDoneAndPlayAgain() {
        SnapQuiz q = open().get();
        assertTrue(q.running);
        // A round holds 10 entries, which is also the snap target shown in the counter.
        assertEquals(10, q.quizEntries.size());
        assertEquals("Snaps: 0/10", q.snapsText.getText().toString());
        for (int n = 1; n <= 10; n++) {
            waitForPair(q, true);
            VerbTable2 verb = q.currentEntry;
            // Confidence is read before the click, because a true snap stores confidence + 1 in
            // the progress file.
            int confidence = verb.confidence;
            q.snapButton.performClick();
            assertEquals("Snaps: " + n + "/10", q.snapsText.getText().toString());
            assertEquals("Correct!", q.snapButton.getText().toString());
            assertEquals(confidence + 1, saved(q, verb, ".confidenceLevel"));
        }
        // The tenth snap ends the round: the game stops and shows the end dialog.
        assertFalse(q.running);
        AlertDialogImpl end = endDialog(q, "Well done!");
        // The positive button starts a new round, so the dialog closes, a pair is showing again
        // and the counter is back at 0/10.
        end.buttons.positiveButton.performClick();
        idle(50);
        assertFalse(end.isShowing());
        assertTrue(q.running && q.questionShowing);
        assertEquals("Snaps: 0/10", q.snapsText.getText().toString());
    }

    @Test
    public void threeFalseSnapsCostTheLivesAndEndWithSorryAndExit() {
        ActivityController<SnapQuiz> controller = open();
        SnapQuiz q = controller.get();
        VerbTable2 first = null;
        for (int lost = 1; lost <= 3; lost++) {
            waitForPair(q, false);
            VerbTable2 verb = q.currentEntry;
            // Fails are read before the click, because a false snap stores fails + 1 in the
            // progress file.
            int fails = verb.fails;
            if (first == null) first = verb;
            q.snapButton.performClick();
            assertEquals("Not a match", q.snapButton.getText().toString());
            assertEquals("Snaps: 0/10", q.snapsText.getText().toString());
            // The lives row counts down as lost goes from 1 to 3: 2, then 1, then 0 of 3 lives
            // left.
            assertEquals((3 - lost) + " of 3 lives left", q.findViewById(R.id.livesRow).getContentDescription());
            assertEquals(fails + 1, saved(q, verb, ".fails"));
        }
        assertFalse(q.running);
        // The negative button of the Sorry dialog leaves the game.
        endDialog(q, "Sorry!").buttons.negativeButton.performClick();
        idle(50);
        assertTrue(q.isFinishing());
        // The fails are read back from the progress file when the verbs load again (a restart).
        int fails = first.fails;
        MyApplication app = (MyApplication) q.getApplication();
        // Clearing the cached list makes getVerbs parse the verbs again and read their progress
        // back from the files.
        app.verbs = null;
        for (VerbTable2 verb : app.getVerbs()) if (verb.infinitive.equals(first.infinitive)) assertEquals(fails, verb.fails);
    }

    @Test
    public void eachPairShowsAFormWithoutItsPronounAndChangesEveryThreeSeconds() {
        SnapQuiz q = open().get();
        for (int question = 0; question < 15; question++) {
            String card1 = q.cardOneText.getText().toString(), card2 = q.cardTwoText.getText().toString();
            // The two lists are matched by index, so the i-th form pairs with the i-th English
            // meaning.
            ArrayList forms = q.currentEntry.buildForms(false), english = q.currentEntry.buildForms(true);
            boolean truePair = false;
            for (int i = 0; i < forms.size(); i++) {
                String form = (String) forms.get(i);
                // Card one may be a whole form or the end of a form after a space, so a form with
                // leading words still matches a card shown without them; the English side is
                // compared without regard to case.
                truePair |= (form.equals(card1) || form.endsWith(" " + card1)) && ((String) english.get(i)).equalsIgnoreCase(card2);
            }
            assertEquals(card1 + " / " + card2, truePair, q.currentMatch);
            // No card-one text may begin with a Spanish pronoun followed by a space.
            for (String pronoun : VerbTable2.spanishPronouns) assertFalse(card1, card1.startsWith(pronoun + " "));
            assertEquals("SNAP", q.snapButton.getText().toString());
            idle(1500);
            // Halfway through the 3000 ms pair, at 1500 ms, the bar's progress must lie between
            // 400 and 600.
            assertTrue(q.progressBar.getProgress() > 400 && q.progressBar.getProgress() < 600);
            idle(1500);
            // A new pair with a full bar; nothing snapped, nothing lost.
            assertTrue(q.questionShowing && q.progressBar.getProgress() > 950);
        }
        assertEquals("Snaps: 0/10", q.snapsText.getText().toString());
        assertEquals(0, q.livesLost);
    }

    @Test
    public void recreatingKeepsTheSetTheSnapsAndTheLives() {
        ActivityController<SnapQuiz> controller = open();
        SnapQuiz q = controller.get();
        waitForPair(q, true);
        q.snapButton.performClick();
        waitForPair(q, false);
        q.snapButton.performClick();
        // The word ids of the round are kept so the recreated game can be checked against the same
        // verb set in the same order.
        ArrayList ids = UiHelper.extractWordIds(q.quizEntries);
        // A rotation: the state is saved, the activity destroyed and a new one created from it.
        Bundle state = new Bundle();
        // This is the order the platform uses when it rotates the screen; the Bundle receives
        // whatever SnapQuiz saves.
        controller.pause().stop().saveInstanceState(state).destroy();
        // setup(state) hands the Bundle to the new activity's create and restore steps.
        SnapQuiz again = Robolectric.buildActivity(SnapQuiz.class).setup(state).get();
        idle(50);
        assertEquals(ids, UiHelper.extractWordIds(again.quizEntries));
        assertEquals("Snaps: 1/10", again.snapsText.getText().toString());
        // One true snap and one false snap were made before the rotation, so 1/10 snaps and one
        // lost life must survive it.
        assertEquals(1, again.livesLost);
        assertEquals("2 of 3 lives left", again.findViewById(R.id.livesRow).getContentDescription());
        assertTrue(again.running && again.questionShowing);
    }
}
