package app.quiz;

import android.content.SharedPreferences;

import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.Preferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MyApplication abstractApplication;

    public PreferenceChangeListener(MyApplication abstractApplication) {
        this.abstractApplication = abstractApplication;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any preference change reapplies settings to the verbs. This is skipped until the
        // application's verb list is loaded.
        if (this.abstractApplication.verbs != null) {
            Preferences.applyPreferencesToVerbs(this.abstractApplication, abstractApplication);
        }
    }
}
