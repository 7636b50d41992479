/*
 * Hosts the settings screen and copies the saved tense, vosotros and voice preferences onto every
 * loaded verb. applyPreferencesToVerbs reads the default SharedPreferences and sets each verb's
 * tense flags. It defaults present, preterite, imperfect, future, vosotros and the Iberian voice
 * to on, and every other tense to off. onCreate shows a SettingsFragment in place of the content
 * view and registers a PreferencesChangeListener for later edits.
 */
package com.evdarex.verbblitz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

import app.quiz.PreferencesChangeListener;
import app.quiz.SettingsFragment;
import app.quiz.VerbTable2;

public class Preferences extends PreferenceActivity {

	public Preferences activity;
	public SharedPreferences prefs;
	public MyApplication app;
	public PreferencesChangeListener pcl;

	/**
	 * The voice preference sets the static VerbTable2.spanishLocale, which every verb shares. It
	 * becomes es-ES when the Iberian voice is on, or spa-MEX otherwise. The locale is reassigned
	 * on every pass, but the value is the same each time.
	 */
	public static void applyPreferencesToVerbs(final Context context, MyApplication app) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Boolean vosotros = prefs.getBoolean("pref_include_vosotros", true);
		Boolean presentTense = prefs.getBoolean("pref_game_tense_present", true);
		Boolean preterite = prefs.getBoolean("pref_game_tense_preterite", true);
		Boolean imperfect = prefs.getBoolean("pref_game_tense_imperfect", true);
		Boolean futureTense = prefs.getBoolean("pref_game_tense_future", true);
		Boolean conditionalTense = prefs.getBoolean("pref_game_tense_conditional", false);
		Boolean perfectTense = prefs.getBoolean("pref_game_tense_perfect", false);
		Boolean pluperfectTense = prefs.getBoolean("pref_game_tense_pluperfect", false);
		Boolean presentSubjunctive = prefs.getBoolean("pref_game_tense_subjunctive_present", false);
		Boolean imperfectSubjunctive = prefs.getBoolean("pref_game_tense_subjunctive_past", false);
		Boolean futurePerfect = prefs.getBoolean("pref_game_tense_future_perfect", false);
		Boolean conditionalPerfect = prefs.getBoolean("pref_game_tense_conditional_perfect", false);
		prefs.getBoolean("pref_subjunctive_form_ara", false);
		Boolean europeon = prefs.getBoolean("pref_voice_iberian", true);
		Log.d("Preferences", "updating verbs");
		for (VerbTable2 verb : app.getVerbs()) {
			if (europeon)
				VerbTable2.spanishLocale = new Locale("es", "ES");
			else
				VerbTable2.spanishLocale = new Locale("spa", "MEX");

			verb.includeVosotros = vosotros;
			verb.futurePerfect = futurePerfect;
			verb.conditionalPerfect = conditionalPerfect;
			verb.presentTense = presentTense;
			verb.preterite = preterite;
			verb.imperfect = imperfect;
			verb.futureTense = futureTense;
			verb.conditionalTense = conditionalTense;
			verb.perfectTense = perfectTense;
			verb.pluperfectTense = pluperfectTense;
			verb.presentSubjunctive = presentSubjunctive;
			verb.imperfectSubjunctive = imperfectSubjunctive;
			// A verb always keeps at least one tense: if the user switched every tense off,
			// present is turned back on.
			if (verb.countTenses() == 0) {
				verb.presentTense = true;
			}
			// Make sure that impersonal verbs have at least four tenses checked.
			if (verb.impersonal && verb.countTenses() < 4) {
				// Tenses are added in a fixed order, present, preterite, imperfect and then
				// future, stopping as soon as countTenses reaches four. An impersonal verb with
				// only conditional and perfect on gains present and preterite, then stops.
				verb.presentTense = true;
				if (verb.countTenses() < 4) {
					verb.preterite = true;
					if (verb.countTenses() < 4) {
						verb.imperfect = true;
						if (verb.countTenses() < 4) {
							verb.futureTense = true;
						}
					}
				}
			}
			Log.d("Verb", verb.getLinkVerb() + " tenses flagged: " + verb.countTenses());
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference UI lives entirely in the fragment, which replaces the activity's content
		// view.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment(0)).commit();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		activity = this;
		app = (MyApplication) getApplication();
		pcl = new PreferencesChangeListener(this);
		// Changes made in the settings screen are reported to this listener, kept in a field
		// because SharedPreferences holds it only weakly.
		prefs.registerOnSharedPreferenceChangeListener(pcl);
	}
}
