package com.evdarex.verbblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.log.UiHelper;
import common.PracticeQuizBank;
import app.quiz.Quiz;
import app.quiz.QuizConfig;
import app.quiz.QuizState;

import com.evdarex.verbblitz.spanish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Practice quizzes: the bank, the menu, a run through PracticeQuizActivity and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PracticeQuizTest {
    final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    SharedPreferences scores() {
        return app.getSharedPreferences("practice_quiz_scores", Context.MODE_PRIVATE);
    }

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    static ActivityController<PracticeQuizActivity> open(String quizId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeQuizActivity.class).putExtra("quiz_id", quizId);
        return Robolectric.buildActivity(PracticeQuizActivity.class, intent).setup();
    }

    static QuizState state(PracticeQuizActivity activity) {
        return (QuizState) activity.session.second;
    }

    /** An enabled option button showing the right answer, or with right false a wrong one. */
    static Button option(PracticeQuizActivity activity, boolean right) {
        String meaning = activity.session.currentQuestion().meaning;
        for (int id : PracticeQuizActivity.multiChoiceButtonIds) {
            Button button = activity.findViewById(id);
            if (button != null && button.isEnabled() && button.getText().toString().equals(meaning) == right) return button;
        }
        throw new AssertionError("no option");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Plays a run to its end (starting one from the intro or result card), with wrongPicks wrong picks before each right one. */
    static void playRun(PracticeQuizActivity activity, int wrongPicks) {
        if (activity.session == null || activity.session.isOver()) activity.findViewById(R.id.practiceStart).performClick();
        while (!activity.session.isOver()) {
            for (int i = 0; i < wrongPicks; i++) option(activity, false).performClick();
            option(activity, true).performClick();
            activity.findViewById(R.id.practiceNext).performClick();
        }
    }

    static List<Quiz> parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<quizzes>" + xml + "</quizzes>"));
        return UiHelper.parseQuizXml(parser);
    }

    static QuizConfig item(String answer, String... alts) {
        return new QuizConfig("q _____", answer, new ArrayList<>(Arrays.asList(alts)), "", "", "", "");
    }

    @Test
    public void homeOpensTheMenuWhichListsEachQuizWithItsScoreAndOpensIt() {
        scores().edit().putInt("preterite_gaps", 72).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.menuPracticeQuizzes).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PracticeQuizMenu.class.getName(), started.getComponent().getClassName());

        PracticeQuizMenu menu = Robolectric.buildActivity(PracticeQuizMenu.class, started).setup().get();
        List<String> shown = texts(menu);
        List<Quiz> quizzes = app.getPracticeQuizBank().quizzes;
        assertTrue(shown.contains(menu.getString(R.string.practice_menu_intro)));
        for (Quiz quiz : quizzes) {
            assertTrue(quiz.infinitive, shown.contains(quiz.infinitive));
            assertTrue(quiz.translation, shown.contains(quiz.translation));
        }
        assertEquals(quizzes.size() - 1, shown.stream().filter("Not played yet"::equals).count());
        LinearLayout content = menu.findViewById(R.id.practiceContent);
        assertEquals(1 + quizzes.size(), content.getChildCount());
        // Card 2 is preterite_gaps; its footer's first view is the score, 72 in the amber band.
        TextView score = (TextView) ((ViewGroup) ((ViewGroup) content.getChildAt(2)).getChildAt(2)).getChildAt(0);
        assertEquals("Last score: 72%", score.getText().toString());
        assertEquals(menu.getColor(R.color.practice_amber), score.getCurrentTextColor());

        content.getChildAt(2).performClick();
        Intent play = shadowOf(menu).getNextStartedActivity();
        assertEquals(PracticeQuizActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("preterite_gaps", play.getStringExtra("quiz_id"));

        // An empty bank leaves the home screen without the Practice row.
        app.getPracticeQuizBank().quizzes = new ArrayList<>();
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.menuPracticeQuizzes));
    }

    @Test
    public void wholeRunWithOneWrongPickSurvivesRotationAndSavesTheScoreTheMenuShows() {
        ActivityController<PracticeQuizMenu> menu = Robolectric.buildActivity(PracticeQuizMenu.class).setup();
        ActivityController<PracticeQuizActivity> controller = open("present_gaps");
        PracticeQuizActivity activity = controller.get();
        List<String> intro = texts(activity);
        assertTrue(intro.contains("Present tense gaps"));
        assertTrue(intro.contains("Pick the present-tense form that completes each sentence."));
        assertTrue(intro.contains("10 questions · untimed"));
        assertEquals("Start quiz", text(activity, R.id.practiceStart));
        activity.findViewById(R.id.practiceStart).performClick();

        // Eleven items: a run takes ten distinct ones.
        assertEquals(10, new HashSet<>(state(activity).order).size());
        for (int question = 0; question < 10; question++) {
            QuizConfig item = activity.session.currentQuestion();
            assertEquals((question + 1) + "/10", text(activity, R.id.textViewQuestionNo));
            assertTrue(texts(activity).contains(item.infinitive));
            assertTrue(texts(activity).contains("Fill the gap"));
            assertEquals(4, state(activity).choices.size());
            assertNull(activity.findViewById(R.id.practiceNext));
            if (question == 0) {
                int wrong = option(activity, false).getId();
                activity.findViewById(wrong).performClick();
                ArrayList<String> choices = state(activity).choices;
                // Rotated with the wrong pick on screen: the run comes back as it was.
                RuntimeEnvironment.setQualifiers("+land");
                activity = controller.recreate().get();
                assertEquals(0, state(activity).index);
                assertEquals(choices, state(activity).choices);
                assertFalse(activity.findViewById(wrong).isEnabled());
                assertTrue(option(activity, true).isEnabled());
                assertEquals("Not quite", text(activity, R.id.practiceFeedback));
                assertEquals("Try another answer.", text(activity, R.id.practiceFeedbackAnswer));
                assertTrue(texts(activity).contains("No score yet"));
                assertNull(activity.findViewById(R.id.practiceNext));
            }
            option(activity, true).performClick();
            assertEquals(item.infinitive.replace("_____", item.meaning), text(activity, R.id.practicePrompt));
            assertEquals(item.participle, text(activity, R.id.practiceExplanation));
            assertEquals("Correct!", text(activity, R.id.practiceFeedback));
            if (question == 0) assertTrue(texts(activity).contains("50%"));
            for (int id : PracticeQuizActivity.multiChoiceButtonIds) assertFalse(activity.findViewById(id).isEnabled());
            assertEquals(question == 9 ? "Finish" : "Next", text(activity, R.id.practiceNext));
            assertFalse(scores().contains("present_gaps"));
            activity.findViewById(R.id.practiceNext).performClick();
        }

        // Ten right picks and one wrong: 10 / 11 = 91%.
        List<String> result = texts(activity);
        for (String shown : new String[]{"Quiz complete", "91%", "Great work!", "10 questions answered with 91% accuracy.", "Play again", "Back to quizzes"})
            assertTrue(shown, result.contains(shown));
        assertEquals(91, scores().getInt("present_gaps", -1));
        menu.pause().resume();
        assertTrue(texts(menu.get()).contains("Last score: 91%"));
    }

    @Test
    public void accuracyGivesTheVerdictAndOnlyAFinishedRunReplacesTheScore() {
        PracticeQuizActivity activity = open("preterite_gaps").get();
        playRun(activity, 1);
        assertEquals(6, state(activity).order.size());
        // Six right and six wrong picks.
        assertTrue(texts(activity).contains("50%"));
        assertTrue(texts(activity).contains("Keep going!"));
        assertEquals(50, scores().getInt("preterite_gaps", -1));

        activity.findViewById(R.id.practiceStart).performClick();
        option(activity, true).performClick();
        activity.findViewById(R.id.practiceNext).performClick();
        assertEquals(1, state(activity).index);
        assertEquals(50, scores().getInt("preterite_gaps", -1));
        playRun(activity, 0);
        assertTrue(texts(activity).contains("100%"));
        assertTrue(texts(activity).contains("Perfect score!"));
        assertEquals(100, scores().getInt("preterite_gaps", -1));

        ViewGroup content = activity.findViewById(R.id.practiceContent);
        Button back = (Button) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Back to quizzes", back.getText().toString());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bankHoldsGapAndPictureQuizzesAndAPictureQuestionShowsItsAsset() {
        List<Quiz> quizzes = app.getPracticeQuizBank().quizzes;
        assertTrue(app.getPracticeQuizBank() == app.getPracticeQuizBank());
        List<String> ids = new ArrayList<>();
        for (Quiz quiz : quizzes) ids.add(quiz.displayName);
        assertEquals(Arrays.asList("present_gaps", "preterite_gaps", "picture_verbs"), ids);
        for (QuizConfig item : quizzes.get(0).items) assertTrue(item.infinitive, item.infinitive.contains("_____"));

        PracticeQuizActivity activity = open("picture_verbs").get();
        activity.findViewById(R.id.practiceStart).performClick();
        QuizConfig item = activity.session.currentQuestion();
        ImageView image = activity.findViewById(R.id.practiceImage);
        assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        List<String> shown = texts(activity);
        assertTrue(shown.contains("What does the picture show?"));
        assertTrue(shown.contains(item.gerund));
        assertNull(activity.findViewById(R.id.practicePrompt));
        // Every picture resolves to an asset, named with or without its extension.
        for (QuizConfig each : activity.quiz.items) assertNotNull(each.preterite, PracticeQuizBank.resolveAssetPath(activity, each.preterite));
        assertNull(PracticeQuizBank.resolveAssetPath(activity, "missing"));
    }

    @Test
    public void parseQuizXmlKeepsOnlyUsableItemsAndQuizzes() throws Exception {
        List<Quiz> quizzes = parse("<quiz><id>a</id><title>A</title><description>D</description>"
                + "<item><question> Q _____ </question><answer>x</answer><alt1>y</alt1><alt2>x</alt2><alt3></alt3>"
                + "<clue>c</clue><explanation>e</explanation><linked_verb>v</linked_verb></item>"
                + "<item><question>no answer</question><alt1>y</alt1></item>"
                + "<item><answer>z</answer><alt1>y</alt1></item>"
                + "<item><image_named>rain</image_named><answer>w</answer></item></quiz>"
                + "<quiz><title>Lonely</title><item><question>q</question><answer>only</answer></item></quiz>"
                + "<quiz><id>untitled</id><item><question>q</question><answer>a</answer><alt1>b</alt1></item></quiz>"
                + "<quiz><title>Spaced</title><item><question>q</question><answer>a</answer><alt1>b</alt1></item></quiz>");
        assertEquals(2, quizzes.size());
        Quiz a = quizzes.get(0);
        assertEquals("a", a.displayName);
        assertEquals("A", a.infinitive);
        assertEquals("D", a.translation);
        assertEquals(2, a.items.size());
        QuizConfig first = a.items.get(0);
        assertEquals(Arrays.asList("Q _____", "x", "c", "", "e", "v"), Arrays.asList(first.infinitive, first.meaning, first.gerund, first.preterite, first.participle, first.example));
        assertEquals(Arrays.asList("y", "x", ""), first.conjugations);
        assertEquals("rain", a.items.get(1).preterite);
        // Without an id the title is the quiz's id.
        assertEquals("Spaced", quizzes.get(1).displayName);
    }

    @Test
    public void pickChoicesPutsTheAnswerFirstAndFallsBackOnOtherAnswers() {
        Quiz quiz = new Quiz("q", "Q", "", new ArrayList<>(Arrays.asList(
                item("a", "b", "", "a", "b"), item("m"), item("n", "x"), item("o", "x"), item("p", "x"), item("n", "x"),
                item("a", "b", "c", "d", "e"))));
        assertEquals(Arrays.asList("a", "b"), quiz.pickChoices(quiz.items.get(0)));
        assertEquals(Arrays.asList("a", "b", "c", "d"), quiz.pickChoices(quiz.items.get(6)));
        ArrayList<String> fallback = quiz.pickChoices(quiz.items.get(1));
        assertEquals(4, new HashSet<>(fallback).size());
        assertEquals("m", fallback.get(0));
        assertTrue(Arrays.asList("a", "n", "o", "p").containsAll(fallback.subList(1, 4)));
    }

    @Test
    public void unknownQuizIdClosesTheScreen() {
        PracticeQuizActivity activity = open("no_such_quiz").get();
        assertTrue(activity.isFinishing());
        assertNull(activity.session);
    }
}
