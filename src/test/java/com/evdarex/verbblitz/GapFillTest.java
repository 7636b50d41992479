/*
 * Plays the Gapfill game through Robolectric. The verb-set sheet is confirmed, letters are tapped
 * from the on-screen grid to spell each gap, and the game's timed steps are reached by idling the
 * main looper. Helpers read the game's fields (answerLetters, revealedLetterCount, selectedVerbs,
 * soundHolder) to pick a right or wrong letter and to check which sound played; per-verb fail and
 * confidence counts are read back from the progress preferences. The tests cover a full round
 * through to the end dialog, how the gap is cut from a sentence, and recreating the activity
 * mid-round.
 */
package com.evdarex.verbblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.log.UiHelper;
import app.quiz.LanguageTheme;
import app.quiz.VerbTable2;
import app.ui.AlertDialogImpl;

import com.evdarex.verbblitz.spanish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The Gapfill game played as a user does: from the verb-set sheet to its end dialog. */
@RunWith(RobolectricTestRunner.class)
public class GapFillTest {

    /**
     * Registers a 300 ms clip for both raw sounds, so the shadow player has media info for these
     * sources and playedSound can see them playing.
     */
    @Before
    public void sounds() {
        // MediaPlayer.create of a raw sound opens android.resource://<package>/<id>.
        for (int id : new int[]{R.raw.correct, R.raw.incorrect}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(300, 0));
        }
    }

    /**
     * Moves the main looper's clock on by ms and runs everything that falls due, which is how
     * delayed steps such as the colour reset and the next turn are reached.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Opens the game and presses Start on its verb-set sheet (all verbs). */
    static ActivityController<GapFill> open() {
        ActivityController<GapFill> controller = Robolectric.buildActivity(GapFill.class).setup();
        // Once setup finishes, the sheet is the latest dialog; its action starts the round, and
        // the 50 ms idle lets the first turn's work run.
        ShadowDialog.getLatestDialog().findViewById(R.id.sheetAction).performClick();
        idle(50);
        return controller;
    }

    /** A shown letter button holding the next letter of the word (right) or another letter. */
    static Button letter(GapFill g, boolean right) {
        // The next letter is answerLetters at revealedLetterCount. Buttons are scanned row by row
        // and compared ignoring case, and hidden ones are skipped; the result is null when no
        // visible button fits, which callers treat as "no wrong letter to try".
        String next = g.answerLetters.get(g.revealedLetterCount);
        for (int r = 0; r < g.buttonsLayout.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) g.buttonsLayout.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                Button b = (Button) row.getChildAt(i);
                if (b.getVisibility() == View.VISIBLE && b.getText().toString().equalsIgnoreCase(next) == right) return b;
            }
        }
        return null;
    }

    /**
     * Presses the right letter until every letter is revealed; this throws if no visible button
     * holds the next letter.
     */
    static void spell(GapFill g) {
        while (g.revealedLetterCount < g.answerLetters.size()) letter(g, true).performClick();
    }

    /**
     * The player in soundHolder.second must still be playing, and its raw resource id tells which
     * sound it was.
     */
    static int playedSound(GapFill g) {
        MediaPlayer player = (MediaPlayer) g.soundHolder.second;
        assertNotNull(player);
        assertTrue(player.isPlaying());
        return shadowOf(player).getSourceResId();
    }

    /**
     * Reads a per-verb int such as "<infinitive>.fails" from the "<identifier>.progress"
     * preferences; -1 means the key was never saved.
     */
    static int saved(GapFill g, VerbTable2 verb, String key) {
        return g.getSharedPreferences(g.getString(R.string.identifier) + ".progress", 0).getInt(verb.infinitive + key, -1);
    }

    @Test
    public void gapfillGoesFromTheSheetToTheEndDialog() {
        ActivityController<GapFill> controller = open();
        GapFill g = controller.get();
        // taps counts every letter press and right counts the correct ones; the expected score is
        // round(100 * right / taps).
        int taps = 0, right = 0;
        boolean wrongTried = false;
        for (int turn = 1; turn <= g.sentenceCount; turn++) {
            assertEquals(turn + "/" + g.sentenceCount, g.turnNoText.getText().toString());
            VerbTable2 verb = g.selectedVerbs.get(turn - 1);
            // Both counts are read before the turn, so each saved value can be checked as exactly
            // one more.
            int confidence = verb.confidence, fails = verb.fails;
            // Only the first turn that has a wrong letter available gets one wrong tap; all later
            // turns are spelt without errors.
            Button wrong = wrongTried ? null : letter(g, false);
            if (wrong != null) {
                wrong.performClick();
                taps++;
                wrongTried = true;
                assertEquals(R.raw.incorrect, playedSound(g));
                // The next gap tile (the first, since nothing is revealed yet) and the pressed
                // button both turn the wrong colour, and the fail is saved at once.
                TextView nextTile = g.answerTileViews.get(0);
                assertEquals(g.getColor(R.color.game_wrong_text), nextTile.getCurrentTextColor());
                assertEquals(g.getColor(R.color.game_wrong_text), wrong.getCurrentTextColor());
                assertEquals("0%", g.scoreText.getText().toString());
                assertEquals(fails + 1, saved(g, verb, ".fails"));
                // After 600 ms both colours are back to normal, and the wrong button stays visible
                // rather than being removed.
                idle(600);
                assertEquals(g.getColor(R.color.home_text_primary), nextTile.getCurrentTextColor());
                assertEquals(g.getColor(R.color.home_text_primary), wrong.getCurrentTextColor());
                assertEquals(View.VISIBLE, wrong.getVisibility());
            }
            // Every letter of the word is a right tap; for example, one wrong tap followed by a
            // 5-letter word gives round(100 * 5 / 6) = 83%.
            right += g.answerLetters.size();
            taps += g.answerLetters.size();
            spell(g);
            assertEquals(R.raw.correct, playedSound(g));
            // Once the word is spelt, the sentence line shows the full answer in place of the gap.
            assertEquals(g.originalAnswer, g.dictionaryInfoText.getText().toString());
            assertEquals(Math.round(100f * right / taps) + "%", g.scoreText.getText().toString());
            assertEquals(confidence + 1, saved(g, verb, ".confidenceLevel"));
            // At 700 ms the counter has not moved yet, and 60 ms more starts the next turn, so the
            // advance falls between those two points.
            idle(700);
            assertEquals(turn + "/" + g.sentenceCount, g.turnNoText.getText().toString());
            idle(60);
        }
        assertTrue(wrongTried);
        // Rotated on the end dialog: the dialog comes back, not the last sentence, and no answer is taken.
        g = controller.recreate().get();
        // Submit on the recreated activity must not count as an answer, so the score is unchanged.
        g.submitButton.performClick();
        assertEquals(Math.round(100f * right / taps) + "%", g.scoreText.getText().toString());
        // AlertDialogImpl exposes params and buttons, which lets the title, message and button
        // colours be read.
        AlertDialogImpl end = (AlertDialogImpl) ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals("Well done!", end.params.title);
        assertTrue(end.params.message.toString().contains("accuracy score of " + Math.round(100f * right / taps) + "%"));
        // The negative button takes the Spanish theme's accent colour.
        assertEquals(LanguageTheme.forLanguage(g, "Spanish").accentColor, end.buttons.negativeButton.getCurrentTextColor());
        // The positive button starts a new round, so the counter returns to 1 and the score to
        // 100%.
        end.buttons.positiveButton.performClick();
        idle(50);
        assertFalse(end.isShowing());
        assertEquals("1/" + g.sentenceCount, g.turnNoText.getText().toString());
        assertEquals("100%", g.scoreText.getText().toString());
        for (int turn = 1; turn <= g.sentenceCount; turn++) {
            spell(g);
            idle(750);
        }
        ((AlertDialogImpl) ShadowDialog.getLatestDialog()).buttons.negativeButton.performClick();
        idle(50);
        assertTrue(g.isFinishing());
    }

    @Test
    public void theGapIsTheWordAfterThePronounWithItsQuestionMarkShownOutside() {
        // Two verbs, present tense only: one asked as questions, one with a reflexive pronoun word.
        ArrayList<VerbTable2> verbs = ((MyApplication) RuntimeEnvironment.getApplication()).getVerbs();
        VerbTable2 asked = verbs.get(0), reflexive = verbs.get(1);
        // The forms are replaced on the app's verb objects and the other tenses switched off, so
        // each verb offers only these six present forms; retainAll then leaves just the two verbs,
        // giving exactly two sentences.
        asked.presentForms = new String[]{"hablo?", "hablas?", "habla?", "hablamos?", "habláis?", "hablan?"};
        reflexive.presentForms = new String[]{"me lavo", "te lavas", "se lava", "nos lavamos", "os laváis", "se lavan"};
        for (VerbTable2 verb : Arrays.asList(asked, reflexive)) {
            verb.preterite = verb.imperfect = verb.futureTense = verb.conditionalTense = false;
        }
        verbs.retainAll(Arrays.asList(asked, reflexive));
        GapFill g = open().get();
        assertEquals(2, g.sentenceCount);
        for (int turn = 0; turn < 2; turn++) {
            VerbTable2 verb = g.selectedVerbs.get(turn);
            // buildForms(false) is searched for the full answer to find which person was asked;
            // that index picks the pronoun and form, and buildForms(true) at the same index is the
            // prompt shown.
            int i = verb.buildForms(false).indexOf(g.originalAnswer);
            String pronoun = VerbTable2.spanishPronouns[i], form = verb.presentForms[i];
            assertEquals(pronoun + " " + form, g.originalAnswer);
            assertEquals(verb.buildForms(true).get(i), g.questionText.getText().toString());
            // In the question form the "?" stays outside the gap and is stripped from the answer;
            // in the reflexive form the pronoun word stays and only the second word becomes the
            // gap.
            if (verb == asked) {
                assertEquals(pronoun + " _______?", g.dictionaryInfoText.getText().toString());
                assertEquals(form.replace("?", ""), g.currentAnswer);
            } else {
                String[] words = form.split(" ");
                assertEquals(pronoun + " " + words[0] + " _______", g.dictionaryInfoText.getText().toString());
                assertEquals(words[1], g.currentAnswer);
            }
            // Joined in order, the letters must rebuild the answer exactly.
            assertEquals(g.currentAnswer, String.join("", g.answerLetters));
            spell(g);
            assertEquals(pronoun + " " + form, g.dictionaryInfoText.getText().toString());
            idle(750);
        }
    }

    @Test
    public void recreatingKeepsTheSetTheTurnAndTheScore() {
        ActivityController<GapFill> controller = open();
        GapFill g = controller.get();
        spell(g);
        idle(750);
        // A wrong tap is made when one is possible, so the saved score need not be 100%.
        Button wrong = letter(g, false);
        if (wrong != null) wrong.performClick();
        // One right letter leaves the second word partly spelt when the rotation happens.
        letter(g, true).performClick();
        String score = g.scoreText.getText().toString();
        ArrayList ids = UiHelper.extractWordIds(g.selectedVerbs);
        controller = rotate(controller);
        GapFill again = controller.get();
        assertEquals(ids, UiHelper.extractWordIds(again.selectedVerbs));
        assertEquals("2/" + ids.size(), again.turnNoText.getText().toString());
        assertEquals(score, again.scoreText.getText().toString());
        // The turn is asked afresh and answers count on from the saved taps.
        assertTrue(again.inputLocked);
        assertEquals(0, again.revealedLetterCount);
        int correct = again.correctAttempts, total = again.totalAttempts;
        spell(again);
        // The expected score adds this word's letters to the counts carried over; for example, 6
        // right of 7 plus a 5-letter word gives round(100 * 11 / 12) = 92%.
        assertEquals(Math.round(100f * (correct + again.answerLetters.size()) / (total + again.answerLetters.size())) + "%", again.scoreText.getText().toString());
        // Recreated while the finished word waits: the next turn still comes.
        GapFill third = rotate(controller).get();
        // The finished word is still waiting for its advance, and the recreated activity must
        // still bring the next turn.
        assertTrue(third.advancePending);
        idle(750);
        assertEquals("3/" + ids.size(), third.turnNoText.getText().toString());
    }

    /** A rotation: the state is saved, the activity destroyed and a new one created from it. */
    static ActivityController<GapFill> rotate(ActivityController<GapFill> controller) {
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        // Builds a new controller from the saved bundle rather than calling recreate(), so the
        // state must survive a round trip through a Bundle.
        return Robolectric.buildActivity(GapFill.class).setup(state);
    }
}
