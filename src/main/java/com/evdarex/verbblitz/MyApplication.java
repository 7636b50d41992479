/*
 * Application-wide holder for the verb list and per-verb learning progress. Verbs are parsed
 * lazily from an XML resource on the first getVerbs call. Each verb's learnt flag, confidence and
 * fail count are then merged from several preference locations and written back to one progress
 * file. In that file every key is the infinitive joined with a suffix. The counter methods update
 * a verb object in memory and store the new value under the same keys. The lazy getters are
 * synchronized, and getVerbTopics loads the verbs first because it needs their count.
 */
package com.evdarex.verbblitz;

import app.log.VerbRepository;

import app.quiz.EdgeToEdgeCallbacks;
import app.quiz.PreferenceChangeListener;
import app.quiz.VerbTable2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;

import androidx.activity.VerbSetSelection;
import androidx.activity.result.ValueHolder;

import com.evdarex.verbblitz.spanish.R;

import java.util.ArrayList;

public class MyApplication extends Application {

	public PreferenceChangeListener preferenceListener;
	public VerbSetSelection verbSetSelection;
	public ArrayList<VerbTable2> verbs;
	public VerbRepository verbTopics;
	public common.PracticeQuizBank practiceQuizBank;

	/**
	 * For identifier "x" this opens the private preference file "x.progress", which holds every
	 * per-verb key.
	 */
	public final SharedPreferences getProgressPreferences(String identifier) {
		return getSharedPreferences(identifier + ".progress", Context.MODE_PRIVATE);
	}

	/**
	 * Plain concatenation: joinKey("comer", ".fails") gives "comer.fails".
	 */
	public static String joinKey(String infinitive, String suffix) {
		return infinitive + suffix;
	}

	public final synchronized common.PracticeQuizBank getPracticeQuizBank() {
		if (practiceQuizBank == null) practiceQuizBank = common.PracticeQuizBank.create(this);
		return practiceQuizBank;
	}

	/**
	 * Calls getVerbs, so the first call also parses the verbs; both methods lock this instance,
	 * and Java locks are reentrant, so the nested call does not block.
	 */
	public final synchronized VerbRepository getVerbTopics() {
		if (verbTopics == null) verbTopics = VerbRepository.create(this, getVerbs().size());
		return verbTopics;
	}

	/**
	 * apply() writes asynchronously.
	 */
	public final void incrementFails(VerbTable2 gt) {
		gt.fails++;
		getProgressPreferences(getString(R.string.identifier)).edit().putInt(joinKey(gt.infinitive, ".fails"), gt.fails).apply();
	}

	/**
	 * The confidence level is stored under ".confidenceLevel".
	 */
	public final void incrementConfidence(VerbTable2 gt) {
		gt.confidence++;
		getProgressPreferences(getString(R.string.identifier)).edit().putInt(joinKey(gt.infinitive, ".confidenceLevel"), gt.confidence).apply();
	}

	/**
	 * Fills learnt, confidence and fails from the first location that holds each value. The order
	 * is the progress-file key under the infinitive, then the same key under an alternate
	 * spelling, then the older per-verb files. Missing values default to false and 0.
	 */
	public final void loadVerbState(VerbTable2 gt) {
		String infinitive = gt.infinitive;
		String identifier = getString(R.string.identifier);
		// Some verbs may have their progress stored under an alternate key
		String alternateSpelling = null;
		if ("com.evdarex.verbs.hungarian".equals(identifier)) {
			if ("\u00edr".equals(infinitive)) {
				alternateSpelling = "\u00edr\u200e";
			}
		} else if ("com.evdarex.verbs.danish".equals(identifier)) {
			if ("vågne".equals(infinitive)) {
				alternateSpelling = "våkne";
			} else if ("trænge_til".equals(infinitive)) {
				alternateSpelling = "trænge";
			}
		} else if ("com.evdarex.verbs.swedish".equals(identifier)) {
			switch (infinitive) {
				case "laga_mat":
					alternateSpelling = "laga";
					break;
				case "böra":
					alternateSpelling = "bör";
					break;
				case "dra":
					alternateSpelling = "dra(ga)";
					break;
			}
		} else if ("com.rusmate.verbblitznorwegian".equals(identifier)) {
			switch (infinitive) {
				case "late_som":
					alternateSpelling = "late";
					break;
				case "bry_om":
					alternateSpelling = "bry";
					break;
				case "minne_om":
					alternateSpelling = "minne";
					break;
				case "glede_til":
					alternateSpelling = "glede";
					break;
				case "lure_på":
					alternateSpelling = "lure";
					break;
				case "gifte_med":
					alternateSpelling = "gifte";
					break;
				case "skille_fra":
					alternateSpelling = "skille";
					break;
				case "stole_på":
					alternateSpelling = "stole";
					break;
				case "interessere":
					alternateSpelling = "interesere";
					break;
			}
		} else if ("com.evdarex.verbs.scottish".equals(identifier)) {
			if ("cùm".equals(infinitive)) {
				alternateSpelling = "cum";
			}
		} else if ("com.evdarex.verbblitzfrench".equals(identifier)) {
			// The French rule strips the three-character "_se" suffix, so "laver_se" is also
			// looked up as "laver".
			if (infinitive.endsWith("_se")) {
				alternateSpelling = infinitive.substring(0, infinitive.length() - 3);
			}
		} else if ("com.evdarex.verbs.polish".equals(identifier)) {
			switch (infinitive) {
				case "przestawać":
					alternateSpelling = "przestawać_się";
					break;
				case "pojawiać_się":
					alternateSpelling = "pojawiać";
					break;
				case "troszczyć_się":
					alternateSpelling = "troszczyć";
					break;
				case "oskarżać":
					alternateSpelling = "skarżyć";
					break;
				case "golić_się":
					alternateSpelling = "golić";
					break;
			}
		} else if ("com.evdarex.verbs.greek".equals(identifier)) {
			if ("στύβω".equals(infinitive)) {
				alternateSpelling = "στείβω";
			} else if ("αποδέχομαι".equals(infinitive)) {
				alternateSpelling = "δέχομαι";
			}
		}
		SharedPreferences progress = getProgressPreferences(identifier);
		String learntKey = joinKey(infinitive, ".learnt");
		String confidenceKey = joinKey(infinitive, ".confidenceLevel");
		String failsKey = joinKey(infinitive, ".fails");
		boolean learntValue;
		int confidenceValue;
		int failsValue;
		if (progress.contains(learntKey)) learntValue = progress.getBoolean(learntKey, false);
		else if (alternateSpelling != null && progress.contains(joinKey(alternateSpelling, ".learnt"))) learntValue = progress.getBoolean(joinKey(alternateSpelling, ".learnt"), false);
		else {
			// Fall back to the per-verb preference files
			SharedPreferences legacy = getSharedPreferences(identifier + ".learnt." + infinitive, Context.MODE_PRIVATE);
			// The alternate per-verb file is used only when the file named after the infinitive
			// has no "isLearnt" entry.
			if (!legacy.contains("isLearnt") && alternateSpelling != null) legacy = getSharedPreferences(identifier + ".learnt." + alternateSpelling, Context.MODE_PRIVATE);
			learntValue = legacy.getBoolean("isLearnt", false);
		}
		gt.learnt = learntValue;

		boolean hasConfidence = progress.contains(confidenceKey);
		boolean hasFails = progress.contains(failsKey);
		confidenceValue = hasConfidence ? progress.getInt(confidenceKey, 0) : 0;
		failsValue = hasFails ? progress.getInt(failsKey, 0) : 0;
		if (!hasConfidence && alternateSpelling != null && progress.contains(joinKey(alternateSpelling, ".confidenceLevel"))) {
			confidenceValue = progress.getInt(joinKey(alternateSpelling, ".confidenceLevel"), 0);
			hasConfidence = true;
		}
		if (!hasFails && alternateSpelling != null && progress.contains(joinKey(alternateSpelling, ".fails"))) {
			failsValue = progress.getInt(joinKey(alternateSpelling, ".fails"), 0);
			hasFails = true;
		}
		// The per-verb confidence file is read only if a count is still missing. Its value wins
		// when it contains the key or there is no alias; otherwise the alias file supplies it.
		if (!hasConfidence || !hasFails) {
			SharedPreferences storedCounts = getSharedPreferences(identifier + ".confidence." + infinitive, Context.MODE_PRIVATE);
			SharedPreferences aliasCounts = alternateSpelling != null ? getSharedPreferences(identifier + ".confidence." + alternateSpelling, Context.MODE_PRIVATE) : null;
			if (!hasConfidence) {
				if (storedCounts.contains("confidenceLevel") || aliasCounts == null) confidenceValue = storedCounts.getInt("confidenceLevel", 0);
				else confidenceValue = aliasCounts.getInt("confidenceLevel", 0);
			}
			if (!hasFails) {
				if (storedCounts.contains("fails") || aliasCounts == null) failsValue = storedCounts.getInt("fails", 0);
				else failsValue = aliasCounts.getInt("fails", 0);
			}
		}
		gt.confidence = confidenceValue;
		gt.fails = failsValue;
	}

	public final synchronized ArrayList<VerbTable2> getVerbs() {
		if (verbs == null) loadVerbs();
		return verbs;
	}

	/**
	 * After parsing, each verb's merged state is written under the current keys in one editor and
	 * one apply. Later reads then find the values in the progress file directly.
	 */
	public final void loadVerbs() {
		XmlResourceParser parser = getResources().getXml(R.xml.verbs);
		try {
			ValueHolder verbsparser = new ValueHolder();
			verbsparser.second = new ArrayList();
			verbsparser.first = parser;
			verbsparser.parseVerbs();
			ArrayList parsedVerbs = (ArrayList) verbsparser.second;
			// A null parse result becomes an empty list, so getVerbs never returns null after a
			// successful parse.
			verbs = parsedVerbs == null ? new ArrayList() : parsedVerbs;

			SharedPreferences progress = getProgressPreferences(getString(R.string.identifier));
			SharedPreferences.Editor editor = progress.edit();

			for (Object object : verbs) {
				final VerbTable2 gt = (VerbTable2)object;
				loadVerbState(gt);

				editor.putBoolean(joinKey(gt.infinitive, ".learnt"), gt.learnt);
				editor.putInt(joinKey(gt.infinitive, ".confidenceLevel"), gt.confidence);
				editor.putInt(joinKey(gt.infinitive, ".fails"), gt.fails);
			}

			editor.apply();

			// Runs after every verb has its stored state loaded.
			Preferences.applyPreferencesToVerbs(this, this);
		}
		finally {
			// The parser is closed even if parsing throws. If that happens before the list is
			// assigned, verbs stays null and the next getVerbs call parses again.
			parser.close();
		}
	}

	@Override
	public final void onCreate() {
		super.onCreate();

		// The listener is kept in a field because SharedPreferences holds registered listeners
		// only weakly.
		preferenceListener = new PreferenceChangeListener(this);
		SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		defaultPreferences.registerOnSharedPreferenceChangeListener(preferenceListener);

		registerActivityLifecycleCallbacks(new EdgeToEdgeCallbacks());
	}
}
