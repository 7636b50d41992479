/*
 * Runs a ten-verb multiple-choice quiz in which each question shows a verb's infinitive and four
 * buttons offer link-verb answers. The answers are the correct verb plus up to three others drawn
 * at random from the same quiz set. startQuiz picks the set and resets the counters, showQuestion
 * lays out the current turn, and nextQuestion advances the turn or builds the end-of-set dialog.
 * The turn, counters, verb ids and advancePending flag are saved and restored across recreation.
 * Delayed tasks posted on the main-thread handler are dropped in onStop and onDestroy, and onStart
 * may post one again.
 */
package com.evdarex.verbblitz;

import app.log.ClickAction;
import app.log.UiHelper;

import app.quiz.LanguageTheme;
import app.quiz.MultiChoiceDialogListener;
import app.quiz.MultiChoiceTask;
import app.quiz.VerbTable2;
import app.quiz.ViewScaleResetTask;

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

import app.ui.ClickDispatcher;
import app.ui.AlertDialogHost;
import app.ui.AlertParams;

import java.util.ArrayList;
import java.util.Random;

public class MultiChoice extends Activity {
	public TextView questionView;
	public TextView questionNumberView;
	public TextView scoreView;
	public Button optionButton0;
	public Button optionButton1;
	public Button optionButton2;
	public Button optionButton3;
	public final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds the four option buttons in screen order; showQuestion fills them by index 0 to 3.
	 */
	public ArrayList optionButtons;
	public ArrayList allVerbs;
	/**
	 * The verbs of the current set, in question order; turn indexes into this list.
	 */
	public ArrayList quizVerbs;
	public int total;
	public int score;
	public int correct;
	public int turn;
	/**
	 * answersOpen is set true in onStart and false whenever a question is laid out; advancePending
	 * is saved and restored, and decides what onStart schedules.
	 */
	public boolean answersOpen = false;
	public boolean advancePending = false;
	public LanguageTheme languageInfo;

	public ProgressBar progressBar;

	/**
	 * Both flags are cleared first, so answers stay closed while the new question is being laid
	 * out.
	 */
	public final void showQuestion() {
		advancePending = false;
		answersOpen = false;

		// For turn 2 of a ten-verb set the label reads "3/10" and the bar goes to 0.3.
		questionNumberView.setText((turn + 1) + "/" + quizVerbs.size());
		questionNumberView.setContentDescription("Question " + (turn + 1) + " of " + quizVerbs.size());
		UiHelper.animateProgress(progressBar, (float) (turn + 1) / (float) quizVerbs.size());

		questionView.setAlpha(1f);
		VerbTable2 gt = (VerbTable2) quizVerbs.get(turn);
		String question = gt.getInfinitive();
		// Any "|" characters in the stored infinitive are removed before display.
		question = question.replace("|", "");
		questionView.setText(question);
		pulseView(questionView);

		// Candidate distractors are the indexes of every other quiz verb, so the correct verb
		// cannot appear twice.
		ArrayList<Integer> indexes = new ArrayList();

		for (int i = 0; i < quizVerbs.size(); i++) {
			if (i != turn) indexes.add(i);
		}

		ArrayList<VerbTable2> options = new ArrayList();
		
		options.add(gt);
		
		// Draws without replacement until there are four options or no candidates are left.
		while (options.size() < 4 && indexes.size() > 0) {
			int randInt = new Random().nextInt(indexes.size());
			int index = indexes.get(randInt);
			indexes.remove(randInt);
			VerbTable2 gt2 = (VerbTable2) quizVerbs.get(index);
			options.add(gt2);
		}

		// Each pass removes a random entry from options, which shuffles the correct answer into a
		// random button; the four passes need options to hold four entries.
		for (int i = 0; i < 4; i++) {
			int randInt = new Random().nextInt(options.size());
			VerbTable2 gt2 = options.get(randInt);
			options.remove(randInt);

			Button optionButton = (Button) optionButtons.get(i);
			resetButton(optionButton);
			UiHelper.styleOptionButton(this, optionButton, 1);
			String optionText = gt2.getLinkVerb();
			optionButton.setTag(optionText);
			optionButton.setText(optionText);
			// Clearing the transformation method shows the text as stored, rather than transformed
			// by the button style (for example upper-cased).
			optionButton.setTransformationMethod(null);
			optionButton.clearAnimation();
			optionButton.animate().cancel();
			// Every button fades from 0.25 to full opacity over 250 ms.
			optionButton.setAlpha(0.25f);
			optionButton.animate().alpha(1f).setDuration(250).start();
		}

		// The task is posted with the same 250 ms delay as the button fade-in.
		handler.postDelayed(new MultiChoiceTask(this, 1), 250);
	}

	/**
	 * Once turn passes the last index, the method builds the end dialog instead of a question. The
	 * positive and negative listeners are MultiChoiceDialogListener with modes 1 and 0.
	 */
	public final void nextQuestion() {
		advancePending = false;
		turn++;
		if (turn < quizVerbs.size()) showQuestion();
		else {
			AlertDialogHost ad = new AlertDialogHost(this);
			AlertParams params = ad.params;
			params.title = "Well done!";
			params.message = "You completed that set of " + quizVerbs.size() + " verbs with an accuracy score of " + score + "%. Do you want to play again?";
			ad.setPositiveButton(new MultiChoiceDialogListener(this, 1));
			ad.setNegativeButton(new MultiChoiceDialogListener(this, 0));
			UiHelper.tintDialogButtons(ad, languageInfo);
		}
	}

	/**
	 * Sets up the views and the full verb list, then either resumes a saved quiz or shows the
	 * introductory set dialog.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multichoice);

		String language = getString(R.string.language);
		languageInfo = LanguageTheme.forLanguage(this, language);

		String pageTitle = "Infinitive Quiz";
		String mainTitle = "Choose the " + language + " infinitive";
		progressBar = UiHelper.setupGameProgress(this, pageTitle, mainTitle, languageInfo);

		questionView = findViewById(R.id.textViewQuestion);
		questionNumberView = findViewById(R.id.textViewQuestionNo);
		scoreView = findViewById(R.id.textViewScore);

		// The question stays invisible until showQuestion sets its alpha back to 1.
		questionView.setAlpha(0f);

		optionButton0 = findViewById(R.id.multiChoiceButton0);
		optionButton1 = findViewById(R.id.multiChoiceButton1);
		optionButton2 = findViewById(R.id.multiChoiceButton2);
		optionButton3 = findViewById(R.id.multiChoiceButton3);

		optionButtons = new ArrayList();
		optionButtons.add(optionButton0);
		optionButtons.add(optionButton1);
		optionButtons.add(optionButton2);
		optionButtons.add(optionButton3);

		for (int i = 0; i < optionButtons.size(); i++) {
			Button optionButton = (Button) optionButtons.get(i);
			optionButton.setMaxLines(2);
			UiHelper.styleOptionButton(this, optionButton, 1);
			optionButton.setOnClickListener(new ClickDispatcher(5, MultiChoice.this));
		}

		// allVerbs is a copy of the application's verb list; startQuiz draws the set from it.
		allVerbs = new ArrayList();

		for (Object object : ((MyApplication)getApplication()).getVerbs()) {
			VerbTable2 gt = (VerbTable2) object;
			allVerbs.add(gt);
		}
		
		// A saved state with an empty verb list falls through to the introductory dialog, just
		// like a fresh start.
		if (savedInstanceState != null) {
			quizVerbs = UiHelper.resolveWords((MyApplication)getApplication(), savedInstanceState.getIntegerArrayList("verbs"));

			if (!quizVerbs.isEmpty()) {
				turn = savedInstanceState.getInt("turn", 0);
				// Clamped so a restored list shorter than the saved turn cannot index past its
				// end; a finished set (turn past the end) shows its end dialog again.
				turn = Math.min(turn, quizVerbs.size() - 1);
				correct = savedInstanceState.getInt("correct", 0);
				total = savedInstanceState.getInt("total", 0);
				score = savedInstanceState.getInt("score", 0);
				advancePending = savedInstanceState.getBoolean("advancePending", false);
				scoreView.setText(score + "%");
				// With ten verbs and a saved turn of 10, turn is clamped to 9. Since 10 > 9,
				// nextQuestion raises turn back to 10 and shows the end dialog. When an advance
				// was pending, no question is laid out here, and onStart schedules the delayed
				// task instead.
				if (savedInstanceState.getInt("turn", 0) > turn) nextQuestion();
				else if (!advancePending) showQuestion();
				return;
			}
		}

		String important = getString(R.string.language);
		
		String message = "How well do you know the meanings of " + important + " verbs? Test yourself by matching a series of English and " + important + " infinitives!";

		UiHelper.showVerbSetDialog(this, "Infinitive Quiz", message, 4, new ClickAction(21, MultiChoice.this));
	}

	/**
	 * Pending handler tasks are removed before the buttons are reset, so none of them runs after
	 * the activity is destroyed.
	 */
	@Override
	public final void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (optionButtons != null) {
			for (Object object : optionButtons) {
				resetButton((Button) object);
			}
		}
		super.onDestroy();
	}

	/**
	 * Only a started quiz is saved; verbs are stored as ids and resolved back to objects in
	 * onCreate.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (quizVerbs != null && !quizVerbs.isEmpty()) {
			outState.putIntegerArrayList("verbs", UiHelper.extractWordIds(quizVerbs));
			outState.putInt("turn", turn);
			outState.putInt("correct", correct);
			outState.putInt("total", total);
			outState.putInt("score", score);
			outState.putBoolean("advancePending", advancePending);
		}
	}

	/**
	 * The pending-advance delay is 1250 ms, 1000 ms plus the 250 ms used for the fade-in.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		// Answers open again only while a question is shown, not on a finished set.
		if (quizVerbs != null && turn < quizVerbs.size()) {
			if (advancePending) handler.postDelayed(new MultiChoiceTask(this, 0), 1000 + 250);
			else answersOpen = true;
		}
	}

	@Override
	public final void onStop() {
		handler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	/**
	 * Picks up to ten distinct verbs at random by removing each chosen index from the candidate
	 * list. If fewer than ten verbs exist, all of them are used in random order. It then zeroes
	 * score, correct, total and turn before showing the first question.
	 */
	public static void startQuiz(MultiChoice multiChoice) {
		multiChoice.scoreView.setText("0%");
		multiChoice.score = 0;

		ArrayList<Integer> indexes = new ArrayList<>();

		for (int i = 0; i < multiChoice.allVerbs.size(); i++) {
			indexes.add(i);
		}

		Log.d("MultiChoice", "indexes size is " + indexes.size());

		int count = 10;
		multiChoice.quizVerbs = new ArrayList<>();

		while (multiChoice.quizVerbs.size() < count && indexes.size() > 0) {
			int randInt = new Random().nextInt(indexes.size());
			int index = indexes.get(randInt);
			VerbTable2 gt = (VerbTable2) multiChoice.allVerbs.get(index);
			multiChoice.quizVerbs.add(gt);
			indexes.remove(randInt);
		}

		multiChoice.correct = 0;
		multiChoice.total = 0;
		multiChoice.turn = 0;

		multiChoice.showQuestion();
	}

	/**
	 * Animates the view's scale from 1 down to 0.97 over 100 ms; ViewScaleResetTask runs as the
	 * end action.
	 */
	public static void pulseView(View view) {
		view.clearAnimation();
		view.animate().cancel();
		view.setScaleX(1f);
		view.setScaleY(1f);
		view.animate().scaleX(0.97f).scaleY(0.97f).setDuration(100).withEndAction(new ViewScaleResetTask(view, 1)).start();
	}
	
	/**
	 * Undoes alpha, scale and horizontal offset, and makes the button clickable again; it is used
	 * before each question and on destroy.
	 */
	public static void resetButton(Button button) {
		button.clearAnimation();
		button.animate().cancel();
		button.setAlpha(1f);
		button.setScaleX(1f);
		button.setScaleY(1f);
		button.setTranslationX(0f);
		button.setClickable(true);
	}
}
