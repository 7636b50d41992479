/*
 * Routes view clicks through one listener: kind picks the branch, and target is cast to the type
 * that branch expects. Dialog button presses send that button's stored message, then send message
 * 1, carrying the dialog, to the dialog's handler. Small branches finish an action mode or an
 * activity, or collapse a toolbar's expanded item. Three answer-choice quizzes and the snap quiz
 * lock input with a flag, update counters and a score display, and record confidence or failure
 * with the application; while play continues, they post follow-up work on the activity's Handler.
 * Any other kind flips the verb table's flag and reloads its page.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.actionmode.ActionModeController;
import app.log.UiHelper;
import app.menu.ToolbarMenuItem;
import app.quiz.SnapQuizDialogClick;
import app.quiz.TranslationQuizTask;
import app.quiz.VerbTable2;
import app.widget.ExpandedViewPresenter;

import com.evdarex.verbblitz.ConjQuiz;
import com.evdarex.verbblitz.MultiChoice;
import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.SnapQuiz;
import com.evdarex.verbblitz.TranslationQuiz;
import com.evdarex.verbblitz.VerbTable;
import com.evdarex.verbblitz.spanish.R;

/**
 * Kind is fixed at construction and selects the branch in onClick; target must be of that branch's
 * type, since every branch casts it without checking.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;

    public final Object target;

    
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Message message;
        int index = 0;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                Message message2 = null;
                AlertDialogButtons alertDialogButtons = (AlertDialogButtons)target;
                // Message.obtain copies the stored message, so the template stays intact and can
                // be sent again on a later click; only the button that matches view is used.
                if (view == alertDialogButtons.positiveButton && (message = alertDialogButtons.positiveMessage) != null) {
                    message2 = Message.obtain(message);
                } else if (view == alertDialogButtons.negativeButton && (message = alertDialogButtons.negativeMessage) != null) {
                    message2 = Message.obtain(message);
                } else if (view == alertDialogButtons.neutralButton && (message = alertDialogButtons.neutralMessage) != null) {
                    message2 = Message.obtain(message);
                }
                // A button with no stored message, or a view that is none of the three buttons,
                // sends nothing here but still reaches the step below.
                if (message2 != null) {
                    message2.sendToTarget();
                }
                // Sent on every click in this branch, after any button message, with the dialog as
                // the message object.
                alertDialogButtons.handler.obtainMessage(1, alertDialogButtons.dialog).sendToTarget();
                break;
            case 1:
                ((ActionModeController)target).finish();
                break;
            case 2:
                // collapse the toolbar's expanded action view, if any
                ExpandedViewPresenter presenter = ((Toolbar)target).expandedPresenter;
                // A missing presenter or no expanded item leaves nothing to collapse, so the click
                // then does nothing.
                ToolbarMenuItem menuItem = presenter == null ? null : presenter.expandedItem;
                if (menuItem != null) {
                    menuItem.collapseActionView();
                }
                break;
            case 3:
                ConjQuiz conjQuiz = (ConjQuiz)target;
                // answersOpen is cleared before anything else, so taps that arrive after the
                // first are ignored until it is set again.
                if (conjQuiz.answersOpen) {
                    Button selectedButton2 = (Button)view;
                    Handler conjHandler = conjQuiz.handler;
                    if (conjQuiz.answersOpen) {
                        conjQuiz.answersOpen = false;
                        Log.e("MultiChoice", "button pressed : " + selectedButton2);
                        Log.e("Multichoice", "correct answer : " + conjQuiz.correctAnswer);
                        Object tag = selectedButton2.getTag();
                        // A String tag wins over the visible text as the answer to grade, so a
                        // button can show one label and be checked against another.
                        final String entry = tag instanceof String ? (String)tag : selectedButton2.getText().toString();
                        ConjQuiz.animatePress(selectedButton2);
                        // Counted before grading, so right and wrong answers both enter the
                        // divisor of the score below.
                        conjQuiz.totalCount = conjQuiz.totalCount + 1;
                        // equalsIgnoreCase means an answer differing only in letter case is still
                        // graded correct.
                        if (entry.equalsIgnoreCase(conjQuiz.correctAnswer)) {
                            conjQuiz.correctCount = conjQuiz.correctCount + 1;
                            UiHelper.styleOptionButton(conjQuiz, selectedButton2, 2);
                            ((MyApplication)conjQuiz.getApplication()).incrementConfidence(conjQuiz.currentItem);
                            conjQuiz.advancePending = true;
                            // fade out every other choice
                            while (index < conjQuiz.choiceButtons.size()) {
                                Button otherButton = conjQuiz.choiceButtons.get(index);
                                if (selectedButton2 != otherButton) {
                                    otherButton.clearAnimation();
                                    otherButton.animate().cancel();
                                    otherButton.animate().alpha(0.25f).setDuration(500L).start();
                                }
                                index = index + 1;
                            }
                            // ConjQuizTask kind 1 runs 1250 ms later, after the 500 ms fades have
                            // ended; answersOpen is not reset in this branch.
                            conjHandler.postDelayed(new app.quiz.ConjQuizTask(conjQuiz, 1), 1250L);
                        } else {
                            // A wrong button is made unclickable so it cannot be graded again, and
                            // DeferredAction kind 2 acts on it 250 ms later.
                            selectedButton2.setClickable(false);
                            ((MyApplication)conjQuiz.getApplication()).incrementFails(conjQuiz.currentItem);
                            UiHelper.styleOptionButton(conjQuiz, selectedButton2, 3);
                            conjHandler.postDelayed(new DeferredAction(conjQuiz, 2, selectedButton2), 250L);
                        }
                        // Worked example: after 3 correct of 4 taps, 100 * 3/4 = 75.0 rounds to 75
                        // and the view shows "75%"; 2 of 3 gives 66.67, shown as "67%".
                        conjQuiz.score = Math.round(100.0f * (((float)conjQuiz.correctCount) / ((float)conjQuiz.totalCount)));
                        conjQuiz.scoreView.setText(new StringBuilder().append(conjQuiz.score).append("%").toString());
                    }
                }
                break;
            case 4:
                ((Activity)target).finish();
                break;
            case 5:
                MultiChoice multiChoice = (MultiChoice)target;
                if (multiChoice.answersOpen) {
                    Button selectedButton1 = (Button)view;
                    Handler multiHandler = multiChoice.handler;
                    if (multiChoice.answersOpen) {
                        multiChoice.answersOpen = false;
                        Log.e("MultiChoice", "button pressed : " + selectedButton1);
                        Object tag = selectedButton1.getTag();
                        final String entry3 = tag instanceof String ? (String)tag : selectedButton1.getText().toString();
                        // The expected answer comes from the verb at position turn in quizVerbs,
                        // so turn must be a valid index when a tap arrives.
                        VerbTable2 verb = (VerbTable2)multiChoice.quizVerbs.get(multiChoice.turn);
                        String expected = verb.getLinkVerb();
                        // Counted before grading, as in the conjugation branch, so the score
                        // divisor includes this tap.
                        multiChoice.total = multiChoice.total + 1;
                        if (entry3.equalsIgnoreCase(expected)) {
                            MultiChoice.pulseView(selectedButton1);
                            multiChoice.correct = multiChoice.correct + 1;
                            UiHelper.styleOptionButton(multiChoice, selectedButton1, 2);
                            ((MyApplication)multiChoice.getApplication()).incrementConfidence(verb);
                            multiChoice.advancePending = true;
                            // fade out every other option
                            while (index < multiChoice.optionButtons.size()) {
                                Button option = (Button)multiChoice.optionButtons.get(index);
                                if (selectedButton1 != option) {
                                    option.clearAnimation();
                                    option.animate().cancel();
                                    option.animate().alpha(0.25f).setDuration(500L).start();
                                }
                                index = index + 1;
                            }
                            // MultiChoiceTask kind 0 runs 1250 ms later, once the 500 ms fades are
                            // done.
                            multiHandler.postDelayed(new app.quiz.MultiChoiceTask(multiChoice, 0), 1250L);
                        } else {
                            selectedButton1.setClickable(false);
                            UiHelper.styleOptionButton(multiChoice, selectedButton1, 3);
                            ((MyApplication)multiChoice.getApplication()).incrementFails(verb);
                            // The shake animation plays while DeferredAction kind 3 waits 650 ms
                            // before acting on the disabled button.
                            selectedButton1.startAnimation(AnimationUtils.loadAnimation(multiChoice, R.anim.anim_shake_card));
                            multiHandler.postDelayed(new DeferredAction(multiChoice, 3, selectedButton1), 650L);
                        }
                        // Same percentage rule as above: with 1 correct of 2 the view shows "50%".
                        multiChoice.score = Math.round(100.0f * (((float)multiChoice.correct) / ((float)multiChoice.total)));
                        multiChoice.scoreView.setText(new StringBuilder().append(multiChoice.score).append("%").toString());
                    }
                }
                break;
            case 6:
                Log.d("SnapQuiz", "snap pressed");
                SnapQuiz snapQuiz1 = (SnapQuiz)target;
                // The pending advanceRunnable is removed on a counted press and is reposted below,
                // with a 2000 ms delay, only if the game continues.
                Runnable runnable2 = snapQuiz1.advanceRunnable;
                Handler snapHandler = snapQuiz1.handler;
                // The pulse plays on every press, even when no question is showing and nothing
                // else changes.
                SnapQuiz.pulseView(snapQuiz1.snapButton);
                // questionShowing is cleared at once, so a second press before it is set again
                // only pulses the button and scores nothing.
                if (snapQuiz1.questionShowing) {
                    snapHandler.removeCallbacks(runnable2);
                    snapQuiz1.cancelProgressAnimation();
                    snapQuiz1.questionShowing = false;
                    boolean advance2 = false;
                    // currentMatch decides whether the press counts as a snap or costs a life.
                    if (snapQuiz1.currentMatch) {
                        snapQuiz1.updateSnapButton(2);
                        snapQuiz1.score = snapQuiz1.score + 1;
                        SnapQuiz.pulseView(snapQuiz1.snapsText);
                        ((MyApplication)snapQuiz1.getApplication()).incrementConfidence(snapQuiz1.currentEntry);
                        // The target is fixed at 10, so after the fourth hit the label reads
                        // "Snaps: 4/10".
                        snapQuiz1.snapsText.setText(new StringBuilder().append("Snaps: ").append(snapQuiz1.score).append("/").append(10).toString());
                        // Reaching 10 ends play: running is cleared, all pending callbacks and
                        // messages on the handler are dropped, and a replay dialog is prepared
                        // whose buttons use SnapQuizDialogClick kinds 1 and 0.
                        if (snapQuiz1.score >= 10) {
                            snapQuiz1.running = false;
                            snapHandler.removeCallbacksAndMessages(null);
                            snapQuiz1.cancelProgressAnimation();
                            AlertDialogHost dialogHost1 = new AlertDialogHost(snapQuiz1);
                            AlertParams params1 = dialogHost1.params;
                            params1.title = "Well done!";
                            params1.message = "You got all 10 snaps! Do you want to play again?";
                            dialogHost1.setPositiveButton(new SnapQuizDialogClick(snapQuiz1, 1));
                            dialogHost1.setNegativeButton(new SnapQuizDialogClick(snapQuiz1, 0));
                            UiHelper.tintDialogButtons(dialogHost1, snapQuiz1.colorTheme);
                        } else {
                            advance2 = true;
                        }
                    } else {
                        snapQuiz1.updateSnapButton(3);
                        ((MyApplication)snapQuiz1.getApplication()).incrementFails(snapQuiz1.currentEntry);
                        // livesLost indexes the next life image before it is raised, so the first
                        // miss tints lifeImages[0]; with 3 images, the third miss makes livesLost
                        // 3 and ends the game below, which keeps the index in range.
                        UiHelper.tintImageView(snapQuiz1, snapQuiz1.lifeImages[snapQuiz1.livesLost], true);
                        snapQuiz1.livesLost = snapQuiz1.livesLost + 1;
                        snapQuiz1.updateLivesDescription();
                        // Losing every life ends play as in the win case, but the dialog's buttons
                        // use SnapQuizDialogClick kinds 3 and 2.
                        if (snapQuiz1.livesLost >= snapQuiz1.lifeImages.length) {
                            snapQuiz1.running = false;
                            snapHandler.removeCallbacksAndMessages(null);
                            snapQuiz1.cancelProgressAnimation();
                            AlertDialogHost dialogHost2 = new AlertDialogHost(snapQuiz1);
                            AlertParams params2 = dialogHost2.params;
                            params2.title = "Sorry!";
                            params2.message = "You ran out of lives! Do you want to play again?";
                            dialogHost2.setPositiveButton(new SnapQuizDialogClick(snapQuiz1, 3));
                            dialogHost2.setNegativeButton(new SnapQuizDialogClick(snapQuiz1, 2));
                            UiHelper.tintDialogButtons(dialogHost2, snapQuiz1.colorTheme);
                        } else {
                            advance2 = true;
                        }
                    }
                    // Only a game that is still running reschedules the advance step, 2000 ms out.
                    if (advance2) {
                        snapHandler.postDelayed(runnable2, 2000L);
                    }
                }
                break;
            case 7:
                TranslationQuiz translationQuiz = (TranslationQuiz)target;
                if (translationQuiz.answering) {
                    Button selectedButton3 = (Button)view;
                    Handler translationHandler = translationQuiz.handler;
                    if (translationQuiz.answering) {
                        translationQuiz.answering = false;
                        Log.e("MultiChoice", "button pressed : " + selectedButton3);
                        // Only the visible text is graded here; unlike the other two answer
                        // branches, tags are not read.
                        String chosen = selectedButton3.getText().toString();
                        // Counted before grading, so the score divisor includes this answer.
                        translationQuiz.totalAnswered = translationQuiz.totalAnswered + 1;
                        // A right answer moves on through TranslationQuizTask kind 0 after 800 ms;
                        // a wrong one disables the button and runs kind 1 after 350 ms.
                        if (chosen.equalsIgnoreCase(translationQuiz.correctAnswer)) {
                            translationQuiz.correctCount = translationQuiz.correctCount + 1;
                            ((MyApplication)translationQuiz.getApplication()).incrementConfidence(translationQuiz.currentEntry);
                            translationQuiz.advancePending = true;
                            selectedButton3.setBackgroundColor(-1727987968);
                            selectedButton3.setTextColor(-16755456);
                            translationHandler.postDelayed(new TranslationQuizTask(translationQuiz, 0), 800L);
                        } else {
                            selectedButton3.setClickable(false);
                            ((MyApplication)translationQuiz.getApplication()).incrementFails(translationQuiz.currentEntry);
                            selectedButton3.setBackgroundColor(-1711341568);
                            selectedButton3.setTextColor(Color.WHITE);
                            translationHandler.postDelayed(new TranslationQuizTask(translationQuiz, 1), 350L);
                        }
                        // Same percentage rule as before: 5 correct of 8 gives 62.5, which
                        // Math.round turns into 63, shown as "63%".
                        translationQuiz.score = Math.round(100.0f * (((float)translationQuiz.correctCount) / ((float)translationQuiz.totalAnswered)));
                        translationQuiz.scoreText.setText(new StringBuilder().append(translationQuiz.score).append("%").toString());
                    }
                }
                break;
            default:
                // Reached for kind 8 and above or any negative kind. The flag is flipped before
                // the page is rebuilt; both paths then load the page as UTF-8 HTML and differ only
                // in the button label.
                VerbTable verbTable = (VerbTable)target;
                verbTable.defaultFlag = !verbTable.defaultFlag;
                String s = verbTable.verb.buildHtmlPage();
                if(verbTable.defaultFlag){
                    verbTable.verb.getClass();
                    verbTable.webView.loadData(s, "text/html; charset=UTF-8", null);
                    verbTable.transliterateButton.setText("ya > я");
                    break;
                }else{
                    verbTable.webView.loadData(s, "text/html; charset=UTF-8", null);
                    verbTable.transliterateButton.setText("я > ya");
                    break;
                }
        }
    }
}
