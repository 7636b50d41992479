/*
 * Shows the preference list built by the superclass inside the dictionary header layout, coloured
 * by the theme of the app's language. The list is placed into the layout's slot, the header gets a
 * Settings title and the theme, and content padding is applied to the header holder before the
 * combined view is returned.
 */
package app.quiz;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.log.UiHelper;

import com.evdarex.verbblitz.spanish.R;

/**
 * Settings screen framed in the language-themed dictionary header
 */
public class DictionarySettingsFragment extends PreferenceFragment {
    /**
     * Public no-argument constructor, which the platform needs to recreate the fragment.
     */
    public DictionarySettingsFragment() {}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View settings = super.onCreateView(inflater, container, savedInstanceState);

        Activity activity = getActivity();
        LanguageTheme theme = LanguageTheme.forLanguage(activity,
                activity.getString(R.string.language));

        // Not attached here because the fragment returns the view for the framework to attach. The
        // list fills the slot.
        View view = inflater.inflate(R.layout.view_dictionary_chrome, container, false);
        ((ViewGroup) view.findViewById(R.id.dictionarySlot)).addView(settings,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        UiHelper.setupGameHeader(activity, view, "Settings", theme);
        // Only the question counter is hidden; the rest of the header stays as setupGameHeader
        // left it.
        view.findViewById(R.id.textViewQuestionNo).setVisibility(View.GONE);
        UiHelper.applyContentPadding(activity, view.findViewById(R.id.dictionaryHeaderHolder));
        return view;
    }

    /**
     * The int is not used; the fragment is the same as with the no-argument constructor.
     */
    public DictionarySettingsFragment(int i) {}
}
