/*
 * Runs a multiple-choice conjugation quiz: each round shows one entry of a verb's second form list
 * as the prompt, and four buttons offer the matching entry of its first list plus other forms of
 * the same verb. startQuiz draws a set of up to ten verbs, showQuestion builds each round, and
 * nextQuestion either advances or opens a closing dialog with the score. The set, turn, counts,
 * score and pending-advance flag go into the instance-state bundle and are read back in onCreate.
 * onStart re-arms the delayed handler work that onStop cancels. Helper objects built with this
 * activity, such as the click dispatcher and posted tasks, share its public fields.
 */
package com.evdarex.verbblitz;

import app.log.ClickAction;
import app.log.UiHelper;
import app.quiz.ConjQuizDialogClick;
import app.quiz.ConjQuizTask;
import app.quiz.LanguageTheme;
import app.quiz.VerbTable2;
import app.quiz.ViewScaleResetTask;
import app.ui.AlertDialogHost;
import app.ui.AlertParams;
import app.ui.ClickDispatcher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdarex.verbblitz.spanish.R;

import java.util.ArrayList;
import java.util.Random;

public class ConjQuiz extends Activity {

    public TextView scoreView;

    /**
     * Every verb the application holds; quizItems is the random subset played in this set and is
     * what gets saved and restored.
     */
    public ArrayList<VerbTable2> allItems;
    public ArrayList<VerbTable2> quizItems;

    public ArrayList<Button> choiceButtons;

    public ProgressBar progressBar;
    /**
     * Index into quizItems of the question on screen; it equals quizItems.size() only after the
     * last question, which onStart uses to tell a finished set.
     */
    public int currentIndex;
    public int correctCount;
    public int totalCount;

    public VerbTable2 currentItem;
    public String variantId;
    public TextView questionNumberView;
    public TextView questionView;
    public TextView hintView;

    public LanguageTheme appTheme;

    /**
     * Set false by showQuestion and nextQuestion; when true after a restart, onStart schedules the
     * pending advance instead of reopening the answers.
     */
    public boolean advancePending = false;
    public boolean answersOpen = false;
    /**
     * Bound to the main looper so posted tasks run on the UI thread; onStop and onDestroy clear
     * it, dropping any pending task.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Text of the button whose entry matched the answer in the last showQuestion.
     */
    public String correctAnswer;
    public Button choiceButton0;
    public Button choiceButton1;
    public Button choiceButton2;
    public Button choiceButton3;
    public int score;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multichoice);
        // Initialise a few variables    
        variantId = getString(R.string.identifier);
        String language = getString(R.string.language);
        appTheme = LanguageTheme.forLanguage(this, language);

        progressBar = UiHelper.setupGameProgress(this, "Conjugation Quiz", "Choose the "+ language + " form", appTheme);
        hintView = findViewById(R.id.textViewPromptHint);
        questionView = findViewById(R.id.textViewQuestion); 
        questionNumberView = findViewById(R.id.textViewQuestionNo);

        scoreView = findViewById(R.id.textViewScore);

        choiceButton0 = findViewById(R.id.multiChoiceButton0);
        choiceButton1 = findViewById(R.id.multiChoiceButton1);
        choiceButton2 = findViewById(R.id.multiChoiceButton2);
        choiceButton3 = findViewById(R.id.multiChoiceButton3);
        choiceButtons = new ArrayList<Button>();
        choiceButtons.add(choiceButton0);
        choiceButtons.add(choiceButton1);
        choiceButtons.add(choiceButton2);
        choiceButtons.add(choiceButton3);

        // Each of the four buttons gets the same styling and its own dispatcher instance wired to
        // this activity.
        for (int i=0; i<choiceButtons.size();i++) {
            Button btnLayout = choiceButtons.get(i);
            btnLayout.setMaxLines(2);
            UiHelper.styleOptionButton(this, btnLayout, 1);
            btnLayout.setOnClickListener(new ClickDispatcher(3,this));
        }


        // Copied into a fresh list so startQuiz can index it without touching the application's
        // collection.
        allItems = new ArrayList<VerbTable2>();
        for (VerbTable2 verbs : ((MyApplication) getApplication()).getVerbs()) {
            allItems.add(verbs);
        }

        // A restore only counts if the saved ids resolve to at least one verb; otherwise the quiz
        // starts over through the verb-set dialog.
        if (savedInstanceState != null) {
            quizItems = UiHelper.resolveWords((MyApplication) getApplication(), savedInstanceState.getIntegerArrayList("verbs"));
            if (!quizItems.isEmpty()) {
                currentIndex = savedInstanceState.getInt("turn", 0);
                // Clamp a saved turn that points past the restored list, e.g. turn 12 with 10
                // verbs becomes 9; such a finished set shows its end dialog again.
                currentIndex = Math.min(currentIndex, quizItems.size() - 1);
                correctCount = savedInstanceState.getInt("correct", 0);
                totalCount = savedInstanceState.getInt("total", 0);
                score = savedInstanceState.getInt("score", 0);
                advancePending = savedInstanceState.getBoolean("advancePending", false);
                scoreView.setText(score + "%");
                // When advancePending is true and the turn was not clamped, no question is built
                // here; onStart posts the pending advance instead.
                if (savedInstanceState.getInt("turn", 0) > currentIndex) {
                    nextQuestion();
                } else if (!advancePending) {
                    showQuestion();
                }
                return;
            }
        }

        getString(R.string.language);
        // Reached on a first launch or when nothing could be restored.
        UiHelper.showVerbSetDialog(this, "Conjugation Quiz", "Choose the correct verb form for each of the pronouns.",
                1, new ClickAction(18,this));
    }
    


    /**
     * Indexes of verbs with a non-empty first form list are collected first, so showQuestion's
     * random pick always has a positive bound. Drawing an index and then removing it means no verb
     * repeats. With 25 such verbs 10 are chosen; with 7, all 7 are played in random order.
     */
    public static void startQuiz(ConjQuiz quiz) {
        quiz.scoreView.setText("0%");
        quiz.score = 0;
        ArrayList<Integer> z = new ArrayList<>();
        for (int i = 0; i < quiz.allItems.size(); i++) {
            if (!(quiz.allItems.get(i).buildForms(Boolean.FALSE).isEmpty())) {
                z.add(i);
            }
        }
        Log.d("MultiChoice", "indexes size is " + z.size());
        quiz.quizItems = new ArrayList<>();
        while (quiz.quizItems.size() < 10 && z.size() > 0) {
            int indexOfIndexes = new Random().nextInt(z.size());
            int index = z.get(indexOfIndexes);
            quiz.quizItems.add(quiz.allItems.get(index));
            z.remove(indexOfIndexes);
        }

        quiz.correctCount = 0;
        quiz.totalCount = 0;
        quiz.currentIndex = 0;
        quiz.showQuestion();
    }

    /**
     * Cancelling and resetting scale first makes rapid repeated calls start from full size rather
     * than compounding the shrink.
     */
    public static void animatePress(android.view.View view) {
        view.clearAnimation();
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.animate()
            .scaleX(0.97f)
            .scaleY(0.97f)
            .setDuration(100)
            .withEndAction(new ViewScaleResetTask(view, 0))
            .start();
    }

    /**
     * Buttons are reused across rounds, so this undoes the fade, scale and slide values and
     * re-enables clicks that a previous round may have changed.
     */
    public static void resetButton(android.widget.Button b) {
        b.clearAnimation();
        b.animate().cancel();
        b.setAlpha(1f);
        b.setScaleX(1f);
        b.setScaleY(1f);
        b.setTranslationX(0f);
        b.setClickable(true);
    }

    public final void showQuestion() {
        advancePending = false;
        answersOpen = false;
        // Shown 1-based, so currentIndex 2 in a set of 10 reads 3/10 and fills the progress bar to
        // 0.3.
        questionNumberView.setText((currentIndex+1) + "/" + quizItems.size());
        questionNumberView.setContentDescription("Question " + (currentIndex + 1) + " of " + quizItems.size());
        UiHelper.animateProgress(progressBar, (float)(currentIndex + 1) / (float)quizItems.size());

        currentItem = quizItems.get(currentIndex);

        boolean flip = false;
        ArrayList<String> alternatives = currentItem.buildForms(flip);
        ArrayList<String> trans = currentItem.buildForms(!flip);
        Log.d("alternatives", "alternatives to start with are " + alternatives);

        // Both lists come from the same item and are indexed together, so rIndex picks a form and
        // its paired prompt text.
        int rIndex = new java.util.Random().nextInt(alternatives.size());

        String answerString = alternatives.get(rIndex);
        String answerStringTrans = trans.get(rIndex);
        Log.e("trans", answerString + "/" + answerStringTrans);
        // The pronoun hint is only built for variants that use pronouns; it is the leading pronoun
        // with "..." after it, shown under the prompt.
        if (!hasNoPronouns()) {
            String pronoun = "";
            String[] pronouns = VerbTable2.spanishPronouns;
            for (int pNo = 0; pNo < 6; pNo++) {
                String p = pronouns[pNo] + " ";
                if (answerString.indexOf(p) == 0) {
                    answerString.substring(p.length());
                    pronoun = p;
                }
            }
            if (pronoun.length() > 0) {
                setPrompt(answerStringTrans, pronoun + "...");
            } else {
                setPrompt(answerStringTrans, null);
            }
        } else {
            setPrompt(answerStringTrans, null);
        }
        animatePress(questionView);
        // Removing the answer from both lists at the same index keeps them aligned for the
        // duplicate scan below.
        alternatives.remove(rIndex);
        trans.remove(rIndex);


        ArrayList<String> answers = new ArrayList<>();
        ArrayList<String> answerHints = new ArrayList<>();
        if (!hasNoPronouns()) {
            answers.add(stripPronoun(answerString));
            answerHints.add("");
        } else {
            answers.add(answerString);
            answerHints.add("");
        }



        // Place translation dupes last
        ArrayList<String> duplicateTranslations = new ArrayList<>();
        ArrayList<String> duplicateCaptions = new ArrayList<>();
        // Walks backwards so removing entry i does not shift the entries still to be checked.
        for (int i = alternatives.size() - 1; i >= 0; i--) {
            String alternativeTrans = trans.get(i).trim();
            if (alternativeTrans.equalsIgnoreCase(answerStringTrans.trim())) {
                String altAnswer = alternatives.get(i);
                alternatives.remove(i);
                trans.remove(i);
                duplicateTranslations.add(altAnswer);
                duplicateCaptions.add("");
            }
        }
        // Entries below this index have a different prompt text from the answer; those from here
        // on share it.
        int dupeStartIndex = alternatives.size();
        alternatives.addAll(duplicateTranslations);

        // Create a set of 4 answers including the correct one...
        while (answers.size() < 4 && alternatives.size() > 0) {
            java.util.Random r = new java.util.Random();
            int val;
            // While dupeStartIndex is positive the pick comes only from the non-duplicate front,
            // and the count drops by one as each picked entry is removed. With 5 non-duplicates
            // and 2 duplicates, the first three distractors all come from the front. An entry
            // whose stripped text is already among the answers is still removed, so the loop
            // always ends.
            if (dupeStartIndex > 0) {
                val = r.nextInt(dupeStartIndex);
                dupeStartIndex--;
            } else {
                val = r.nextInt(alternatives.size());
            }
            String alternativeString = alternatives.get(val);
            if (!hasNoPronouns()) {
                alternativeString = stripPronoun(alternativeString);
            }
            if (!(answers.contains(alternativeString))) {
                answers.add(alternativeString);
                answerHints.add("");
            }
            alternatives.remove(val);

        }
        Log.e("alternatives", "" + answers);
        // Each pass draws a random remaining answer and removes it, so the buttons receive the
        // answers in shuffled order.
        for (int i = 0; i < 4; i++) {
            int val = new java.util.Random().nextInt(answers.size());
            String entry = answers.get(val);
            String entryHint = answerHints.get(val);
            Boolean isCorrect = false;
            // Compared with the same pronoun handling used to build the answers, ignoring case.
            if (entry.equalsIgnoreCase(hasNoPronouns() ? answerString : stripPronoun(answerString)))
                isCorrect = true;
            if (isCorrect) {
                this.correctAnswer = entry;
            }
            answers.remove(val);
            answerHints.remove(val);
            Button button = choiceButtons.get(i);
            resetButton(button);
            button.setMaxLines(2);
            UiHelper.styleOptionButton(this, button, 1);
            button.clearAnimation();
            button.animate().cancel();
            // Each button fades from 0.25 to full opacity over 250 ms; the task below is posted
            // with the same delay.
            button.setAlpha(0.25f);
            button.animate().alpha(1f).setDuration(250).start();
            button.setTag(entry);
            button.setText(UiHelper.buildTitleWithSubtitle(entry, entryHint));
            button.setTransformationMethod(null);
        }
        // Answers need to have time to transition before being removed
        handler.postDelayed(new ConjQuizTask(this, 0), 250);
    }

    /**
     * Matches the identifier resource against three variant ids, ignoring case; for these, answers
     * keep their full text and no pronoun hint is shown.
     */
    public final boolean hasNoPronouns() {
        return variantId.equalsIgnoreCase("com.evdarex.verbs.scottish") ||
            variantId.equalsIgnoreCase("com.evdarex.verbs.welsh") ||
            variantId.equalsIgnoreCase("com.evdarex.cornishverbblitz");
    }

    /**
     * A null or empty hint hides the hint view with GONE so it leaves no gap.
     */
    public final void setPrompt(String mainText, String hintText) {
        questionView.setText(mainText);
        if (hintText == null || hintText.isEmpty()) {
            hintView.setVisibility(View.GONE);
            return;
        }
        hintView.setText(hintText);
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * Past the last verb, the dialog reports the set size and the running score, with one dialog
     * click handler per button.
     */
    public final void nextQuestion() {
        advancePending = false;
        currentIndex++;
        if (currentIndex < quizItems.size()) {
            showQuestion();
        } else {
            AlertDialogHost deWallaFakta = new AlertDialogHost(this);
            AlertParams params = deWallaFakta.params;
            params.title = "Well done!";
            params.message = "You completed that set of " + quizItems.size() + " verbs with an accuracy score of " + score + "%. Do you want to play again?";

            deWallaFakta.setPositiveButton(new ConjQuizDialogClick(this, 1));
            deWallaFakta.setNegativeButton(new ConjQuizDialogClick(this, 0));
            UiHelper.tintDialogButtons(deWallaFakta, appTheme);
        }
    }

    /**
     * Only a pronoun from the first six entries followed by a space at the start is removed; later
     * matches overwrite earlier ones. A string without such a prefix, or a bare pronoun with no
     * trailing space, comes back unchanged.
     */
    public static String stripPronoun(String answerString) {
        Log.d("alternatives", "removing pronoun from " + answerString);
        String[] pronouns = VerbTable2.spanishPronouns;
        String stripped = answerString;
        for (int i = 0; i < 6; i++) {
            String p = pronouns[i] + " ";
            if (answerString.indexOf(p) == 0) {
                Log.d("alternatives", "found pronoun " + p);
                stripped = answerString.substring(p.length());
            }
        }
        return stripped;
    }

    @Override
    public final void onDestroy() {
        // Drops pending handler tasks so none run after the activity is gone, then restores every
        // button's animation state.
        handler.removeCallbacksAndMessages(null);
        if (choiceButtons != null) {
            for (Button button : choiceButtons) {
                resetButton(button);
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before a set exists; the keys match those read in onCreate, and verbs
        // are stored as ids to be resolved again.
        if (quizItems != null && !quizItems.isEmpty()) {
            outState.putIntegerArrayList("verbs", UiHelper.extractWordIds(quizItems));
            outState.putInt("turn", currentIndex);
            outState.putInt("correct", correctCount);
            outState.putInt("total", totalCount);
            outState.putInt("score", score);
            outState.putBoolean("advancePending", advancePending);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Answers open again only while a question is shown, not on a finished set.
        if (quizItems != null && currentIndex < quizItems.size()) {
            // An advance that was pending when the activity stopped is posted again with a 1250 ms
            // delay; otherwise answers are reopened straight away.
            if (advancePending) {
                handler.postDelayed(new ConjQuizTask(this, 1), 1250);
            } else {
                answersOpen = true;
            }
        }
    }

    @Override
    public final void onStop() {
        // Cancels delayed tasks while the screen is hidden; onStart re-creates what is needed.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
