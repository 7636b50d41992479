/*
 * Logs the key of any shared-preference change, then reapplies preferences to the verbs through
 * Preferences.applyPreferencesToVerbs, using the wrapped Preferences object's activity and app.
 */
package app.quiz;

import android.content.SharedPreferences;
import android.util.Log;

import com.evdarex.verbblitz.Preferences;

public final class PreferencesChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Preferences preferences;

    public PreferencesChangeListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d("Preferences", "updated preference " + key);

        Preferences.applyPreferencesToVerbs(
                preferences.activity,
                preferences.app
        );
    }
}
