/*
 * Settings fragment that loads the preferences XML resource once the superclass onCreate has run;
 * both constructors pass 0 to the superclass.
 */
package app.quiz;

import android.os.Bundle;

import com.evdarex.verbblitz.spanish.R;

public class SettingsFragment extends DictionarySettingsFragment {
    public SettingsFragment() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preferences);
    }

    public SettingsFragment(int i) {
        super(0);
    }
}
