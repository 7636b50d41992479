/*
 * Untyped two-slot holder whose meaning depends on which method is called: verb parsing, sound
 * playback, or driving a practice quiz. Each method casts first and second to the types its use
 * needs. The parse methods read <verb> attributes into VerbTable2 objects. The quiz methods read
 * QuizState for the index, the order, the answers and the score, and read Quiz for the items and
 * choice picking.
 */
package androidx.activity.result;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.media.MediaPlayer;
import android.util.Log;

import app.quiz.MediaCompletionListener;
import app.quiz.Quiz;
import app.quiz.QuizConfig;
import app.quiz.QuizState;
import app.quiz.VerbTable2;

import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;

/**
 * One holder with four uses: the verb XML parser (first = XmlResourceParser, second = list of
 * VerbTable2), the sound player (first = Context, second = MediaPlayer), a gap/answer pair
 * (first = shown text, second = answer) and a practice-quiz session (first = Quiz, second =
 * QuizState).
 */
public final class ValueHolder {
    /**
     * Every method casts these slots, so calling a method meant for another use throws
     * ClassCastException.
     */
    public Object first;
    public Object second;
    // Third constructor value: Boolean.FALSE from GapFill's pairs, false for a restored session.
    public Object third;

    public ValueHolder() {
    }

    public ValueHolder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Sound holder: plays a raw resource; the player releases itself when done.
    public final void play(int rawId) {
        // create returns null when the resource cannot be prepared; nothing then plays and second
        // keeps its old value.
        MediaPlayer player = MediaPlayer.create((Context) first, rawId);
        if (player == null) return;
        player.setOnCompletionListener(new MediaCompletionListener(this));
        // second always points at the most recently started player; a later play replaces the
        // reference.
        second = player;
        player.start();
    }

    // Verb parser: every <verb> element of res/xml/verbs.xml becomes one VerbTable2, in file
    // order, with position set to its index. A broken file leaves second holding the verbs read so far.
    public final void parseVerbs() {
        // second must already hold an ArrayList, which is appended to rather than replaced.
        XmlResourceParser parser = (XmlResourceParser) first;
        ArrayList<VerbTable2> verbs = (ArrayList<VerbTable2>) second;
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only <verb> start tags are acted on; every other event is stepped past.
                if (event == XmlPullParser.START_TAG && "verb".equals(parser.getName())) {
                    VerbTable2 verb = parseVerb(parser);
                    // position is the list index, so the third verb gets 2; if second already held
                    // verbs, numbering continues after them.
                    verb.position = verbs.size();
                    verbs.add(verb);
                }
            }
        } catch (Exception e) {
            // An exception ends the walk; verbs added before it stay, and the ones after it are
            // lost.
            Log.e("VerbParser", "Could not read the verb list", e);
        }
    }

    private static VerbTable2 parseVerb(XmlResourceParser parser) {
        // Reads only the current tag's attributes and never advances the parser, so the caller's
        // event loop stays in step.
        VerbTable2 verb = new VerbTable2();
        verb.infinitive = attr(parser, "infinitive", "");
        // base falls back to the infinitive, so a verb without it is its own base.
        verb.baseVerb = attr(parser, "base", verb.infinitive);
        verb.markedVerb = attr(parser, "english", "");
        verb.subtitle = attr(parser, "subtitle", "");
        // notes stays null when absent, unlike most text fields, which fall back to an empty
        // string.
        verb.notes = attr(parser, "notes", null);
        verb.participle = attr(parser, "participle", "");
        verb.gerund = attr(parser, "gerund", "");
        // parseBoolean gives true only for "true", ignoring case; any other value, such as "yes",
        // gives false.
        verb.reflexive = Boolean.parseBoolean(attr(parser, "reflexive", "false"));
        verb.impersonal = Boolean.parseBoolean(attr(parser, "impersonal", "false"));
        // Irregular English past and participle; regular ones are worked out by VerbTable2.
        verb.simplePastCache = attr(parser, "english_past", null);
        // Without english_participle the past stands in: english_past "bought" alone gives
        // "bought" for both, and with neither attribute both stay null.
        verb.participleCache = attr(parser, "english_participle", verb.simplePastCache);
        // Impersonal verbs use only the third person, glossed "it" ("it rains", "itself").
        if (verb.impersonal) verb.englishPronouns[2] = "it";
        verb.presentForms = forms(parser, "present");
        verb.preteriteForms = forms(parser, "preterite");
        verb.imperfectForms = forms(parser, "imperfect");
        verb.futureForms = forms(parser, "future");
        verb.conditionalForms = forms(parser, "conditional");
        verb.presentSubjunctiveForms = forms(parser, "present_subjunctive");
        verb.imperfectSubjunctiveForms = forms(parser, "imperfect_subjunctive");
        verb.imperativeForms = forms(parser, "imperative");
        return verb;
    }

    private static String attr(XmlResourceParser parser, String name, String fallback) {
        String value = parser.getAttributeValue(null, name);
        // Values that are present are trimmed; the fallback is returned as given and may be null.
        return value == null ? fallback : value.trim();
    }

    // Six comma-separated forms in person order; empty slots stay empty strings. A missing
    // attribute gives null, which VerbTable2 logs as a missing paradigm.
    private static String[] forms(XmlResourceParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        if (value == null) return null;
        // Limit -1 keeps trailing empty fields, so "a,b,,,," gives six entries, not two, and
        // person indexes stay aligned.
        String[] forms = value.split(",", -1);
        for (int i = 0; i < forms.length; i++) forms[i] = forms[i].trim();
        return forms;
    }

    // Practice session: the accuracy so far, as a rounded percentage of picks that were right.
    public final int accuracy() {
        QuizState state = (QuizState) second;
        int picks = state.correctCount + state.wrongCount;
        // Float arithmetic avoids integer truncation: 7 right and 2 wrong give 700/9 = 77.8,
        // rounded to 78; no picks returns 0 instead of dividing by zero.
        return picks == 0 ? 0 : Math.round(100.0f * state.correctCount / picks);
    }

    // Practice session: over once every question in the order has been passed.
    public final boolean isOver() {
        QuizState state = (QuizState) second;
        // Uses >= rather than ==, so an index pushed past the end still counts as over.
        return state.index >= state.order.size();
    }

    // Practice session: a fresh, unanswered question with its choices in random order.
    public final void prepareQuestion() {
        QuizState state = (QuizState) second;
        // currentQuestion reads state.index, so this must not run once isOver() is true, or the
        // list lookup throws.
        ArrayList<String> choices = ((Quiz) first).pickChoices(currentQuestion());
        // The list from pickChoices is shuffled in place, so it must be mutable.
        Collections.shuffle(choices);
        state.choices = choices;
        // Clears the previous question's picks so none carry over to the new one.
        state.answered.clear();
        state.finished = false;
    }

    // Practice session: the current question.
    public final QuizConfig currentQuestion() {
        QuizState state = (QuizState) second;
        // order maps the question number to an index into items: order [4, 0, 2] with index 1
        // gives items[0].
        return ((Quiz) first).items.get(state.order.get(state.index));
    }
}
