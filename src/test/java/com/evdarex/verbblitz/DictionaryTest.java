/*
 * Drives the verb dictionary through Robolectric as a user would: it opens it from the home
 * screen, reads rows straight from the list adapter, touches sort chips, types into the search
 * field, long-presses rows and uses the filter sheet, then checks the conjugation page a row opens
 * and the forms it speaks. Each activity is built from the exact intent the previous one started,
 * so the tests follow the app's own navigation. Topic and learnt-only choices live on the shared
 * QuizStateHolder.state, and learnt marks live in the progress preferences. Tests that change
 * marks set app.verbs to null so the verbs are loaded again.
 */
package com.evdarex.verbblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.quiz.QuizStateHolder;
import app.quiz.VerbTable2;

import com.evdarex.verbblitz.spanish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The verb dictionary, its filter sheet and the conjugation page. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * The application under test; its verb list and progress preferences are what the tests seed
     * and read back.
     */
    final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void clearSharedSelection() {
        // The selection is one object for the whole process, so it outlives a test.
        QuizStateHolder.state.topics.clear();
        // Without clearing both, a topic or Learnt-only choice left by one test would narrow the
        // list that another test expects to hold all 20 verbs.
        QuizStateHolder.state.learntOnly = false;
    }

    /**
     * Writes "<infinitive>.learnt" = true for each verb before an activity reads it; commit writes
     * at once, so the next read sees the mark.
     */
    void learn(String... infinitives) {
        for (String verb : infinitives) progress().edit().putBoolean(verb + ".learnt", true).commit();
    }

    /**
     * The store the learnt marks go in; tests read keys such as "hablar.learnt" from it to check
     * what a long-press saved.
     */
    android.content.SharedPreferences progress() {
        return app.getProgressPreferences(app.getString(R.string.identifier));
    }

    /**
     * Starts the home screen, clicks its verb reference button and builds the dictionary from the
     * intent that click started, after asserting that the intent targets VerbList.
     */
    static VerbList openDictionary() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.imageButtonMenuVerbReference).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VerbList.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VerbList.class, intent).setup().get();
    }

    /**
     * Binds a fresh row with no view to recycle, so each call shows how the adapter currently
     * binds that position rather than a cached view.
     */
    static View row(VerbList list, int position) {
        return list.listView.getAdapter().getView(position, null, list.listView);
    }

    /**
     * Casts the child with this id to TextView, so the id must name a text view inside the row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The infinitives the list shows, in order. */
    static List<String> shown(VerbList list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.listView.getAdapter().getCount(); i++) {
            // Items are the VerbTable2 objects themselves, so the infinitive comes from the model,
            // not from row text whose lines swap with the leading language.
            out.add(((VerbTable2) list.listView.getAdapter().getItem(i)).infinitive);
        }
        return out;
    }

    /**
     * Depth-first walk that adds every TextView to out in layout order, including nested and
     * hidden ones; find filters out the hidden views.
     */
    static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Returns the first visible TextView whose text starts with prefix, or null if none does;
     * matching on a prefix finds a pill such as "Food · 3" by "Food" alone, and null shows the
     * "Showing" status line is absent.
     */
    static TextView find(View root, String prefix) {
        for (TextView view : texts(root, new ArrayList<TextView>())) {
            if (view.getVisibility() == View.VISIBLE && view.getText().toString().startsWith(prefix)) return view;
        }
        return null;
    }

    /**
     * The filter button is found as the last child of the title's parent row, so adding any view
     * after it in that header would break every filter test.
     */
    static View filterButton(VerbList list) {
        ViewGroup header = (ViewGroup) list.findViewById(R.id.gameTitle).getParent();
        return header.getChildAt(header.getChildCount() - 1);
    }

    /**
     * Relies on the click showing the sheet at once, so the latest dialog Robolectric recorded is
     * that sheet.
     */
    static Dialog openSheet(VerbList list) {
        filterButton(list).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sends a real down/up pair at (5,5), 50 ms apart, rather than calling performClick, so the
     * chip's own touch handling runs; idling the main looper lets the click posted on ACTION_UP
     * run before the caller asserts.
     */
    static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A chip counts as chosen only when three signals agree: the view's selected state, a content
     * description ending in ", selected", and the accessibility node's selected flag. The
     * description doubles as the failure message, so a failing assertion names the chip.
     */
    static void assertChosen(View chip, boolean chosen) {
        String label = chip.getContentDescription().toString();
        assertEquals(label, chosen, chip.isSelected());
        assertEquals(label, chosen, label.endsWith(", selected"));
        AccessibilityNodeInfo info = chip.createAccessibilityNodeInfo();
        assertEquals(label, chosen, info.isSelected());
    }

    /** Taps a row as the ListView does and opens the table it starts, with the TTS engine ready. */
    static VerbTable tapRow(VerbList list, int position) {
        // Runs the list's item listener with the row view, passing the position as the id as well;
        // that listener, not the adapter, starts VerbTable.
        list.listView.performItemClick(row(list, position), position, position);
        return openTable(shadowOf(list).getNextStartedActivity());
    }

    /**
     * Builds the table from the started intent, registers es-ES as available, then calls the
     * engine's onInit with SUCCESS by hand. The language is registered first so the voice chosen
     * during init is reported available.
     */
    static VerbTable openTable(Intent intent) {
        assertEquals(VerbTable.class.getName(), intent.getComponent().getClassName());
        VerbTable table = Robolectric.buildActivity(VerbTable.class, intent).setup().get();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
        shadowOf(table.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return table;
    }

    /**
     * Hands a link URL to the page's WebViewClient as a tap would, asserts that the client
     * consumes it, and returns what the engine last spoke.
     */
    static String tap(VerbTable table, String url) {
        assertTrue(shadowOf(table.webView).getWebViewClient().shouldOverrideUrlLoading(table.webView, url));
        return shadowOf(table.tts).getLastSpokenText();
    }

    // ---- jobs ----

    @Test
    public void dictionaryRowOpensEveryVerbInTheHeader() {
        // comer is marked before the list is built, so its row shows the mark from the start.
        learn("comer");
        VerbList list = openDictionary();
        assertEquals("Verb Dictionary", ((TextView) list.findViewById(R.id.gameTitle)).getText().toString());
        // Both lists are sorted before the comparison, so it checks that every verb appears
        // exactly once whatever order the list uses.
        List<String> all = new ArrayList<>();
        for (VerbTable2 verb : app.getVerbs()) all.add(verb.infinitive);
        List<String> shown = shown(list);
        Collections.sort(all);
        Collections.sort(shown);
        assertEquals(all, shown);
        // Spanish leads by default; the learnt mark shows on learnt rows only.
        View first = row(list, 0);
        // With Spanish leading, abrir is row 0, its heading is the infinitive and its subheading
        // the English meaning.
        assertEquals("abrir", text(first, R.id.verbHeading));
        assertEquals("open", text(first, R.id.verbSubHeading));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.imageViewVerbIsLearnt).getVisibility());
        // comer's position is looked up, not fixed, because the row order depends on the sort.
        View comer = row(list, shown(list).indexOf("comer"));
        assertEquals("eat", text(comer, R.id.verbSubHeading));
        assertEquals(View.VISIBLE, comer.findViewById(R.id.imageViewVerbIsLearnt).getVisibility());
        // The header back button finishes the list rather than starting another screen.
        list.findViewById(R.id.gameBack).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void sortChipsChooseLeadingLineOrderAndEnding() {
        VerbList list = openDictionary();
        View english = list.findViewById(R.id.buttonSortEnglish);
        View spanish = list.findViewById(R.id.buttonSortSpanish);
        View er = list.findViewById(R.id.buttonSortGroup2);
        assertChosen(spanish, true);
        touch(english);
        assertChosen(english, true);
        assertChosen(spanish, false);
        // With English leading, heading and subheading swap places, so the English meaning sits
        // over the infinitive.
        assertEquals("arrive", text(row(list, 0), R.id.verbHeading));
        assertEquals("llegar", text(row(list, 0), R.id.verbSubHeading));
        // Rows follow the English meanings, so the infinitives come out in no alphabetical order.
        assertEquals(Arrays.asList("llegar", "ser", "poder", "venir"), shown(list).subList(0, 4));
        // A screen reader's click chooses the chip just like a touch.
        assertTrue(er.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null));
        // Choosing the ending chip clears the language chip, so these chips work as one
        // single-choice group.
        assertChosen(er, true);
        assertChosen(english, false);
        // Only verbs ending in "er" remain, and they are listed by infinitive, with Spanish
        // leading again.
        assertEquals(Arrays.asList("beber", "comer", "hacer", "llover", "poder", "ser", "tener"), shown(list));
        assertEquals("beber", text(row(list, 0), R.id.verbHeading));
    }

    @Test
    public void searchFiltersByRegexAsYouType() {
        VerbList list = openDictionary();
        // setText fires the text watcher, so the list filters on every change with no submit;
        // "^ha" is anchored at the start of whichever field it matches.
        list.searchField.setText("^ha");
        // Spanish "hablar", "hacer"; English "have" (tener), "have| a shower" (ducharse).
        assertEquals(Arrays.asList("ducharse", "hablar", "hacer", "tener"), shown(list));
        // Appending "(" makes the pattern invalid; the list keeps its last result rather than
        // clearing or throwing.
        list.searchField.append("(");
        assertEquals(Arrays.asList("ducharse", "hablar", "hacer", "tener"), shown(list));
    }

    @Test
    public void longPressMarksLearntAndItSurvivesARestart() {
        VerbList list = openDictionary();
        int position = shown(list).indexOf("hablar");
        View view = row(list, position);
        // Calls the long-click listener directly; returning true means it consumed the press.
        assertTrue(list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, view, position, position));
        assertEquals(View.VISIBLE, row(list, position).findViewById(R.id.imageViewVerbIsLearnt).getVisibility());
        // The mark is saved at once as a boolean in the progress preferences.
        assertEquals(true, progress().getAll().get("hablar.learnt"));
        // Dropping the cached verbs forces getVerbs to load again, which proves the flag was
        // stored; hablar is verb index 0.
        app.verbs = null;
        assertTrue(app.getVerbs().get(0).learnt);
        // A VerbList built with no intent stands in for a restart; hablar keeps its row because
        // the default sort is unchanged.
        VerbList again = Robolectric.buildActivity(VerbList.class).setup().get();
        assertEquals(View.VISIBLE, row(again, position).findViewById(R.id.imageViewVerbIsLearnt).getVisibility());
    }

    @Test
    public void tapOnARowOpensThatVerbsTable() {
        VerbList list = openDictionary();
        int position = shown(list).indexOf("hablar");
        assertEquals(7, position); // the row's position differs from the verb's index (0)
        VerbTable table = tapRow(list, position);
        // The intent carries the verb's index in app.getVerbs(), not the row position, so sorting
        // or filtering cannot open the wrong verb.
        assertEquals(0, table.getIntent().getIntExtra("position", -1));
        assertEquals("hablar", table.verb.infinitive);
        // Each form is rendered as a link in the loaded HTML; tap() later intercepts those links.
        assertTrue(shadowOf(table.webView).getLastLoadDataWithBaseURL().data.contains(">hablo</a>"));
    }

    @Test
    public void filterSheetNarrowsTheListByTopicAndByLearnt() {
        learn("comer");
        VerbList list = openDictionary();
        // No status line shows while the list is unfiltered.
        TextView status = find(list.getWindow().getDecorView(), "Showing");
        assertNull(status);
        Dialog sheet = openSheet(list);
        View root = sheet.getWindow().getDecorView();
        assertEquals("Filter verbs", text(root, R.id.sheetTitle));
        // Each pill shows a name and the number of verbs it keeps. Learnt shows 1 because only
        // comer was marked. The topic counts add up to 25 across 20 verbs, so some verbs carry
        // more than one topic.
        for (String pill : new String[] {"All verbs · 20", "Learnt verbs · 1", "Communication · 3", "Daily routine · 2",
                "Everyday · 8", "Food · 3", "Home · 3", "Movement · 4", "Weather · 2"}) {
            assertEquals(pill, find(root, pill).getText().toString());
        }
        assertTrue(find(root, "All verbs").isSelected());
        // Choosing a topic clears All verbs; the summary then counts the matching verbs and names
        // the choice.
        find(root, "Food").performClick();
        assertTrue(find(root, "Food").isSelected());
        assertFalse(find(root, "All verbs").isSelected());
        assertEquals("3 verbs · Food", text(root, R.id.sheetSummary));
        // The action button applies the choice and closes the sheet.
        root.findViewById(R.id.sheetAction).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(Arrays.asList("beber", "cocinar", "comer"), shown(list));
        assertEquals("Showing Food", find(list.getWindow().getDecorView(), "Showing").getText().toString());
        // The filter button's description tells screen readers that a filter is on.
        assertEquals("Filter verbs, on", filterButton(list).getContentDescription().toString());

        // Learnt only, applied by cancelling the sheet.
        sheet = openSheet(list);
        root = sheet.getWindow().getDecorView();
        // Clicking Food again deselects it, leaving only Learnt verbs; the summary says "verb" for
        // a count of 1.
        find(root, "Food").performClick();
        find(root, "Learnt verbs").performClick();
        assertEquals("1 verb · Learnt verbs", text(root, R.id.sheetSummary));
        // Cancelling still applies the choice, as the list below shows; idling lets the cancel
        // handling run first.
        sheet.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("comer"), shown(list));
        assertEquals("Showing Learnt verbs", find(list.getWindow().getDecorView(), "Showing").getText().toString());

        // All verbs clears both the topic and learnt choices, so all 20 verbs return and the
        // status line and the ", on" suffix both go.
        sheet = openSheet(list);
        find(sheet.getWindow().getDecorView(), "All verbs").performClick();
        sheet.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(20, shown(list).size());
        assertNull(find(list.getWindow().getDecorView(), "Showing"));
        assertEquals("Filter verbs", filterButton(list).getContentDescription().toString());
    }

    @Test
    public void tableShowsEveryTenseAndSpeaksATappedForm() {
        VerbList list = openDictionary();
        VerbTable table = tapRow(list, shown(list).indexOf("hablar"));
        // Each tense must appear as its own h3 heading in the loaded HTML.
        String page = shadowOf(table.webView).getLastLoadDataWithBaseURL().data;
        for (String part : new String[] {"Past participle: hablado", "Gerund: hablando", "Present Tense", "Preterite",
                "Imperfect", "Perfect Tense", "Pluperfect Tense", "Future Perfect Tense", "Conditional Perfect Tense",
                "Future Tense", "Conditional Tense", "Present Subjunctive", "Imperfect Subjunctive", "Imperative"}) {
            assertTrue(part, page.contains("<h3>" + part + "</h3>"));
        }
        // The spoken text is the last part of the link, and with the default voice setting the
        // engine speaks es-ES.
        assertEquals("hablo", tap(table, "http://www.play.com/hablo"));
        assertEquals(new Locale("es", "ES"), shadowOf(table.tts).getCurrentLanguage());
        // The WebView hands over the link percent-encoded.
        assertEquals("habláis", tap(table, "http://www.play.com/habl%C3%A1is"));
    }

    @Test
    public void verbOfTheMomentOpensItsTableAndGrammarSectionOpensEmpty() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The verb-of-the-moment section opens the table for home.randomVerbIndex, so the page
        // shows the verb the home screen chose.
        home.findViewById(R.id.sectionRandomVerb).performClick();
        VerbTable table = openTable(shadowOf(home).getNextStartedActivity());
        assertEquals(app.getVerbs().get(home.randomVerbIndex).infinitive, table.verb.infinitive);
        assertTrue(shadowOf(table.webView).getLastLoadDataWithBaseURL().data.contains("<h1>"));

        // Built with no intent, GrammarSection reuses the verbTableWebView id and loads nothing,
        // neither HTML data nor a URL.
        GrammarSection grammar = Robolectric.buildActivity(GrammarSection.class).setup().get();
        WebView web = grammar.findViewById(R.id.verbTableWebView);
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    // ---- rules ----

    @Test
    public void endingFilterComparesTheLastTwoLettersOfTheBaseVerb() {
        // filterVerbs is static and takes the activity, an ending that is matched ignoring case,
        // and whether English leads.
        VerbList list = Robolectric.buildActivity(VerbList.class).setup().get();
        VerbList.filterVerbs(list, "IR", true);
        // English leads here, so the order is come, go, live, open, say, write.
        assertEquals(Arrays.asList("venir", "ir", "vivir", "abrir", "decir", "escribir"), shown(list));
        // Reflexive verbs are filed under their base: levantar(se), duchar(se).
        VerbList.filterVerbs(list, "ar", false);
        assertEquals(Arrays.asList("cocinar", "ducharse", "hablar", "levantarse", "llegar", "nevar", "viajar"), shown(list));
        // An empty ending removes the ending filter, so all 20 verbs return.
        VerbList.filterVerbs(list, "", false);
        assertEquals(20, shown(list).size());
    }

    @Test
    public void searchLooksInEveryFieldAndKeepsTheListOnEmptyOrBadText() {
        VerbList list = Robolectric.buildActivity(VerbList.class).setup().get();
        list.searchField.setText("tell");          // subtitle
        assertEquals(Collections.singletonList("decir"), shown(list));
        list.searchField.setText("arse$");         // infinitive with "se", not the base
        assertEquals(Arrays.asList("ducharse", "levantarse"), shown(list));
        // Clearing the text does not reset the list: an empty search and the broken pattern "[a-"
        // both keep the last result.
        list.searchField.setText("");
        assertEquals(Arrays.asList("ducharse", "levantarse"), shown(list));
        list.searchField.setText("[a-");
        assertEquals(Arrays.asList("ducharse", "levantarse"), shown(list));
    }

    @Test
    public void learntToggleOffIsSavedAndRowsRecycleTheMark() {
        learn("abrir");
        // abrir comes first on the default sort, so row 0 is the learnt verb.
        VerbList list = Robolectric.buildActivity(VerbList.class).setup().get();
        View learnt = row(list, 0);
        assertEquals(View.VISIBLE, learnt.findViewById(R.id.imageViewVerbIsLearnt).getVisibility());
        // A recycled row drops the previous verb's mark.
        View recycled = list.listView.getAdapter().getView(1, learnt, list.listView);
        assertEquals(View.INVISIBLE, recycled.findViewById(R.id.imageViewVerbIsLearnt).getVisibility());
        // A second long press on a learnt verb turns the mark off and saves false rather than
        // removing the key.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, row(list, 0), 0, 0);
        assertEquals(false, progress().getAll().get("abrir.learnt"));
        app.verbs = null;
        // After the reload, abrir is verb index 19, and its loaded flag must now be false.
        assertFalse(app.getVerbs().get(19).learnt);
    }

    @Test
    public void selectionKeepsVerbsWithAChosenTopicAndLearntOnlyNarrowsFurther() {
        learn("comer", "llover");
        // The shared state is set before the activity is built, so the list applies it when
        // created; chosen topics combine as a union, keeping Weather or Food.
        QuizStateHolder.state.topics.addAll(Arrays.asList("Weather", "Food"));
        VerbList list = Robolectric.buildActivity(VerbList.class).setup().get();
        assertEquals(Arrays.asList("beber", "cocinar", "comer", "llover", "nevar"), shown(list));
        QuizStateHolder.state.learntOnly = true;
        // filterVerbs reads the shared state again on each call, so a change needs a refilter;
        // with learntOnly set, only learnt verbs within those topics remain.
        VerbList.filterVerbs(list, "", false);
        assertEquals(Arrays.asList("comer", "llover"), shown(list));
        // With no topics chosen, learntOnly alone keeps every learnt verb; app.verbs is reset so
        // hablar's new mark is read.
        QuizStateHolder.state.topics.clear();
        learn("hablar");
        app.verbs = null;
        VerbList.filterVerbs(list, "", false);
        assertEquals(Arrays.asList("comer", "hablar", "llover"), shown(list));
        QuizStateHolder.state.learntOnly = false;
        VerbList.filterVerbs(list, "", false);
        assertEquals(20, shown(list).size());
    }

    @Test
    public void missingOrInvalidPositionShowsTheErrorAndCloses() {
        // A missing extra, -1, and 20 (one past the last of 20 verbs) are all rejected the same
        // way.
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("position", -1),
                new Intent().putExtra("position", 20)}) {
            // Reset so each pass sees only its own toast.
            ShadowToast.reset();
            VerbTable table = Robolectric.buildActivity(VerbTable.class, intent).setup().get();
            assertTrue(table.isFinishing());
            assertEquals(app.getString(R.string.verb_load_error), ShadowToast.getTextOfLatestToast());
            // tts stays null, so no engine is created for a rejected position.
            assertNull(table.tts);
        }
    }

    @Test
    public void latinAmericanVoiceSettingSpeaksInMexicanSpanish() {
        // Setting this default preference to false selects the Latin American voice; the intent is
        // built directly with position 0 rather than from the list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_voice_iberian", false).commit();
        Intent intent = new Intent(app, VerbTable.class).putExtra("position", 0);
        VerbTable table = Robolectric.buildActivity(VerbTable.class, intent).setup().get();
        shadowOf(table.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(new Locale("spa", "MEX"), shadowOf(table.tts).getCurrentLanguage());
    }
}
