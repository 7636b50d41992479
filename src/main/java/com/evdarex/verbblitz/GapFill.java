/*
 * Runs a gap-fill spelling game in which a set of verbs is chosen and each turn shows a sentence
 * plus a conjugated form with one word blanked. The blanked word appears as one empty tile per
 * letter above a grid of shuffled letter buttons. startNewSet picks the verbs and calls
 * showQuestion, which builds the gap, the tiles and the buttons. advanceQuestion moves to the next
 * turn, or opens the end-of-set dialog once turnIndex passes the last verb, while
 * refreshAnswerTiles redraws the tiles from answerLetters and revealedLetterCount. The chosen
 * verbs, turn, counters and advancePending survive recreation through onSaveInstanceState and
 * onCreate.
 */
package com.evdarex.verbblitz;

import app.log.ClickAction;
import app.log.UiHelper;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ValueHolder;

import app.quiz.GapFillClickListener;
import app.quiz.GapFillDialogListener;
import app.quiz.LanguageTheme;
import app.quiz.ReflexivePronouns;
import app.quiz.VerbTable2;

import com.evdarex.verbblitz.spanish.R;

import app.ui.AlertParams;
import app.ui.AlertDialogHost;
import app.ui.ThemedActivity;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;

public class GapFill extends ThemedActivity
{
    public TextView turnNoText;
    public TextView scoreText;
    public ProgressBar progressBar;
    public LanguageTheme colourTheme;
    public EditText answerInput;
    public Button submitButton;
    public TextView dictionaryInfoText;
    public TextView questionText;
    public TextView feedbackText;
    public LinearLayout buttonsLayout;
    public LinearLayout answerTilesLayout;
    /**
     * Its first slot holds the application context; onDestroy releases its second slot as a
     * MediaPlayer.
     */
    public ValueHolder soundHolder;
    /**
     * The whole chosen form, kept before the pronoun prefix is stripped and the gap word is cut
     * out of currentAnswer.
     */
    public String originalAnswer;
    public int totalAttempts;
    public int correctAttempts;
    /**
     * Accuracy as a whole percentage; it starts at 100 for each set and is recomputed by
     * recalculateScore.
     */
    public int score;
    /**
     * Saved and restored with the set; when it is true, onStart posts the delayed task instead of
     * reopening input.
     */
    public boolean advancePending;
    public String currentAnswer; // value of the blank question word
    public ArrayList<VerbTable2> selectedVerbs;
    /**
     * One tile per grapheme of the answer, in the same order as answerLetters.
     */
    public final ArrayList<TextView> answerTileViews;
    public ArrayList<String> answerLetters;
    /**
     * Number of leading tiles that show their letter; refreshAnswerTiles marks the tile at this
     * index as the next one.
     */
    public int revealedLetterCount;
    public Boolean inputLocked;
    public ArrayList allVerbs;
    /**
     * Index into selectedVerbs; a value equal to its size means the set is finished.
     */
    public int turnIndex;
    /**
     * Defaults to 10 and is shrunk to the number of verbs actually picked or restored.
     */
    public int sentenceCount;

    /**
     * Main-thread handler for the delayed advance; its callbacks are cleared in onStop and
     * onDestroy.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Boolean trueValue;

    public GapFill()
    {
        inputLocked = Boolean.FALSE;
        sentenceCount = 10;
        answerLetters = new ArrayList<String>();
        answerTileViews = new ArrayList<TextView>();
        trueValue = Boolean.TRUE;
    }

    // Starts a new set: resets the score and picks up to sentenceCount verbs that have forms.
    public static void startNewSet(GapFill fill)
    {
        fill.scoreText.setText("100%");
        fill.score = 100;
        fill.correctAttempts = 0;
        fill.totalAttempts = 0;
        fill.updateInputVisibility();
        // Only verbs whose buildForms(FALSE) list is non-empty are eligible, because showQuestion
        // draws a random index from that list and Random.nextInt throws on a bound of 0.
        ArrayList<Integer> candidates = new ArrayList<Integer>();
        for (int i = 0; i < fill.allVerbs.size(); i++)
        {
            if (!((VerbTable2) fill.allVerbs.get(i)).buildForms(Boolean.FALSE).isEmpty())
            {
                candidates.add(i);
            }
        }
        fill.selectedVerbs = new ArrayList<VerbTable2>();
        // Draws without replacement, since each pick is removed from candidates, so no verb
        // repeats within a set.
        while (fill.selectedVerbs.size() < fill.sentenceCount && candidates.size() > 0)
        {
            int pick = new Random().nextInt(candidates.size());
            int verbIndex = candidates.get(pick);
            fill.selectedVerbs.add((VerbTable2) fill.allVerbs.get(verbIndex));
            candidates.remove(pick);
        }
        // Keeps the counter and the end test in step with the real set size: with 4 eligible verbs
        // and sentenceCount 10 the set has 4 sentences.
        fill.sentenceCount = fill.selectedVerbs.size();
        fill.turnIndex = 0;
        fill.showQuestion();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gapfill);
        // The holder is created before any restore so that onDestroy always has one to check.
        ValueHolder soundHolder = new ValueHolder();
        soundHolder.first = getApplicationContext();
        this.soundHolder = soundHolder;
        setTitle("Gapfill");
        // Give textViewQuestionNo the gapfillTurnNoTextView id so the lookup below finds it.
        findViewById(R.id.textViewQuestionNo).setId(R.id.gapfillTurnNoTextView);
        colourTheme = LanguageTheme.forLanguage(this, getString(R.string.language));
        UiHelper.setupGameHeaderWindow(this, "Gapfill", colourTheme);
        UiHelper.applyContentPadding(this, findViewById(R.id.gameColumn));
        progressBar = findViewById(R.id.gameProgress);
        progressBar.setMax(1000);
        progressBar.setProgressTintList(ColorStateList.valueOf(colourTheme.accentColor));
        TextView promptLabel = findViewById(R.id.textViewGapfillPromptLabel);
        promptLabel.setText("Spell the missing " + getString(R.string.language) + " word");
        answerTilesLayout = findViewById(R.id.answerTiles);
        questionText = findViewById(R.id.textViewGapfillQuestion);
        feedbackText = findViewById(R.id.textViewFeedback);
        answerInput = findViewById(R.id.editTextUserAnswer);
        buttonsLayout = findViewById(R.id.linearLayoutButtons);
        // This lookup depends on the setId call above having run first.
        turnNoText = findViewById(R.id.gapfillTurnNoTextView);
        scoreText = findViewById(R.id.gapfillScoreTextView);
        scoreText.setTextColor(colourTheme.accentColor);
        dictionaryInfoText = findViewById(R.id.textViewGapfillDictionaryInfo);
        questionText.setText("");
        feedbackText.setText("");
        answerInput.setText("");
        MyApplication app = (MyApplication) getApplication();
        allVerbs = app.getVerbs();
        submitButton = findViewById(R.id.buttonEnter);
        UiHelper.styleAnswerButton(this, submitButton, colourTheme, 1);
        updateInputVisibility();
        submitButton.setOnClickListener(new GapFillClickListener(this, 0));
        if (savedInstanceState != null)
        {
            ArrayList<Integer> ids = savedInstanceState.getIntegerArrayList("verbs");
            selectedVerbs = UiHelper.resolveWords(app, ids);
            // An empty resolved list restores nothing and falls through to the start dialog, just
            // as a fresh launch does.
            if (selectedVerbs.isEmpty() == false)
            {
                sentenceCount = selectedVerbs.size();
                // Clamped to the last index so a saved turn can never point past the restored
                // list; a finished set (turn past the end) shows its end dialog again.
                turnIndex = Math.min(savedInstanceState.getInt("turn", 0), selectedVerbs.size() - 1);
                correctAttempts = savedInstanceState.getInt("correctAttempts", 0);
                totalAttempts = savedInstanceState.getInt("totalAttempts", 0);
                score = savedInstanceState.getInt("score", 100);
                advancePending = savedInstanceState.getBoolean("advancePending", false);
                scoreText.setText(score + "%");
                // Example: a finished 10-verb set saved turn 10, which is clamped to 9; since 10 >
                // 9, advanceQuestion raises turnIndex back to 10 and opens the end dialog. With
                // advancePending set, no question is drawn here, because onStart posts the delayed
                // task instead.
                if (savedInstanceState.getInt("turn", 0) > turnIndex) advanceQuestion();
                else if (advancePending == false) showQuestion();
                return;
            }
        }
        // At this point sentenceCount is still the constructor's 10, so the message always names
        // 10 sentences.
        UiHelper.showVerbSetDialog(this, "Gapfill", "Spell the missing " + getString(R.string.language) + " words for each of the " + sentenceCount + " sentences.", 1, new ClickAction(20, this));
    }

    @Override
    public final void onDestroy()
    {
        // Drops any delayed advance so it cannot run against a destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        ValueHolder soundHolder = this.soundHolder;
        if (soundHolder != null && soundHolder.second != null)
        {
            ((MediaPlayer) soundHolder.second).release();
            // Clearing the slot after release means a later call finds nothing to release a second
            // time.
            soundHolder.second = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Nothing is written before a set has verbs, which makes a restore show the start dialog.
        if (selectedVerbs != null && selectedVerbs.isEmpty() == false)
        {
            outState.putIntegerArrayList("verbs", UiHelper.extractWordIds(selectedVerbs));
            outState.putInt("turn", turnIndex);
            outState.putInt("correctAttempts", correctAttempts);
            outState.putInt("totalAttempts", totalAttempts);
            outState.putInt("score", score);
            outState.putBoolean("advancePending", advancePending);
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Input opens again only while a sentence is shown, not on a finished set.
        if (selectedVerbs != null && turnIndex < selectedVerbs.size())
        {
            // The 750 ms delay is posted here rather than saved, and onStop removes it, so a
            // pending advance restarts its full delay each time the activity comes back.
            if (advancePending) uiHandler.postDelayed(new app.quiz.GapFillTask(this, 0), 750L);
            else inputLocked = Boolean.TRUE;
        }
    }

    @Override
    public final void onStop()
    {
        // advancePending is left set, so onStart can post the cancelled advance again.
        uiHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    public final void updateInputVisibility()
    {
        // trueValue is final and set TRUE in the constructor, so the tile layout is shown and the
        // text field is hidden, disabled and unfocusable. The views are found in onCreate, so this
        // must not run earlier.
        if (trueValue)
        {
            submitButton.setVisibility(View.GONE);
            answerInput.setVisibility(View.GONE);
            answerInput.setEnabled(false);
            answerInput.setFocusable(false);
            answerTilesLayout.setVisibility(View.VISIBLE);
            return;
        }
        submitButton.setVisibility(View.VISIBLE);
        answerInput.setVisibility(View.VISIBLE);
        answerInput.setEnabled(true);
        answerInput.setFocusable(true);
        answerTilesLayout.setVisibility(View.GONE);
    }

    public final int answerTileWidth()
    {
        // Content width capped at 672dp minus 16dp on each side. At density 2 on a 720px screen,
        // min(720, 1344) - 64 gives 656px.
        return Math.min(getResources().getDisplayMetrics().widthPixels, UiHelper.dpToPx(this, 672)) - UiHelper.dpToPx(this, 32);
    }

    public final void showQuestion()
    {
        // Cleared first, so a save made during this turn records no pending advance.
        advancePending = false;
        buttonsLayout.removeAllViews();
        answerInput.setTypeface(null, Typeface.NORMAL);
        // Turns are shown 1-based: turnIndex 2 of 10 shows "3/10" and a progress fraction of 0.3.
        turnNoText.setText((turnIndex + 1) + "/" + sentenceCount);
        turnNoText.setContentDescription("Question " + (turnIndex + 1) + " of " + sentenceCount);
        UiHelper.animateProgress(progressBar, (turnIndex + 1) / (float) sentenceCount);
        // Reset so the new answer starts with every tile blank.
        revealedLetterCount = 0;
        answerInput.setTextColor(UiHelper.getColorCompat(this, R.color.home_text_primary));
        answerInput.setText("");
// The verb for this turn.
        VerbTable2 verb = this.selectedVerbs.get(this.turnIndex);
        Log.d("GapFill", "verb: " + verb.baseVerb);
// Two parallel lists built from the verb; the same index picks from both.
        Boolean boolValue1 = Boolean.FALSE;
        ArrayList verbParts = verb.buildForms(boolValue1);
        boolValue1 = Boolean.TRUE;
        ArrayList sentences = verb.buildForms(boolValue1);
// Set up random number generator
        Random random = new Random();
        // verbParts must be non-empty, which startNewSet ensures, and sentences must have at least
        // as many entries, because randIndex indexes both lists.
        int randIndex = random.nextInt(verbParts.size());
// Pick one of the forms at random
        currentAnswer = (String) verbParts.get(randIndex);
        // The full form, before any pronoun is removed.
        originalAnswer = currentAnswer;
// find the longest valid pronoun
        String longestPronoun = ReflexivePronouns.findLongestPrefix((String)verbParts.get(randIndex), VerbTable2.spanishPronouns);
        if (longestPronoun == null) longestPronoun = "";
        else
        {
            // The prefix is cut together with one separator after it: prefix "ab" in "ab cd" gives
            // offset 3 and leaves "cd". The form must be longer than the prefix for substring to
            // succeed.
            int offset = longestPronoun.length() + 1;
            currentAnswer = currentAnswer.substring(offset);
        }

        String userSentence = "";
// Words that are never picked as the gap word.
        String originalLanguage = getString(R.string.language);
        String sentenceParts[] = currentAnswer.split(" ");
        ArrayList<String> remove = new ArrayList();
        // The identifier resource chooses the skip list, and any identifier other than the first
        // two gets the last list.
        if (getString(R.string.identifier).equalsIgnoreCase("com.evdarex.albanianverbblitz"))
        {
            remove.add("do");
            remove.add("të");
            remove.add("nuk");
            remove.add("mos");
            remove.add("u");
        }
        else if (getString(R.string.identifier).equalsIgnoreCase("com.evdarex.swahiliverbblitz"))
        {
            remove.add("kazi");
            remove.add("simu");
            remove.add("na");
        }
        else
        {
            remove.add("har");
            remove.add("hadde");
            remove.add("vil");
            remove.add("ville");
            remove.add("ha");
        }
        ArrayList candidateWords = new ArrayList<Integer>();
        int n = 0;
        int indexOfRandWord;
        // Collects the indexes of tokens that may be blanked. "/" tokens are always skipped, but
        // skip-list words and pronouns are skipped only when the form has more than one token, so
        // a single-word form is a candidate unless it is "/".
        while (n < sentenceParts.length)
        {
// process the potential candidate word
            String currentString = sentenceParts[n];
            if (currentString.equalsIgnoreCase("/"))
            {
                n++;
                continue;
            }
            // If the phrase has more than 1 word
            if (sentenceParts.length > 1)
            {
                // remove any additional words which are problematic in the particular language
                if (remove.contains(sentenceParts[n]))
                {
                    n++;
                    continue;
                }

                // Unlike the case-sensitive skip-list test above, this check lowercases the token
                // with Locale.ROOT. A language with no entry in pronounsByLanguage skips the
                // check.
                Set pronouns = ReflexivePronouns.pronounsByLanguage.get(originalLanguage);
                if (pronouns != null && pronouns.contains(currentString.toLowerCase(Locale.ROOT)))
                {
                    n++;
                    continue;
                }
            }
            candidateWords.add(n);
            n++;
        }

        if (candidateWords.isEmpty())
        {
            // With no candidates left, any token may be chosen, including "/" or a skip-list word.
            indexOfRandWord = random.nextInt(sentenceParts.length);
        }
        else
        {
            indexOfRandWord = (Integer) candidateWords.get(random.nextInt(candidateWords.size()));
        }
        boolValue1 = Boolean.FALSE;
        String randomWord = sentenceParts[indexOfRandWord];
        String suffix = "";
        // A trailing "?" is kept outside the gap: "habla?" becomes the answer "habla" with suffix
        // "?", so the gap reads "_______?". A one-character token is left whole.
        if (randomWord.length() > 1)
        {
            suffix = "?";
            if (randomWord.endsWith("?"))
            {
                randomWord = randomWord.substring(0, randomWord.length() - 1);
            }
            else
            {
                suffix = "";
            }
        }

        // first is the text shown in place of the word and second is the text to spell. The holder
        // stays null when no language pattern matches.
        ValueHolder answerHolder = null;

        if ("French".equals(originalLanguage))
        {
// Split off an elided prefix so that only the rest of the word is blanked
            Matcher matcher = ReflexivePronouns.elisionPattern.matcher(randomWord);
            if (matcher.matches())
            {
                // The elided prefix stays visible before the gap, and only group 2 has to be
                // spelled.
                String elision = matcher.group(1);
                String baseAnswerWithoutElision = matcher.group(2);
                answerHolder = new ValueHolder(elision + "_______" + suffix, baseAnswerWithoutElision, boolValue1);
            }
        }
        else if ("Portuguese".equals(originalLanguage))
        {
            Matcher m = ReflexivePronouns.reflexiveSuffixPattern.matcher(randomWord);
            if (m.matches())
            {
                String verb1 = m.group(1);
                String verb2 = m.group(2);
                String pronoun = m.group(3);
                // Group 1 is spelled and group 2 is shown after the gap. When group 3 is present
                // it is appended to the answer and shown as a second gap after a hyphen, so both
                // parts are spelled as one string.
                if (pronoun == null)
                {
                    answerHolder = new ValueHolder("_______" + verb2 + suffix, verb1, boolValue1);
                }
                else
                {
                    answerHolder = new ValueHolder("_______" + verb2 + "-" + "_______" + suffix, verb1 + pronoun, boolValue1);
                }
            }
        }

        if (answerHolder == null)
        {
            answerHolder = new ValueHolder("_______" + suffix, randomWord, boolValue1);
        }

        int wIndex = 0;
        // Rejoins the tokens with single spaces, putting the gap text at the chosen index.
        while (wIndex < sentenceParts.length)
        {
            if (wIndex == indexOfRandWord)
            {
                userSentence = userSentence + (String) answerHolder.first;
            }
            else
            {
                userSentence = userSentence + sentenceParts[wIndex];
            }

            // Don't add trailing space
            if (wIndex < sentenceParts.length - 1)
                userSentence = userSentence + " ";
            wIndex++;
        }

        // From here on, currentAnswer holds only what must be spelled and becomes the source of
        // the tiles.
        currentAnswer = (String) answerHolder.second;


// Show the matching sentence and, below it, the pronoun with the gapped form.
        feedbackText.setText("");
        questionText.setText((CharSequence) sentences.get(randIndex));
        // With no pronoun, trim removes the leading space, so the line starts with the form
        // itself.
        userSentence = (longestPronoun + " " + userSentence).trim();
        dictionaryInfoText.setText(userSentence);
        dictionaryInfoText.setTextColor(UiHelper.getColorCompat(this, R.color.home_text_secondary));
        dictionaryInfoText.setTypeface(null, Typeface.NORMAL);
        inputLocked = Boolean.TRUE;
// Break the answer into one grapheme per tile, so that accented letters count
// as a single letter.
        String infinitive = currentAnswer;
        ArrayList tileLetters = new ArrayList();
        // A character instance keeps a base letter with its combining marks: "a" followed by a
        // combining acute accent forms one tile, not two.
        BreakIterator graphemes = BreakIterator.getCharacterInstance(VerbTable2.spanishLocale);
        graphemes.setText(infinitive);
        int from = graphemes.first();
        int to;
        while (true)
        {
            to = graphemes.next();
            if (to == BreakIterator.DONE) break;
            tileLetters.add(infinitive.substring(from, to));
            from = to;
        }
        // answerLetters and answerTileViews share indexes, which refreshAnswerTiles relies on.
        this.answerLetters = tileLetters;
        answerTilesLayout.removeAllViews();
        answerTileViews.clear();
        int count = answerLetters.size();
        if (count != 0)
        {
            // Puts at most nine tiles in a row, spread evenly: 11 letters give rows 2 and cols 6,
            // laid out as 6 then 5, while 9 letters fit in one row.
            int rows = (count + 8) / 9;
            int cols = ((count + rows) - 1) / rows;
            int marginPx = UiHelper.dpToPx(this, 3);
            int availableWidthPx = answerTileWidth();
            int perRowPenalty = 40;
            // In landscape the tiles only get half of the width.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                perRowPenalty = 24;
                availableWidthPx = (availableWidthPx - UiHelper.dpToPx(this, 12)) / 2;
            }
            // Tiles are capped at 44dp. At density 2 in portrait with 656px available, (656 - 80 -
            // 6 * 12) / 6 = 84px, which is under the 88px cap; the height is then round(84 * 1.2)
            // = 101px and the text 42px.
            int cellWidthPx = Math.min(UiHelper.dpToPx(this, 44), (availableWidthPx - UiHelper.dpToPx(this, perRowPenalty) - (cols * 2 * marginPx)) / cols);
            int tileHeightPx = Math.round(cellWidthPx * 1.2F);
            float tileTextPx = cellWidthPx * 0.50F;
            int idx = 0;
            int row = 0;
            while (row < rows)
            {
                LinearLayout line = new LinearLayout(this);
                line.setGravity(Gravity.CENTER_HORIZONTAL);
                for (int col = 0; col < cols && idx < count; idx++, col++)
                {
                    TextView tile = new TextView(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellWidthPx, tileHeightPx);
                    lp.setMargins(marginPx, marginPx, marginPx, marginPx);
                    tile.setLayoutParams(lp);
                    tile.setGravity(Gravity.CENTER);
                    tile.setTextSize(TypedValue.COMPLEX_UNIT_PX, tileTextPx);
                    tile.setTypeface(null, Typeface.BOLD);
                    // Single tiles are hidden from accessibility, and the layout's description set
                    // in refreshAnswerTiles reports progress instead.
                    tile.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    line.addView(tile);
                    answerTileViews.add(tile);
                }
                answerTilesLayout.addView(line);
                row++;
            }
            // With revealedLetterCount at 0, every tile is blank and tile 0 is styled as the next
            // one.
            refreshAnswerTiles(false, false);
        }
        // Gives one row per five letters, rounded up, so 7 letters need 2 rows.
        int buttonCount = (answerLetters.size() + 4) / 5;
        int gapPx = UiHelper.dpToPx(this, 4);
        int buttonAvailablePx = answerTileWidth();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            buttonAvailablePx = (buttonAvailablePx - UiHelper.dpToPx(this, 12)) / 2;
        // Each button has a gap on both sides, so five buttons use ten gaps: (656 - 80) / 5 =
        // 115px at density 2.
        int buttonWidthPx = (buttonAvailablePx - (10 * gapPx)) / 5;
// Letter buttons, five to a row, in shuffled order
        ArrayList remainingAnswerChars = new ArrayList(answerLetters);

        int row = 0;
        while (row < buttonCount)
        {
            LinearLayout line = new LinearLayout(this);
            line.setGravity(Gravity.CENTER_HORIZONTAL);
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int col = 0; col < 5; col++)
            {
                Button letterBtn = new Button(this);
                LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(buttonWidthPx, UiHelper.dpToPx(this, 56));
                blp.setMargins(gapPx, gapPx, gapPx, gapPx);
                letterBtn.setLayoutParams(blp);
                if (remainingAnswerChars.size() > 0)
                {
                    int btnIndex = random.nextInt(remainingAnswerChars.size());
                    letterBtn.setText((CharSequence) remainingAnswerChars.get(btnIndex));
                    remainingAnswerChars.remove(btnIndex);
                }
                else
                {
                    letterBtn.setVisibility(View.GONE);
                }
                UiHelper.styleOptionButton(this, letterBtn, 1);
                letterBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                letterBtn.setTypeface(null, Typeface.BOLD);
                // Without a transformation method the Button's default all-caps display is off, so
                // letters keep their own case.
                letterBtn.setTransformationMethod(null);
                letterBtn.setStateListAnimator(null);
                letterBtn.setPadding(0, 0, 0, 0);
                line.addView(letterBtn);
                letterBtn.setOnClickListener(new GapFillClickListener(this, 1));
            }
            buttonsLayout.addView(line);
            row++;
        }
    }

    public final void advanceQuestion()
    {
        // An index equal to selectedVerbs.size() is the finished state, which onStart checks
        // before reopening input.
        advancePending = false;
        this.turnIndex++;
        if (this.turnIndex < selectedVerbs.size())
        {
            showQuestion();
        }
        else
        {
            AlertDialogHost dialog = new AlertDialogHost(this);
            AlertParams params = dialog.params;
            params.title = "Well done!";
            params.message = "You completed that set of " + sentenceCount + " conjugated sentences with an accuracy score of " + score + "%. Do you want to play again?";
            dialog.setPositiveButton(new GapFillDialogListener(this, 1));
            dialog.setNegativeButton(new GapFillDialogListener(this, 0));
            UiHelper.tintDialogButtons(dialog, colourTheme);
        }
    }

    public final void refreshAnswerTiles(boolean highlightNext, boolean showAll)
    {
        // Example with 5 tiles, revealedLetterCount 2 and highlightNext true: tiles 0 and 1 show
        // their lowercased letters in style 3, tile 2 gets style 4, and tiles 3 and 4 get style 1.
        for (int i = 0; i < answerTileViews.size(); i++)
        {
            TextView tile = answerTileViews.get(i);
            if (showAll || i < revealedLetterCount)
            {
                tile.setText(answerLetters.get(i).toLowerCase(Locale.ROOT));
                UiHelper.styleGapFill(this, tile, colourTheme, 3);
            }
            else
            {
                tile.setText("");
                UiHelper.styleGapFill(this, tile, colourTheme, (i == revealedLetterCount) ? (highlightNext ? 4 : 2) : 1);
            }
        }
        // showAll counts every tile as shown, so the description reads "Answer: 5 of 5 letters".
        int shown = showAll ? answerTileViews.size() : revealedLetterCount;
        answerTilesLayout.setContentDescription("Answer: " + shown + " of " + answerTileViews.size() + " letters");
    }

    public final void recalculateScore()
    {
        // 7 of 9 correct gives round(77.78) = 78. With totalAttempts at 0 the float division gives
        // NaN, which Math.round turns into 0.
        score = Math.round((correctAttempts / (float) totalAttempts) * 100);
        scoreText.setText(score + "%");
    }
}
