/*
 * Robolectric tests of the verb data that MyApplication.getVerbs builds. The first test checks
 * what the parser gives every verb and the forms of a regular, a reflexive and an impersonal verb.
 * The second test checks the order in which MyApplication.loadVerbState reads progress back: the
 * shared progress file first, then the older per-verb files.
 */
package com.evdarex.verbblitz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.quiz.VerbTable2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The verb parser and the progress that MyApplication.loadVerbState reads back. */
@RunWith(RobolectricTestRunner.class)
public class VerbDataTest {
    /**
     * The Robolectric application, which begins each test with empty preferences.
     */
    final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Prefix of the preference file names written in the second test.
     */
    final String id = "com.evdarex.verbblitz.spanish";

    /**
     * Linear search over the loaded verbs; when no verb matches, it throws an AssertionError that
     * names the infinitive.
     */
    VerbTable2 verb(String infinitive) {
        for (VerbTable2 verb : app.getVerbs()) if (verb.infinitive.equals(infinitive)) return verb;
        throw new AssertionError(infinitive);
    }

    @Test
    public void parserGivesEachVerbItsIndexFlagsAndEveryParadigm() {
        ArrayList<VerbTable2> verbs = app.getVerbs();
        assertTrue(verbs.size() >= 10);
        for (int i = 0; i < verbs.size(); i++) {
            VerbTable2 verb = verbs.get(i);
            // Each verb's position equals its index in the list the app returns.
            assertEquals(i, verb.position);
            for (String[] paradigm : new String[][] {verb.getPresentForms(), verb.getPreteriteForms(), verb.getImperfectForms(),
                    verb.getFutureForms(), verb.getConditionalForms(), verb.getPresentSubjunctiveForms(),
                    verb.getImperfectSubjunctiveForms(), verb.getImperativeForms()}) {
                // The infinitive is the failure message, so a null paradigm names its verb.
                assertNotNull(verb.infinitive, paradigm);
            }
        }
        VerbTable2 hablar = verb("hablar");
        assertEquals("speak", hablar.getInfinitive());
        assertArrayEquals(new String[] {"hablo", "hablas", "habla", "hablamos", "habláis", "hablan"}, hablar.getPresentForms());
        assertEquals("hablado", hablar.getPastParticiple());
        assertFalse(hablar.reflexive || hablar.impersonal);
        VerbTable2 reflexive = verb("levantarse");
        assertTrue(reflexive.reflexive);
        assertEquals("levantarse", reflexive.getLinkVerb());
        assertEquals("me levanto", reflexive.getPresentForms()[0]);
        VerbTable2 impersonal = verb("llover");
        assertTrue(impersonal.impersonal);
        // Index 2 is the third person singular, the only form an impersonal verb such as llover
        // uses here.
        assertEquals("llueve", impersonal.getPresentForms()[2]);
    }

    @Test
    public void progressFileComesFirstThenTheOlderPerVerbFiles() {
        // commit() writes synchronously, so the values are on disk before the verbs load again.
        app.getProgressPreferences(id).edit().putBoolean("comer.learnt", true).putInt("comer.confidenceLevel", 5).commit();
        // comer's fails and all of vivir's values are only in the older per-verb files.
        app.getSharedPreferences(id + ".confidence.comer", Context.MODE_PRIVATE).edit().putInt("confidenceLevel", 9).putInt("fails", 2).commit();
        app.getSharedPreferences(id + ".learnt.vivir", Context.MODE_PRIVATE).edit().putBoolean("isLearnt", true).commit();
        app.getSharedPreferences(id + ".confidence.vivir", Context.MODE_PRIVATE).edit().putInt("confidenceLevel", 3).putInt("fails", 4).commit();
        // A null list makes the next verb() call go through getVerbs and load the state again.
        app.verbs = null;

        VerbTable2 comer = verb("comer");
        assertTrue(comer.learnt);
        // Both files hold comer's confidence; the progress file's 5 wins over the older file's 9,
        // while fails, which only the older file holds, comes back as 2.
        assertEquals(5, comer.confidence);
        assertEquals(2, comer.fails);
        VerbTable2 vivir = verb("vivir");
        assertTrue(vivir.learnt);
        assertEquals(3, vivir.confidence);
        assertEquals(4, vivir.fails);
        VerbTable2 hablar = verb("hablar");
        assertFalse(hablar.learnt);
        assertEquals(0, hablar.confidence + hablar.fails);

        // Loading writes every value back to the progress file, so the next load stops there.
        SharedPreferences progress = app.getProgressPreferences(id);
        // vivir's values came only from the older files, yet they are now found in the progress
        // file.
        assertTrue(progress.getBoolean("vivir.learnt", false));
        assertEquals(4, progress.getInt("vivir.fails", 0));
    }
}
