package com.evdarex.verbblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.Arrays.asList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import app.quiz.LanguageTheme;
import app.quiz.VerbTable2;
import app.ui.AlertDialogImpl;

import com.evdarex.verbblitz.spanish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Infinitive Quiz, the Conjugation Quiz and the TranslationQuiz, played as a user does. */
@RunWith(RobolectricTestRunner.class)
public class QuizGamesTest {

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Opens a game and presses Start on its verb-set sheet with all verbs. */
    static <T extends Activity> ActivityController<T> play(Class<T> game) {
        ActivityController<T> controller = Robolectric.buildActivity(game).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheetAction).performClick();
        idle(300);
        return controller;
    }

    /** The button holding the answer (right) or one that does not. */
    static Button button(List<?> buttons, String answer, boolean right) {
        for (Object o : buttons) {
            Button b = (Button) o;
            String value = b.getTag() instanceof String ? (String) b.getTag() : b.getText().toString();
            if (value.equalsIgnoreCase(answer) == right) return b;
        }
        throw new AssertionError(answer);
    }

    static int color(int id) {
        return VerbSetSheetTest.app().getColor(id);
    }

    static AlertDialogImpl endDialog(Activity game) {
        AlertDialogImpl end = (AlertDialogImpl) ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals("Well done!", end.params.title);
        int accent = LanguageTheme.forLanguage(game, "Spanish").accentColor;
        assertEquals(accent, end.buttons.positiveButton.getCurrentTextColor());
        assertEquals(accent, end.buttons.negativeButton.getCurrentTextColor());
        return end;
    }

    @Test
    public void infinitiveQuizGoesFromTheHomeRowToTheEndDialog() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.imageButtonMenuInfinitiveQuiz).performClick();
        ActivityController<MultiChoice> controller = Robolectric.buildActivity(MultiChoice.class, shadowOf(home).getNextStartedActivity()).setup();
        MultiChoice game = controller.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheetAction).performClick();
        idle(300);
        assertEquals(10, game.quizVerbs.size());
        int right = 0, taps = 0;
        for (int q = 0; q < 10; q++) {
            VerbTable2 verb = (VerbTable2) game.quizVerbs.get(q);
            assertEquals((q + 1) + "/10", game.questionNumberView.getText().toString());
            assertEquals(verb.getInfinitive(), game.questionView.getText().toString());
            int confidence = verb.confidence, fails = verb.fails;
            Button correct = button(game.optionButtons, verb.getLinkVerb(), true);
            if (q % 4 == 0) {
                Button wrong = button(game.optionButtons, verb.getLinkVerb(), false);
                wrong.performClick();
                taps++;
                assertEquals(color(R.color.game_wrong_text), wrong.getCurrentTextColor());
                assertNotNull(wrong.getAnimation());
                assertFalse(wrong.isClickable());
                assertEquals(fails + 1, verb.fails);
                correct.performClick();
                assertEquals(taps, game.total);
                idle(650);
            }
            correct.performClick();
            taps++;
            right++;
            assertEquals(Math.round(100f * right / taps) + "%", game.scoreView.getText().toString());
            assertEquals(color(R.color.game_correct_text), correct.getCurrentTextColor());
            assertEquals(confidence + 1, verb.confidence);
            idle(1000);
            assertEquals(q, game.turn);
            if (q < 9) assertEquals(0.25f, button(game.optionButtons, verb.getLinkVerb(), false).getAlpha(), 0.01f);
            idle(500);
        }
        // Rotated on the end dialog: the dialog comes back, not the last question, and no answer is taken.
        game = controller.recreate().get();
        ((Button) game.optionButtons.get(0)).performClick();
        AlertDialogImpl end = endDialog(game);
        assertTrue(end.params.message.contains("set of 10 verbs with an accuracy score of " + game.score + "%"));
        end.buttons.negativeButton.performClick();
        idle(0);
        assertFalse(end.isShowing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void conjugationQuizAsksAnEnglishFormWithItsPronounHint() {
        ActivityController<ConjQuiz> controller = play(ConjQuiz.class);
        ConjQuiz game = controller.get();
        for (int q = 0; q < 10; q++) {
            VerbTable2 verb = game.currentItem;
            assertEquals((q + 1) + "/10", game.questionNumberView.getText().toString());
            String hint = game.hintView.getVisibility() == View.VISIBLE ? game.hintView.getText().toString() : "";
            String asked = hint.isEmpty() ? game.correctAnswer : hint.replace("...", "") + game.correctAnswer;
            assertTrue(asked, pairs(verb, asked, game.questionView.getText().toString()));
            HashSet<Object> shown = new HashSet<>();
            for (Button b : game.choiceButtons) {
                shown.add(b.getTag());
                for (String pronoun : VerbTable2.spanishPronouns) assertFalse(b.getText().toString().startsWith(pronoun + " "));
            }
            assertEquals(4, shown.size());
            if (q == 0) {
                int fails = verb.fails;
                Button wrong = button(game.choiceButtons, game.correctAnswer, false);
                wrong.performClick();
                assertEquals("0%", game.scoreView.getText().toString());
                assertFalse(wrong.isClickable());
                assertEquals(fails + 1, verb.fails);
                idle(250);
            }
            button(game.choiceButtons, game.correctAnswer, true).performClick();
            idle(1500);
        }
        game = controller.recreate().get();
        game.choiceButtons.get(0).performClick();
        AlertDialogImpl end = endDialog(game);
        assertEquals("91%", game.scoreView.getText().toString());
        end.buttons.positiveButton.performClick();
        idle(300);
        assertFalse(end.isShowing());
        assertEquals("1/10", game.questionNumberView.getText().toString());
        assertEquals("0%", game.scoreView.getText().toString());
        assertTrue(game.answersOpen);
    }

    /** The Spanish form and the English one stand at the same place in the verb's forms. */
    static boolean pairs(VerbTable2 verb, String spanish, String english) {
        ArrayList<String> es = verb.buildForms(false), en = verb.buildForms(true);
        for (int i = 0; i < es.size(); i++) if (es.get(i).equals(spanish) && en.get(i).equals(english)) return true;
        return false;
    }

    static void playTranslationQuiz(TranslationQuiz game, int questions) {
        for (int q = 0; q < questions; q++) {
            VerbTable2 verb = game.currentEntry;
            String[] question = game.questionText.getText().toString().split("\n\n");
            String prompt = question[1].replace("...", "");
            String asked = prompt.isEmpty() ? game.correctAnswer : prompt + " " + game.correctAnswer;
            assertTrue(asked, pairs(verb, asked, question[0]));
            if (q == 0) {
                Button wrong = button(game.optionButtons, game.correctAnswer, false);
                wrong.performClick();
                assertFalse(wrong.isClickable());
                idle(350);
            }
            button(game.optionButtons, game.correctAnswer, true).performClick();
            idle(800);
        }
    }

    @Test
    public void translationQuizWithTenLearntVerbsAsksAllOrLearntAndPlaysThem() {
        String[] learnt = {"hablar", "comer", "vivir", "tener", "ser", "levantarse", "llover", "nevar", "beber", "decir"};
        VerbSetSheetTest.learn(learnt);
        Intent intent = new Intent(VerbSetSheetTest.app(), TranslationQuiz.class);
        ActivityController<TranslationQuiz> controller = Robolectric.buildActivity(TranslationQuiz.class, intent).setup();
        TranslationQuiz game = controller.get();
        AlertDialog which = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Which verbs?", shadowOf(which).getTitle().toString());
        shadowOf(which).clickOnItem(1);
        idle(0);
        HashSet<String> asked = new HashSet<>();
        for (Object verb : game.quizEntries) asked.add(((VerbTable2) verb).infinitive);
        assertEquals(new HashSet<>(asList(learnt)), asked);
        playTranslationQuiz(game, 10);
        assertEquals("91%", game.scoreText.getText().toString());
        game = controller.recreate().get();
        ((Button) game.optionButtons.get(0)).performClick();
        assertEquals("91%", game.scoreText.getText().toString());
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Well done!", shadowOf(end).getTitle().toString());
        end.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void translationQuizWithFewLearntVerbsShowsItsIntroAndPlaysAllVerbs() {
        TranslationQuiz game = Robolectric.buildActivity(TranslationQuiz.class).setup().get();
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Infinitive Quiz", shadowOf(intro).getTitle().toString());
        intro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(10, game.quizEntries.size());
        playTranslationQuiz(game, 2);
        assertEquals("3/10", game.questionNumberText.getText().toString());
    }

    @Test
    public void everyAnswerIsSavedForTheVerbAndKeptAfterARestart() {
        MultiChoice game = play(MultiChoice.class).get();
        VerbTable2 verb = (VerbTable2) game.quizVerbs.get(0);
        int confidence = verb.confidence, fails = verb.fails;
        button(game.optionButtons, verb.getLinkVerb(), false).performClick();
        idle(650);
        button(game.optionButtons, verb.getLinkVerb(), true).performClick();
        idle(0);
        SharedPreferences file = VerbSetSheetTest.app().getProgressPreferences(VerbSetSheetTest.app().getString(R.string.identifier));
        assertEquals(confidence + 1, file.getInt(verb.infinitive + ".confidenceLevel", -1));
        assertEquals(fails + 1, file.getInt(verb.infinitive + ".fails", -1));

        VerbSetSheetTest.restart();
        VerbTable2 reloaded = VerbSetSheetTest.app().getVerbs().get(verb.position);
        assertEquals(confidence + 1, reloaded.confidence);
        assertEquals(fails + 1, reloaded.fails);
    }

    @Test
    public void gamesSurviveRecreationWithTheirSetTurnAndScore() {
        ActivityController<MultiChoice> controller = play(MultiChoice.class);
        MultiChoice first = controller.get();
        ArrayList<VerbTable2> set = new ArrayList<>(first.quizVerbs);
        button(first.optionButtons, set.get(0).getLinkVerb(), true).performClick();
        idle(1500);
        button(first.optionButtons, set.get(1).getLinkVerb(), false).performClick();
        idle(650);
        MultiChoice second = controller.recreate().get();
        assertEquals(set, second.quizVerbs);
        assertEquals("2/10", second.questionNumberView.getText().toString());
        assertEquals("50%", second.scoreView.getText().toString());
        button(second.optionButtons, set.get(1).getLinkVerb(), true).performClick();
        assertEquals("67%", second.scoreView.getText().toString());
        // Recreated while the next question is pending: it comes after the delay.
        MultiChoice third = controller.recreate().get();
        assertEquals(1, third.turn);
        idle(1250);
        assertEquals("3/10", third.questionNumberView.getText().toString());
        assertEquals(set.get(2).getInfinitive(), third.questionView.getText().toString());

        ActivityController<ConjQuiz> conj = play(ConjQuiz.class);
        ArrayList<VerbTable2> conjSet = conj.get().quizItems;
        button(conj.get().choiceButtons, conj.get().correctAnswer, true).performClick();
        idle(1250);
        ConjQuiz conjAgain = conj.recreate().get();
        assertEquals(conjSet, conjAgain.quizItems);
        assertEquals(conjSet.get(1), conjAgain.currentItem);
        assertEquals("100%", conjAgain.scoreView.getText().toString());
        assertTrue(conjAgain.answersOpen);

        ActivityController<TranslationQuiz> translation = Robolectric.buildActivity(TranslationQuiz.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        playTranslationQuiz(translation.get(), 1);
        ArrayList<?> translationSet = translation.get().quizEntries;
        TranslationQuiz translationAgain = translation.recreate().get();
        assertEquals(translationSet, translationAgain.quizEntries);
        assertEquals("2/10", translationAgain.questionNumberText.getText().toString());
        assertEquals("50%", translationAgain.scoreText.getText().toString());
    }

    @Test
    public void settingsTensesAndVosotrosDecideTheFormsTheGamesAsk() {
        VerbSetSheetTest.app().getVerbs();
        PreferenceManager.getDefaultSharedPreferences(VerbSetSheetTest.app()).edit().putBoolean("pref_include_vosotros", false)
                .putBoolean("pref_game_tense_present", false).putBoolean("pref_game_tense_imperfect", false)
                .putBoolean("pref_game_tense_future", false).commit();
        ConjQuiz game = play(ConjQuiz.class).get();
        for (int q = 0; q < 10; q++) {
            VerbTable2 verb = game.currentItem;
            // Impersonal verbs keep four tenses whatever is chosen.
            assertEquals(verb.impersonal ? 4 : 5, verb.buildForms(false).size());
            assertFalse(game.hintView.getText().toString().startsWith("vosotros"));
            if (!verb.impersonal) assertTrue(asList(verb.preteriteForms).contains(game.correctAnswer));
            button(game.choiceButtons, game.correctAnswer, true).performClick();
            idle(1500);
        }
    }
}
