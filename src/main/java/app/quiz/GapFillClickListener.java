/*
 * Handles taps in the gap-fill game. Mode 0 checks the typed answer as a whole; any other mode
 * treats the tapped button as a guess for the next hidden letter. Both paths act only while
 * activity.inputLocked is true, count an attempt, and update colours and score. On a finished
 * answer they set inputLocked to false and advancePending to true before posting a GapFillTask
 * that moves to the next question. Clearing inputLocked makes later taps do nothing until then.
 */
package app.quiz;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import app.feedback.ButtonResetTask;
import app.log.UiHelper;
import com.evdarex.verbblitz.GapFill;
import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.spanish.R;

import java.util.Locale;

public final class GapFillClickListener implements View.OnClickListener {
    public final int mode;
    public final GapFill activity;

    public GapFillClickListener(GapFill activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // check the typed answer
                if (activity.inputLocked) {
                    activity.totalAttempts++;
                    // The comparison ignores case, so "Hablo" is accepted for "hablo". A wrong
                    // answer only turns the text red and leaves input open for another try.
                    if (activity.answerInput.getText().toString().equalsIgnoreCase(activity.currentAnswer)) {
                        activity.inputLocked = false;
                        activity.advancePending = true;
                        activity.soundHolder.play(R.raw.correct);
                        activity.correctAttempts++;
                        activity.answerInput.setTypeface(null, Typeface.BOLD);
                        activity.answerInput.setTextColor(UiHelper.getColorCompat(activity, R.color.game_correct_text));
                        // GapFillTask mode 1 runs advanceQuestion after 1.5 seconds, leaving the
                        // bold green answer on screen meanwhile.
                        activity.uiHandler.postDelayed(new GapFillTask(activity, 1), 1500L);
                    } else {
                        activity.answerInput.setTextColor(UiHelper.getColorCompat(activity, R.color.game_wrong_text));
                    }
                    activity.recalculateScore();
                }
                return;
            default:
                {
                    // actions for tapping hint chip
                    Button clickedBtn = (Button) v;
                    final Handler currentHandler = activity.uiHandler;
                    // The count check keeps the get below in range; once every letter is revealed,
                    // further taps are ignored.
                    if (this.activity.inputLocked && (activity.revealedLetterCount < activity.answerLetters.size())) {
                        String clickedLetter = ((String) clickedBtn.getText()).toLowerCase(Locale.ROOT);
                        VerbTable2 thisVerb = activity.selectedVerbs.get(activity.turnIndex);
                        // the running index is the correct letter
                        String tileLetter = activity.answerLetters.get(activity.revealedLetterCount);
                        activity.totalAttempts++;
                        if (clickedLetter.equalsIgnoreCase(tileLetter)) {
                            // guess matched letter, so hide tile and append to typed answer
                            activity.answerInput.setText(activity.answerInput.getText() + clickedLetter.toLowerCase(Locale.ROOT));
                            activity.answerInput.setTextColor(UiHelper.getColorCompat(this.activity, R.color.game_correct_text));
                            // The count is advanced before the test, so with three letters the
                            // third correct tap raises it to 3 and completes the word.
                            boolean wordComplete = (++activity.revealedLetterCount >= activity.answerLetters.size());
                            activity.refreshAnswerTiles(false, wordComplete);
                            if (wordComplete) {
                                // all letters found via hint chips
                                // disable keyboard
                                activity.inputLocked = false;
                                activity.advancePending = true;
                                activity.dictionaryInfoText.setText(activity.originalAnswer);
                                activity.dictionaryInfoText.setTypeface(null, Typeface.BOLD);
                                activity.dictionaryInfoText.setTextColor(UiHelper.getColorCompat(activity, R.color.game_correct_text));
                                activity.soundHolder.play(R.raw.correct);
                                activity.answerInput.setTypeface(null, Typeface.BOLD);
                                ((MyApplication) activity.getApplication()).incrementConfidence(thisVerb);
                                // move on after 750ms
                                currentHandler.postDelayed(new GapFillTask(activity, 0), 750L);
                            }
                            // Hiding the matched button stops the same chip from being tapped
                            // again, since an invisible view takes no clicks.
                            activity.correctAttempts++;
                            clickedBtn.setVisibility(View.INVISIBLE);
                        } else {
                            // guess was wrong so play error sound
                            activity.soundHolder.play(R.raw.incorrect);
                            // mark the answer wrong
                            activity.answerInput.setTextColor(UiHelper.getColorCompat(activity, R.color.game_wrong_text));
                            activity.refreshAnswerTiles(true, false);
                            // show wrong feedback
                            UiHelper.styleOptionButton(activity, clickedBtn, 3);
                            // ButtonResetTask restores the button after 600 ms, and the miss is
                            // recorded against this verb through incrementFails.
                            currentHandler.postDelayed(new ButtonResetTask(activity, clickedBtn, 4, false), 600L);
                            ((MyApplication) activity.getApplication()).incrementFails(thisVerb);
                        }
                        // refresh the score
                        activity.recalculateScore();
                    }
                    return;
                }
        }
    }
}
