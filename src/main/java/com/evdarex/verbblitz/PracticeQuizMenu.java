/*
 * Lists every practice quiz in the application's bank as a tappable card showing the verb, its
 * translation and its last score. The cards are built in onResume rather than onCreate, so a score
 * saved while a quiz was open shows up on return. Scores are looked up by the quiz's displayName,
 * the same field the quiz screen matches its "quiz_id" extra against. Tapping a card hands that
 * quiz to a PracticeQuizStartListener.
 */
package com.evdarex.verbblitz;

import common.PracticeQuizBank;
import app.log.UiHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.verbblitz.spanish.R;

import app.ui.ThemedActivity;


import app.quiz.LanguageTheme;
import app.quiz.Quiz;
import app.quiz.PracticeQuizStartListener;

import app.color.ColorUtils;

/**
 * Practice-quiz menu.  Reads the last scores from {@code practice_quiz_scores}.
 */
public class PracticeQuizMenu extends ThemedActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.setupPracticeQuiz(this, getString(R.string.practice_quizzes));
	}

	@Override
	public final void onResume() {
		super.onResume();
		LinearLayout menu = findViewById(R.id.practiceContent);
		// Clearing the container first keeps repeated resumes from stacking duplicate cards.
		menu.removeAllViews();
		UiHelper.addLabelView(this, menu, getString(R.string.practice_menu_intro), 15, false);
		SharedPreferences scores = getSharedPreferences("practice_quiz_scores", Context.MODE_PRIVATE);
		PracticeQuizBank bank = ((MyApplication) getApplication()).getPracticeQuizBank();
		for (Quiz quiz : bank.quizzes) {
			LinearLayout card = UiHelper.addCard(this, menu);
			// The ripple uses the stroke colour over the card's existing background. A white card
			// drawable serves as the mask, keeping the ripple within the card's shape.
			card.setBackground(new RippleDrawable(ColorStateList.valueOf(UiHelper.getColorCompat(this, R.color.home_stroke)), card.getBackground(), UiHelper.createCardDrawable(this, Color.WHITE, 0)));
			card.setFocusable(true);
			String translation = quiz.translation;
			UiHelper.addLabelView(this, card, quiz.infinitive, 20, true);
			TextView definition = UiHelper.addLabelView(this, card, translation, 15, false);
			UiHelper.styleSecondaryText(this, definition);
			definition.setMaxLines(3);
			definition.setEllipsize(TextUtils.TruncateAt.END);
			// A negative score means the quiz has not been played yet
			int score = scores.getInt(quiz.displayName, -1);
			String status = score < 0 ? getString(R.string.practice_not_played) : getString(R.string.practice_last_score, score);
			LinearLayout footer = new LinearLayout(this);
			footer.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			footerParams.topMargin = UiHelper.dpToPx(this, 10.0F);
			card.addView(footer, footerParams);
			TextView scoreText = UiHelper.addLabelView(this, footer, status, 13, false);
			scoreText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// An unplayed quiz uses the secondary text colour. Otherwise 90 or above is green, 50
			// to 89 amber and below 50 red, so a last score of 65 shows amber.
			int accent = UiHelper.getColorCompat(this, score < 0 ? R.color.home_text_secondary : score >= 90 ? R.color.game_correct_text : score >= 50 ? R.color.practice_amber : R.color.game_wrong_text);
			scoreText.setTextColor(accent);
			scoreText.setPadding(UiHelper.dpToPx(this, 10.0F), UiHelper.dpToPx(this, 6.0F), UiHelper.dpToPx(this, 10.0F), UiHelper.dpToPx(this, 6.0F));
			// The score pill is filled with a faint tint of the same accent colour, at alpha 20.
			scoreText.setBackground(UiHelper.createCardDrawable(this, ColorUtils.withAlpha(accent, 20), 0));
			View spacer = new View(this);
			// The zero-width weighted spacer pushes the arrow to the far end of the footer.
			footer.addView(spacer, new LinearLayout.LayoutParams(0, 1, 1.0F));
			ImageView arrow = new ImageView(this);
			arrow.setImageResource(R.drawable.ic_practice_forward);
			arrow.setColorFilter(LanguageTheme.forLanguage(this, getString(R.string.language)).accentColor);
			arrow.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			footer.addView(arrow, new LinearLayout.LayoutParams(UiHelper.dpToPx(this, 22.0F), UiHelper.dpToPx(this, 22.0F)));
			// A single description covers the verb, translation and score, so a screen reader
			// reads the focusable card as one item. The arrow is excluded from accessibility.
			card.setContentDescription(quiz.infinitive + ". " + translation + ". " + status);
			card.setFocusable(true);
			card.setOnClickListener(new PracticeQuizStartListener(this, quiz));
		}
	}
}
