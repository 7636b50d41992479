/*
 * Re-applies the saved preferences to the application's verbs whenever any preference changes,
 * without examining the changed key. While application.verbs is still null, changes are ignored.
 */
package app.quiz;

import android.content.SharedPreferences;

import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.Preferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MyApplication application;

    public PreferenceChangeListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (this.application.verbs != null) {
            Preferences.applyPreferencesToVerbs(this.application, application);
        }
    }
}
