/*
 * Runs a timed "snap" game on verb forms. Card one shows a form in the target language, with its
 * leading pronoun cut off for languages in the reflexive list, and card two shows an English form.
 * The player presses SNAP when the two cards match. startGame draws the entries, and
 * showNextQuestion builds each pair of cards. showNextQuestion also starts a three-second handler
 * timer and a matching progress-bar countdown. When the timer fires, advanceRunnable calls
 * showNextQuestion again, so the cards keep cycling while running is true. onPause and onDestroy
 * stop the timer, and onResume restarts the cycle. onSaveInstanceState keeps the drawn entries'
 * ids, the score, the lives lost and the running flag.
 */
package com.evdarex.verbblitz;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.log.ClickAction;
import app.log.UiHelper;
import app.quiz.LanguageTheme;
import app.quiz.ReflexivePronouns;
import app.quiz.VerbTable2;
import app.ui.ClickDispatcher;

import com.evdarex.verbblitz.spanish.R;

import java.util.ArrayList;
import java.util.Random;

public class SnapQuiz extends Activity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Bundle keys shared by onSaveInstanceState, which writes them, and onCreate, which reads them
     * back when the screen is rebuilt.
     */
    private static final String SAVED_STATE_VERBS = "verbs";
    private static final String SAVED_STATE_SCORE = "score";
    private static final String SAVED_STATE_LIVES_LOST = "livesLost";
    private static final String SAVED_STATE_RUNNING = "running";

    public TextView cardOneText;
    public TextView cardTwoText;
    public TextView snapsText;

    public ImageView life0Image;
    public ImageView life1Image;
    /**
     * The three life images in order. The first livesLost of them get the true tint flag, and the
     * array length of 3 is the ceiling for livesLost.
     */
    public ImageView[] lifeImages;
    public Button snapButton;
    public ProgressBar progressBar;

    public VerbTable2 currentEntry;
    /**
     * Holds up to ten entries, drawn by startGame or rebuilt from saved ids. A null or empty list
     * means no game has begun, which both showNextQuestion and onSaveInstanceState check for.
     */
    public ArrayList quizEntries;
    public ArrayList allEntries;

    /**
     * Carries the single three-second advance timer. onPause, onDestroy, onResume and startGame
     * all clear its callbacks, so two timers never run at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public int score;
    public int livesLost = 0;
    public boolean running;
    /**
     * questionShowing is true from the moment a pair of cards appears until onPause. currentMatch
     * records whether that pair matches, as worked out in showNextQuestion.
     */
    public Boolean questionShowing = false;
    public Boolean currentMatch = false;
    public ObjectAnimator progressAnimator;
    public LanguageTheme colorTheme;

    // Runs when a question's three seconds are up
    public final Runnable advanceRunnable = () -> {
        // Sets the "Not a match" label (state 3). showNextQuestion resets it to SNAP straight
        // away, so the label only stays when no next question follows because the game stopped or
        // has no entries.
        updateSnapButton(3);
        showNextQuestion();
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapquiz);

        colorTheme = LanguageTheme.forLanguage(this, getString(R.string.language));
        UiHelper.setupGameHeaderWindow(this, "Snap Game", colorTheme);
        UiHelper.applyContentPadding(this, findViewById(R.id.gameColumn));

        findViewById(R.id.textViewQuestionNo).setVisibility(View.GONE);
        progressBar = findViewById(R.id.gameProgress);
        // A max of 1000 gives the countdown a fine scale. showNextQuestion animates the bar from
        // this max down to 0.
        progressBar.setMax(1000);
        progressBar.setProgressTintList(ColorStateList.valueOf(colorTheme.accentColor));

        TextView cardOneCaption = findViewById(R.id.textViewCard1Caption);
        cardOneCaption.setText(getString(R.string.language));

        cardOneText = findViewById(R.id.textViewCard1);
        cardTwoText = findViewById(R.id.textViewCard2);
        snapsText = findViewById(R.id.textViewSnaps);
        snapsText.setTextColor(colorTheme.accentColor);

        life0Image = findViewById(R.id.life0);
        life1Image = findViewById(R.id.life1);
        ImageView life2Image = findViewById(R.id.life2);
        lifeImages = new ImageView[]{life0Image, life1Image, life2Image};
        for (ImageView image : lifeImages) {
            UiHelper.tintImageView(this, image, false);
        }

        snapButton = findViewById(R.id.imageButtonSnap);
        updateSnapButton(1);

        snapButton.setOnClickListener(new ClickDispatcher(6, this));

        // A copy of the application's verbs; startGame samples its entries from this list.
        allEntries = new ArrayList();
        for (Object verb : ((MyApplication) getApplication()).getVerbs()) {
            allEntries.add(verb);
        }

        // Because || short-circuits, quizEntries is assigned only when saved state exists. A fresh
        // launch, or saved ids that resolve to nothing, shows the rules dialog instead of
        // restoring.
        if (savedInstanceState == null || (quizEntries = UiHelper.resolveWords((MyApplication) getApplication(), savedInstanceState.getIntegerArrayList(SAVED_STATE_VERBS))).isEmpty()) {
            var verbName = getString(R.string.language);
            var rules = "The " + verbName + " and English phrases will change every few seconds. When the " + verbName + " matches the English translation, click SNAP. Be careful though - you only have three chances to get it wrong! Try to reach 10 snaps.";
            UiHelper.showVerbSetDialog(this, "Snap Game", rules, 1, new ClickAction(24, this));
        } else {
            score = savedInstanceState.getInt(SAVED_STATE_SCORE, 0);
            // Clamped so the tint loop and the lives description stay in range. For example, a
            // saved 5 becomes 3, which reads as 0 of 3 lives left.
            livesLost = Math.min(savedInstanceState.getInt(SAVED_STATE_LIVES_LOST, 0), lifeImages.length);
            // running defaults to true, so a restored game picks up its question cycle again in
            // onResume.
            running = savedInstanceState.getBoolean(SAVED_STATE_RUNNING, true);
            snapsText.setText("Snaps: " + score + "/10");
            for (int i = 0; i < lifeImages.length; i++) {
                UiHelper.tintImageView(this, lifeImages[i], i < livesLost);
            }
            updateLivesDescription();
        }
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Stops both the timer and the countdown while the screen is hidden. onResume shows a
        // fresh question rather than resuming the old one.
        handler.removeCallbacksAndMessages(null);
        cancelProgressAnimation();
        questionShowing = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (running) {
            // Clearing first leaves only one timer even if a callback is still queued. Posting
            // delays the first question until after onResume has returned.
            handler.removeCallbacksAndMessages(null);
            handler.post(this::showNextQuestion);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no entries nothing is saved, so a rebuilt screen shows the rules dialog again.
        if (quizEntries == null || quizEntries.isEmpty()) {
            return;
        }
        outState.putIntegerArrayList(SAVED_STATE_VERBS, UiHelper.extractWordIds(quizEntries));
        outState.putInt(SAVED_STATE_SCORE, score);
        outState.putInt(SAVED_STATE_LIVES_LOST, livesLost);
        outState.putBoolean(SAVED_STATE_RUNNING, running);
    }

    /**
     * Resets the score, the lives and the running flag, draws a new set of entries, and shows the
     * first pair of cards.
     */
    public static void startGame(SnapQuiz quiz) {
        quiz.handler.removeCallbacksAndMessages(null);
        quiz.score = 0;
        quiz.running = true;
        quiz.snapsText.setText("Snaps: 0/10");
        for (int i = 0; i < quiz.lifeImages.length; i++) {
            UiHelper.tintImageView(quiz, quiz.lifeImages[i], false);
        }
        // Only entries whose buildForms(false) list is non-empty qualify, because showNextQuestion
        // takes a random index into that list and nextInt fails on a size of 0.
        ArrayList indexes = new ArrayList<Integer>();
        for (int i = 0; i < quiz.allEntries.size(); i++) {
            if (!((VerbTable2) quiz.allEntries.get(i)).buildForms(false).isEmpty()) {
                indexes.add(i);
            }
        }
        Log.d("SnapQuiz", "indexes size is " + indexes.size());
        quiz.quizEntries = new ArrayList();
        // Each picked index is removed from indexes, so the entries are distinct. For example, 25
        // eligible entries give 10, 4 give 4, and none gives an empty list, in which case
        // showNextQuestion returns at once.
        while (quiz.quizEntries.size() < 10 && indexes.size() > 0) {
            int count = new Random().nextInt(indexes.size());
            int quizIndex = (int) indexes.get(count);
            VerbTable2 entry = (VerbTable2) quiz.allEntries.get(quizIndex);
            quiz.quizEntries.add(entry);
            indexes.remove(count);
        }
        quiz.livesLost = 0;
        quiz.updateLivesDescription();
        quiz.showNextQuestion();
    }

    public final void showNextQuestion() {
        if (!running || quizEntries == null || quizEntries.isEmpty()) {
            return;
        }
        updateSnapButton(1);
        // The entry is drawn with replacement on each round, so the same entry can appear again.
        int buttonOne = new Random().nextInt(quizEntries.size());
        currentEntry = (VerbTable2) quizEntries.get(buttonOne);
        ArrayList forms = currentEntry.buildForms(false);
        // buildForms(true) supplies the English text at the same positions as buildForms(false).
        // The two lists are indexed in parallel below.
        ArrayList rawProns = currentEntry.buildForms(true);
        var language = getString(R.string.language);
        var pronouns = VerbTable2.spanishPronouns;
        ArrayList prons = new ArrayList();
        for (Object form : forms) {
            String tense = (String) form;
            String pronoun = null;
            // Pronouns are cut only for languages in the reflexive list; for any other language
            // the form is shown whole.
            if (ReflexivePronouns.reflexiveLanguages.contains(language)) {
                pronoun = ReflexivePronouns.findLongestPrefix(tense, pronouns);
            }
            // Drop the leading pronoun and the space after it
            if (pronoun != null) {
                // For example, a pronoun 2 characters long cuts 3 characters, so the card text
                // starts at the fourth character.
                tense = tense.substring(pronoun.length() + 1);
            }
            prons.add(tense);
        }
        // tense1 and trans1 come from the same position, so as first chosen the two cards match.
        buttonOne = new Random().nextInt(forms.size());
        var tense1 = (String) prons.get(buttonOne);
        var trans1 = (String) rawProns.get(buttonOne);
        Log.e("trans", forms.get(buttonOne) + "/" + trans1);
        var tense2 = trans1;
        currentMatch = true;

        // nextInt(10) gives 0 to 9, so values 3 to 9, seven rounds in ten, try a different English
        // card. In the other three rounds the matching pair stays.
        if (new Random().nextInt(10) > 2) {
            ArrayList options = new ArrayList();
            // The candidates are every English form that differs from the current one, ignoring
            // case. If all of them are equal, options stays empty and the pair remains a match.
            for (Object t : rawProns) {
                if (!((String) t).equalsIgnoreCase(tense2)) {
                    options.add(t);
                }
            }
            if (!options.isEmpty()) {
                tense2 = (String) options.get(new Random().nextInt(options.size()));
                currentMatch = false;
                // A different English text can still be correct when two positions share the same
                // cut form. For example, if positions 1 and 3 both show X on card one and tense2
                // came from position 3, this loop finds that pair and sets currentMatch back to
                // true.
                for (int i = 0; i < rawProns.size() && i < prons.size(); i++) {
                    if (((String) prons.get(i)).equalsIgnoreCase(tense1) && ((String) rawProns.get(i)).equalsIgnoreCase(tense2)) {
                        currentMatch = true;
                        break;
                    }
                }
            }
        }

        cardOneText.setText(UiHelper.buildTitleWithSubtitle(tense1, ""));
        cardTwoText.setText(tense2);
        pulseView(cardOneText);
        pulseView(cardTwoText);
        // The timer and the countdown both last 3000 ms, so the bar reaches 0 just as
        // advanceRunnable fires.
        questionShowing = true;
        handler.postDelayed(advanceRunnable, 3000L);
        // Cancels any earlier animator so that two animators never drive the bar at once.
        cancelProgressAnimation();
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getMax(), 0);
        progressAnimator.setDuration(3000L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    /**
     * Shrinks the view to 97% about its centre over 100 ms. The second animation starts at 100 ms
     * and grows the view back over the next 100 ms, giving a 200 ms pulse that ends at full size.
     */
    public static void pulseView(View v) {
        var pulseDuration = 100;
        var pulseStartOffset = 100;
        Animation scaleDown = new ScaleAnimation(1f, 0.97f, 1f, 0.97f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDown.setDuration(pulseDuration);

        Animation scaleUp = new ScaleAnimation(0.97f, 1f, 0.97f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUp.setDuration(pulseDuration);
        scaleUp.setStartOffset(pulseStartOffset);

        // Passing true makes both child animations share the set's linear interpolator.
        AnimationSet pulse = new AnimationSet(true);
        pulse.setInterpolator(new LinearInterpolator());
        pulse.addAnimation(scaleDown);
        pulse.addAnimation(scaleUp);

        v.startAnimation(pulse);
    }

    public final void updateLivesDescription() {
        // For example, livesLost 1 gives "2 of 3 lives left" as the row's accessibility
        // description.
        var numberLeft = lifeImages.length - livesLost;
        findViewById(R.id.livesRow).setContentDescription(numberLeft + " of " + lifeImages.length + " lives left");
    }

    /**
     * State 1 gives SNAP, 2 gives "Correct!" and 3 gives "Not a match". Any other value gets the
     * SNAP text but is still passed on to styleAnswerButton.
     */
    public final void updateSnapButton(int state) {
        UiHelper.styleAnswerButton(this, snapButton, colorTheme, state);
        switch (state) {
            case 2:
                snapButton.setText("Correct!");
                break;
            case 3:
                snapButton.setText("Not a match");
                break;
            case 1:
            default:
                snapButton.setText("SNAP");
                break;
        }
    }

    /**
     * Nulling the field after cancelling lets onPause and showNextQuestion call this again and
     * again without harm.
     */
    public final void cancelProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }
}
