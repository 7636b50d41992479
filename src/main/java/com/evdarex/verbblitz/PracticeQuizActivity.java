/*
 * Runs one practice quiz from start to finish on a single screen. onCreate finds the quiz whose
 * displayName matches the "quiz_id" extra and restores any saved QuizState into session. It then
 * calls renderContent, which rebuilds every view from session each time it runs. When there is no
 * session, renderContent shows an intro card. An active session gets the question view, and a
 * finished one gets a results card. Option and button clicks go to OptionAction and
 * PracticeQuizAction, which hold this activity and are expected to change session and call
 * renderContent again.
 */
package com.evdarex.verbblitz;

import common.PracticeQuizBank;
import app.log.UiHelper;
import app.log.ViewCompatHelper;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ValueHolder;

import com.evdarex.verbblitz.spanish.R;

import ui.OptionAction;
import app.ui.ThemedActivity;

import java.io.IOException;
import java.io.InputStream;

import app.content.ContextDrawableCompat;

import app.quiz.LanguageTheme;
import app.quiz.PracticeQuizAction;
import app.quiz.Quiz;
import app.quiz.QuizConfig;
import app.quiz.QuizState;

public class PracticeQuizActivity extends ThemedActivity {
	/**
	 * The choice loop picks button ids by choice index, so a question can offer at most four
	 * choices.
	 */
	public static final int[] multiChoiceButtonIds = {R.id.multiChoiceButton0, R.id.multiChoiceButton1, R.id.multiChoiceButton2, R.id.multiChoiceButton3};

	public Quiz quiz;
	public ValueHolder session;
	public LanguageTheme theme;
	public LinearLayout contentLayout;
	public LinearLayout feedbackPanel;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PracticeQuizBank bank = ((MyApplication) getApplication()).getPracticeQuizBank();
		// If the extra is missing or matches no quiz, equals returns false for every candidate and
		// quiz stays null.
		String quizName = getIntent().getStringExtra("quiz_id");
		quiz = null;
		for (Quiz candidate : bank.quizzes) {
			if (candidate.displayName.equals(quizName)) {
				quiz = candidate;
				break;
			}
		}
		// Without a matching quiz the activity closes before any view lookup, so later code can
		// assume quiz is set.
		if (quiz == null) {
			finish();
			return;
		}
		UiHelper.setupPracticeQuiz(this, quiz.infinitive);
		theme = LanguageTheme.forLanguage(this, getString(R.string.language));
		contentLayout = findViewById(R.id.practiceContent);
		feedbackPanel = findViewById(R.id.practiceFeedbackPanel);
		// A polite live region makes screen readers announce the verdict when the panel changes,
		// without interrupting current speech.
		feedbackPanel.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
		// The session is rebuilt only from a saved state. On a fresh start it stays null, so the
		// intro card appears.
		if (savedInstanceState != null) {
			QuizState state = (QuizState) savedInstanceState.getSerializable("practice_session");
			if (state != null) session = new ValueHolder(quiz, state, false);
		}
		renderContent();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// The state is stored under the same key onCreate reads, and only while a session exists.
		if (session != null) outState.putSerializable("practice_session", (QuizState) session.second);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Both containers are cleared and the feedback panel hidden first, so each call starts from an
	 * empty layout.
	 */
	public final void renderContent() {
		contentLayout.removeAllViews();
		feedbackPanel.removeAllViews();
		feedbackPanel.setVisibility(View.GONE);
		TextView questionNo = findViewById(R.id.textViewQuestionNo);
		// An active session shows the question. Otherwise the else branch shows the results card
		// if a session exists, or the intro card if not.
		boolean active = session != null && !session.isOver();
		questionNo.setVisibility(active ? View.VISIBLE : View.GONE);
		if (active) {
			// The index is zero-based, so index 2 of a 10-question order shows as 3 of 10.
			questionNo.setText(getString(R.string.practice_counter, ((QuizState) session.second).index + 1, ((QuizState) session.second).order.size()));
			LinearLayout stateRow = new LinearLayout(this);
			stateRow.setGravity(Gravity.CENTER_VERTICAL);
			contentLayout.addView(stateRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView status = UiHelper.addSectionLabel(this, stateRow, getString(R.string.practice_question_number, ((QuizState) session.second).index + 1, ((QuizState) session.second).order.size()));
			status.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
			// Until a correct answer has been counted, a pending text replaces the accuracy
			// percentage.
			TextView accuracy = UiHelper.addLabelView(this, stateRow,
					((QuizState) session.second).correctCount == 0 ? getString(R.string.practice_accuracy_pending) : getString(R.string.practice_accuracy, session.accuracy()), 13, true);
			accuracy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			accuracy.setTextColor(theme.accentColor);
			ViewCompatHelper.setScreenReaderFocusable(accuracy, false);
			BitmapDrawable drawable = null;
			ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
			progress.setId(R.id.practiceProgress);
			progress.setProgressDrawable(ContextDrawableCompat.getDrawable(this, R.drawable.progress_game));
			progress.setMax(((QuizState) session.second).order.size());
			QuizState progressState = (QuizState) session.second;
			// The bar counts the current question once it is finished. For example, index 4 of 10
			// shows 4 while open and 5 after a correct answer.
			progress.setProgress(progressState.index + (progressState.finished ? 1 : 0));
			progress.setProgressTintList(ColorStateList.valueOf(theme.accentColor));
			// The bar is hidden from accessibility because the counter text already states the
			// same position.
			progress.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			contentLayout.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(this, 6.0F)));
			QuizConfig config = session.currentQuestion();
			LinearLayout prompt = UiHelper.addCard(this, contentLayout);
			// The question fields are read by the role they play below: preterite names an image
			// asset, participle is the explanation, gerund is extra text, meaning is the correct
			// answer and infinitive is the prompt text.
			String promptType = config.preterite;
			String explanation = config.participle;
			String answers = config.gerund;
			String meaning = config.meaning;
			String text = config.infinitive;
			// A picture label wins whenever an image name is set. Otherwise a prompt containing
			// the five-underscore gap gets the gap label, and any other prompt gets the question
			// label.
			TextView promptLabel = UiHelper.addSectionLabel(this, prompt,
					getString(!promptType.isEmpty() ? R.string.practice_picture_label : text.contains("_____") ? R.string.practice_gap_label : R.string.practice_question_label));
			promptLabel.setGravity(Gravity.CENTER);
			if (!promptType.isEmpty()) {
				ImageView image = new ImageView(this);
				image.setId(R.id.practiceImage);
				String assetPath = PracticeQuizBank.resolveAssetPath(this, promptType);
				BitmapFactory.Options options = new BitmapFactory.Options();
				if (assetPath != null) {
					// The first pass decodes only the image bounds into outWidth and outHeight,
					// without allocating pixels. If the asset cannot be opened, assetPath is
					// cleared and the image view is left empty.
					options.inJustDecodeBounds = true;
					try (InputStream stream = getAssets().open(assetPath)) {
						BitmapFactory.decodeStream(stream, null, options);
					} catch (IOException ignored) {
						assetPath = null;
					}
				}
				// The sample size is a power of two chosen from the bounds pass. A 3000x2000 image
				// goes from 1 to 2 (1500 is still over 1024) to 4, so it decodes at 750x500.
				if (assetPath != null) {
					// Halve the sample size until the decoded image fits in 1024x1024
					options.inSampleSize = 1;
					while (options.outWidth / options.inSampleSize > 1024 || options.outHeight / options.inSampleSize > 1024) options.inSampleSize *= 2;
					options.inJustDecodeBounds = false;
					try (InputStream stream = getAssets().open(assetPath)) {
						Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
						if (bitmap != null) drawable = new BitmapDrawable(getResources(), bitmap);
					} catch (IOException error) {
						Log.e("PracticeQuizBank", "Could not load quiz image " + promptType, error);
					}
				}
				// The drawable is still null if the path did not resolve or decoding failed. The
				// view is added anyway and keeps its 180dp height.
				image.setImageDrawable(drawable);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setContentDescription(getString(R.string.practice_image_prompt, getString(R.string.language)));
				prompt.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(this, 180.0F)));
			} else if (!text.isEmpty()) {
				// Once the question is finished, the gap is filled with the correct answer. For
				// example, "Yo _____ pan" with meaning "como" reads "Yo como pan".
				boolean revealed = ((QuizState) session.second).finished;
				TextView text2 = UiHelper.addLabelView(this, prompt, revealed ? text.replace("_____", meaning) : text, 24, true);
				text2.setId(R.id.practicePrompt);
				text2.setGravity(Gravity.CENTER);
				text2.setLineSpacing(UiHelper.dpToPx(this, 3.0F), 1.0F);
			}
			if (!answers.isEmpty()) {
				TextView example = UiHelper.addLabelView(this, prompt, answers, 15, false);
				UiHelper.styleSecondaryText(this, example);
				example.setGravity(Gravity.CENTER);
			}
			// The explanation appears only after the question is finished, so it cannot reveal the
			// answer early.
			if (((QuizState) session.second).finished && !explanation.isEmpty()) {
				UiHelper.addSectionLabel(this, prompt, getString(R.string.practice_why));
				UiHelper.addLabelView(this, prompt, explanation, 17, false).setId(R.id.practiceExplanation);
			}
			for (int index = 0; index < ((QuizState) session.second).choices.size(); ++index) {
				String choice = ((QuizState) session.second).choices.get(index);
				// Each option reuses a fixed id by position, so views rebuilt on every render keep
				// stable ids.
				Button option = UiHelper.addButton(this, contentLayout, multiChoiceButtonIds[index], choice, new OptionAction(this, 4, choice));
				boolean selected = ((QuizState) session.second).answered.contains(choice);
				boolean correctChoice = ((QuizState) session.second).finished && choice.equals(meaning);
				// A picked choice gets style 3 even if it is also correct. The correct choice gets
				// style 2 only once finished, and every other choice gets style 1.
				UiHelper.styleOptionButton(this, option, selected ? 3 : correctChoice ? 2 : 1);
				option.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				if (selected || correctChoice) {
					UiHelper.setIconDrawable(this, option, correctChoice ? R.drawable.ic_practice_check : R.drawable.ic_practice_close, UiHelper.getColorCompat(this, correctChoice ? R.color.game_correct_text : R.color.game_wrong_text));
					option.setContentDescription(choice + ". " + getString(correctChoice ? R.string.practice_correct : R.string.practice_wrong));
				}
				if (((QuizState) session.second).finished && !correctChoice) option.setAlpha(0.5f);
				// A choice already picked is disabled, and once the question is finished every
				// choice is disabled.
				option.setEnabled(!selected && !((QuizState) session.second).finished);
			}
			// The feedback panel stays hidden, as set at the top, until the user has picked at
			// least one option.
			if (!((QuizState) session.second).finished && ((QuizState) session.second).answered.isEmpty()) return;
			// Being finished counts as a correct answer here. Answers present without a finished
			// state produce the wrong-answer panel, with a retry icon and no Next button.
			boolean correct = ((QuizState) session.second).finished;
			// In landscape, correct feedback is laid out horizontally, with the message taking the
			// spare width and the Next button fixed at 200dp beside it.
			boolean stacked = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			int color = UiHelper.getColorCompat(this, correct ? R.color.game_correct_text : R.color.game_wrong_text);
			int fill = UiHelper.getColorCompat(this, correct ? R.color.game_correct_fill : R.color.game_wrong_fill);
			feedbackPanel.setVisibility(View.VISIBLE);
			feedbackPanel.setOrientation(stacked && correct ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			feedbackPanel.setGravity(Gravity.CENTER_VERTICAL);
			feedbackPanel.setBackground(UiHelper.createCardDrawable(this, fill, 0));
			LinearLayout feedback = new LinearLayout(this);
			feedback.setGravity(Gravity.CENTER_VERTICAL);
			feedbackPanel.addView(feedback, stacked && correct ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F) : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			View icon = UiHelper.addIconButton(this, feedback, correct ? R.drawable.ic_practice_check : R.drawable.ic_practice_retry, color, UiHelper.getColorCompat(this, R.color.home_surface), 44);
			((LinearLayout.LayoutParams) icon.getLayoutParams()).setMarginEnd(UiHelper.dpToPx(this, 14.0F));
			LinearLayout messageStack = new LinearLayout(this);
			messageStack.setOrientation(LinearLayout.VERTICAL);
			feedback.addView(messageStack, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
			TextView verdict = UiHelper.addLabelView(this, messageStack, getString(correct ? R.string.practice_correct : R.string.practice_wrong), 18, true);
			verdict.setId(R.id.practiceFeedback);
			verdict.setPadding(0, 0, 0, UiHelper.dpToPx(this, 3.0F));
			verdict.setTextColor(color);
			TextView answer = UiHelper.addLabelView(this, messageStack, correct ? session.currentQuestion().meaning : getString(R.string.practice_wrong_detail), correct ? 20 : 14, false);
			answer.setId(R.id.practiceFeedbackAnswer);
			answer.setPadding(0, 0, 0, 0);
			answer.setTextColor(color);
			// Wrong-answer feedback ends here, so the only way forward is to pick another enabled
			// option.
			if (!correct) return;
			QuizState nextState = (QuizState) session.second;
			// The label switches to Finish on the last question: index 9 of a 10-question order
			// gives 9 + 1 == 10.
			Button nextButton = UiHelper.addButton(this, feedbackPanel, R.id.practiceNext, getString(nextState.index + 1 == nextState.order.size() ? R.string.practice_finish : R.string.practice_next),
					new PracticeQuizAction(this, 2));
			UiHelper.styleAnswerButton(this, nextButton, theme, 2);
			nextButton.setTypeface(nextButton.getTypeface(), Typeface.BOLD);
			UiHelper.setIconDrawable(this, nextButton, R.drawable.ic_practice_forward, nextButton.getCurrentTextColor());
			if (stacked) {
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(UiHelper.dpToPx(this, 200.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
				buttonParams.setMarginStart(UiHelper.dpToPx(this, 16.0F));
				nextButton.setLayoutParams(buttonParams);
			}
		} else {
			// This branch runs when there is no session, or when the session is over. An existing
			// session here means the results card.
			boolean complete = session != null;
			int accuracy = complete ? session.accuracy() : 0;
			// Accuracy of 90 or more uses the correct colour, 50 to 89 amber, and anything lower
			// the wrong colour. For example, 75 gives amber. Only 90 and above also changes the
			// icon background.
			int accent = complete ? UiHelper.getColorCompat(this, accuracy >= 90 ? R.color.game_correct_text : accuracy >= 50 ? R.color.practice_amber : R.color.game_wrong_text) : theme.accentColor;
			int backgroundColor = complete ? UiHelper.getColorCompat(this, accuracy >= 90 ? R.color.game_correct_fill : R.color.home_background) : UiHelper.getColorCompat(this, R.color.home_background);
			LinearLayout card = UiHelper.addCard(this, contentLayout);
			UiHelper.addIconButton(this, card, complete ? R.drawable.ic_practice_check : R.drawable.ic_home_list, accent, backgroundColor, 64);
			UiHelper.addSectionLabel(this, card, getString(complete ? R.string.practice_complete : R.string.practice_at_your_pace));
			if (complete) {
				UiHelper.addLabelView(this, card, getString(R.string.practice_accuracy, accuracy), 36, true).setTextColor(accent);
				// Only exactly 100 counts as perfect, 70 or more as great, and everything lower
				// gets the keep-going message.
				UiHelper.addLabelView(this, card, getString(accuracy == 100 ? R.string.practice_perfect : accuracy >= 70 ? R.string.practice_great : R.string.practice_keep_going), 24, true);
				TextView result = UiHelper.addLabelView(this, card,
						getResources().getQuantityString(R.plurals.practice_result, ((QuizState) session.second).order.size(), ((QuizState) session.second).order.size(), accuracy), 17, false);
				result.setId(R.id.practiceResult);
				UiHelper.styleSecondaryText(this, result);
			} else {
				UiHelper.addLabelView(this, card, quiz.infinitive, 28, true);
				UiHelper.styleSecondaryText(this, UiHelper.addLabelView(this, card, quiz.translation, 17, false));
				// The intro promises at most ten questions. A quiz with 25 items shows 10, and one
				// with 6 items shows 6.
				int questionCount = Math.min(10, quiz.items.size());
				UiHelper.addSectionLabel(this, card, getResources().getQuantityString(R.plurals.practice_question_count, questionCount, questionCount) + " · " + getString(R.string.practice_untimed));
			}
			// The same start action, code 0, serves both the first play and a replay. The return
			// button with code 1 is added only after a completed session.
			Button begin = UiHelper.addButton(this, contentLayout, R.id.practiceStart, getString(complete ? R.string.practice_again : R.string.practice_play), new PracticeQuizAction(this, 0));
			UiHelper.styleAnswerButton(this, begin, LanguageTheme.forLanguage(this, getString(R.string.language)), 1);
			begin.setTypeface(begin.getTypeface(), Typeface.BOLD);
			if (complete) {
				UiHelper.addButton(this, contentLayout, View.NO_ID, getString(R.string.practice_return), new PracticeQuizAction(this, 1));
			}
		}
	}
}
