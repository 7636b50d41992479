/*
 * Runs a multiple-choice quiz over up to ten verb entries. Each question shows an English form and
 * the first word of the matching target-language form. Four buttons then offer the rest of four
 * different forms of the same entry. turn walks through quizEntries: showQuestion fills the
 * buttons for the current turn, and advanceTurn moves on or shows the end dialog once the last
 * question is past. The answering and advancePending flags, together with the handler, control
 * when a click is accepted and when a delayed advance is due. onStart, onStop and
 * onSaveInstanceState carry these flags across stopping and rebuilding the screen.
 */
package com.evdarex.verbblitz;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import app.log.UiHelper;
import app.quiz.TranslationQuizDialogClick;
import app.quiz.QuizCancelListener;
import app.quiz.TranslationQuizTask;
import app.quiz.VerbTable2;
import app.ui.ClickDispatcher;

import com.evdarex.verbblitz.spanish.R;

import java.util.ArrayList;
import java.util.Random;

public class TranslationQuiz extends Activity {
    public TextView questionText;
    /**
     * The four buttons in layout order; optionButtons holds them at indexes 0 to 3 for
     * showQuestion.
     */
    public Button optionButton0, optionButton1, optionButton2, optionButton3;
    public TextView questionNumberText;
    public TextView scoreText;
    public ArrayList quizEntries;
    public ArrayList allEntries;
    public VerbTable2 currentEntry;
    /**
     * The text of the right button after its first word has been dropped.
     */
    public String correctAnswer;
    /**
     * A zero-based index into quizEntries. It equals the list size once the last question is past.
     */
    public int turn;
    /**
     * Set to true only once a question's four buttons are filled in. showQuestion clears it before
     * rebuilding them, and onStart sets it again.
     */
    public boolean answering = false;
    public int correctCount;
    public int totalAnswered;
    public int score;
    /**
     * True while a move to the next question is due but has not yet happened. It is saved, and
     * onStart reposts the delayed task for it.
     */
    public boolean advancePending;
    public ArrayList optionButtons;
    /**
     * The latest dialog shown, kept so onDestroy can dismiss it.
     */
    public AlertDialog dialog;
    public final Handler handler = new Handler(Looper.getMainLooper());
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multichoice);
        
        questionText = findViewById(R.id.textViewQuestion);
        questionNumberText  = findViewById(R.id.textViewQuestionNo);
        scoreText = findViewById(R.id.textViewScore);
        optionButton0 = findViewById(R.id.multiChoiceButton0);
        optionButton1 = findViewById(R.id.multiChoiceButton1);
        optionButton2 = findViewById(R.id.multiChoiceButton2);
        optionButton3 = findViewById(R.id.multiChoiceButton3);
        optionButtons = new ArrayList();
        optionButtons.add(optionButton0);
        optionButtons.add(optionButton1);
        optionButtons.add(optionButton2);
        optionButtons.add(optionButton3);
        for (int i=0; i < optionButtons.size(); i++) {
            ((Button)optionButtons.get(i)).setOnClickListener(new ClickDispatcher(7, this));
        }
        allEntries = new ArrayList();
        for (Object verb : ((MyApplication)getApplication()).getVerbs()) {
            allEntries.add(verb);
        }
        if (savedInstanceState != null) {
            quizEntries = UiHelper.resolveWords((MyApplication)getApplication(),
                    savedInstanceState.getIntegerArrayList("verbs"));
        }
        // On a fresh start quizEntries is still null, because it is filled only from saved state.
        if (quizEntries == null || quizEntries.isEmpty()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            int ticked = 0;
            for (int i=0; i < allEntries.size(); i++) {
                if (((VerbTable2)allEntries.get(i)).learnt) {
                    ticked++;
                }
            }
            Log.d("InfinitiveQuiz", "learnt: " + ticked);
            // The mode choice appears only when at least ten entries are learnt.
            if (ticked >= 10) {
                String[] modes = new String[]{getResources().getString(R.string.game_type_all_verbs), getResources().getString(R.string.game_type_ticked_verbs)};
                alert.setTitle(R.string.game_type);
                // Only this mode list gets a cancel listener; the intro dialog in the other branch
                // has none.
                alert.setItems(modes, new TranslationQuizDialogClick(this, 0));
                alert.setIcon(android.R.drawable.ic_dialog_info);
                alert.setOnCancelListener(new QuizCancelListener(0, this));
            }
            else {
                alert.setTitle("Infinitive Quiz");
                alert.setMessage("How well do you know the meanings of " + getString(R.string.language) + " verbs? Test yourself by matching a series of English and " + getString(R.string.language) + " infinitives!");
                alert.setPositiveButton(android.R.string.ok, new TranslationQuizDialogClick(this, 1));
                alert.setIcon(android.R.drawable.ic_dialog_info);
            }
            dialog = alert.create();
            dialog.show();
        }
        else {
            // Clamped to the last index. After the final answer turn equals the list size: the
            // clamp maps it back to the last question, and advanceTurn shows the end dialog again.
            turn = Math.min(savedInstanceState.getInt("turn", 0),
                    quizEntries.size() - 1);
            // This branch runs only when saved state exists, since quizEntries is filled only from
            // it, so savedInstanceState is not null here.
            correctCount = savedInstanceState.getInt("correct", 0);
            totalAnswered = savedInstanceState.getInt("total", 0);
            score = savedInstanceState.getInt("score", 0);
            advancePending = savedInstanceState.getBoolean("advancePending", false);
            scoreText.setText(score + "%");
            if (savedInstanceState.getInt("turn", 0) > turn) {
                advanceTurn();
            } else if (!advancePending) {
                showQuestion();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (quizEntries == null || quizEntries.isEmpty()) {
            return;
        }
        // Only the ids are stored, and resolveWords turns them back into entries in onCreate.
        outState.putIntegerArrayList("verbs", UiHelper.extractWordIds(quizEntries));
        outState.putInt("turn", turn);
        outState.putInt("correct", correctCount);
        outState.putInt("total", totalAnswered);
        outState.putInt("score", score);
        outState.putBoolean("advancePending", advancePending);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Answers open again only while a question is shown, not on a finished set.
        if (quizEntries != null && turn < quizEntries.size()) {
            // Waits 800 ms before the pending advance runs.
            if (advancePending) {
                handler.postDelayed(new TranslationQuizTask(this, 0), 800L);
            }
            else {
                answering = true;
            }
        }
    }

    @Override
    public final void onStop() {
        // Drops any pending advance while the screen is hidden. onStart posts it again if
        // advancePending is still true.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // The open dialog goes with the screen; a new one is shown when it is created again.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Cancels button animations and restores their looks before the views go away.
        if (optionButtons != null) {
            for (Object optionButton : optionButtons) {
                resetButton((Button) optionButton);
            }
        }
        super.onDestroy();
    }

    /**
     * Every entry is eligible, so each must give at least four forms for showQuestion. Draws up to
     * ten distinct entries.
     */
    public static void startQuiz(TranslationQuiz quiz) {
        quiz.scoreText.setText("0%");
        quiz.score = 0;
        ArrayList indexes = new ArrayList<Integer>();
        for (int i=0; i < quiz.allEntries.size(); i++) {
            indexes.add(i);
        }
        Log.d("MultiChoice", "indexes size is " + indexes.size());
        quiz.quizEntries = new ArrayList();
        while (quiz.quizEntries.size() < 10 && indexes.size() > 0) {
            int count = new Random().nextInt(indexes.size());
            final int quizIndex = (int)indexes.get(count);
            final VerbTable2 entry = (VerbTable2)quiz.allEntries.get(quizIndex);
            quiz.quizEntries.add(entry);
            indexes.remove(count);
        }
        // The counters and turn are reset before the first question is shown.
        quiz.correctCount = 0;
        quiz.totalAnswered = 0;
        quiz.turn = 0;
        quiz.showQuestion();
    }

    public final void showQuestion() {
        advancePending = false;
        // Kept false while the buttons are rebuilt; it is set true at the end of this method.
        answering = false;
        final Random rng = new Random();
        // For example, turn 0 of 10 shows "1/10".
        questionNumberText.setText((turn+1) + "/" + quizEntries.size());
        currentEntry = (VerbTable2)quizEntries.get(turn);
        ArrayList prons = currentEntry.buildForms(false);
        ArrayList rawProns = currentEntry.buildForms(true);
        // The same index picks the form and its English text. prons must not be empty here, or
        // nextInt fails.
        int count = rng.nextInt(prons.size());
        String correct = (String)prons.get(count);
        String correctTrans = (String)rawProns.get(count);
        Log.e("trans", correct + "/" + correctTrans);
        // The form's first word becomes the question prompt; a form with no space (an impersonal
        // verb's) gives an empty prompt, as the buttons below keep such a form whole.
        String question = correct.substring(0, Math.max(correct.indexOf(" "), 0));
        // The prompt is the English text, then a blank line, then the first word followed by an
        // ellipsis.
        questionText.setText(correctTrans + "\n\n" + question + "...");
        // Removing the correct form from both lists means the wrong answers are drawn only from
        // the other positions.
        prons.remove(count);
        rawProns.remove(count);
        ArrayList options = new ArrayList();
        options.add(correct);

        // Pick up to three other forms as wrong answers
        while ((options.size() < 4) && (prons.size() > 0)) {
            count = rng.nextInt(prons.size());
            options.add(prons.get(count));
            prons.remove(count);
        }
        // Add the four options, shuffling the order from 0-3
        for(int i = 0; i < 4; i++) {
            // Each option is picked at random from those left and then removed, so the buttons get
            // the options in shuffled order.
            count = rng.nextInt(options.size());
            String option = (String)options.get(count);
            boolean isCorrect = false;
            // The right option is found by comparing whole forms, ignoring case, before their
            // first word is cut.
            if (option.equalsIgnoreCase(correct)) {
                isCorrect = true;
            }
            // Drop the first word, which the question already shows
            option = option.substring(option.indexOf(" ") + 1);
            if (isCorrect) correctAnswer = option;
            options.remove(count);
            Button optionButton = (Button)optionButtons.get(i);
            // Clears any animation or offset left on the button from the last question before it
            // is restyled.
            resetButton(optionButton);
            optionButton.setBackgroundColor(UiHelper.getColorCompat(this, R.color.quiz_option_background));
            optionButton.setTextColor(UiHelper.getColorCompat(this, R.color.quiz_option_text));
            optionButton.setText(option);
            // A null transformation method shows the option text exactly as written.
            optionButton.setTransformationMethod(null);
        }
        answering = true;
    }

    /**
     * Moves to the next turn. Once turn reaches the list size, it shows the end dialog with the
     * accuracy score.
     */
    public final void advanceTurn() {
        advancePending = false;
        turn += 1;
        if (turn < quizEntries.size()) {
            showQuestion();
        }
        else {
            // Stored in dialog so onDestroy can dismiss it. Yes and No are handled by
            // TranslationQuizDialogClick with codes 3 and 2.
            dialog = new AlertDialog.Builder(this)
                .setTitle("Well done!")
                .setMessage("You completed that set of ten verbs with an accuracy score of " + score + "%. Do you want to play again?")
                .setPositiveButton(android.R.string.yes, new TranslationQuizDialogClick(this, 3))
                .setNegativeButton(android.R.string.no, new TranslationQuizDialogClick(this, 2))
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
        }
    }

    /**
     * Cancels both view and property animations, then restores full opacity, unit scale, zero
     * horizontal offset and clickability.
     */
    public static void resetButton(Button button) {
        button.clearAnimation();
        button.animate().cancel();
        button.setAlpha(1.0f);
        button.setScaleX(1.0f);
        button.setScaleY(1.0f);
        button.setTranslationX(0.0f);
        button.setClickable(true);
    }
}
