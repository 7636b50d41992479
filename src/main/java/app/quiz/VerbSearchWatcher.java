/*
 * Live search for the verb list. After every edit the text is compiled as a regular expression and
 * the application's full verb list is scanned. A verb is kept when the pattern matches anywhere in
 * its markedVerb, baseVerb, infinitive or subtitle. Matches are sorted with VerbComparator and
 * shown through a new VerbAdapter, which may drop more of them by topic selection.
 */
package app.quiz;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.VerbList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class VerbSearchWatcher implements TextWatcher {
    public final VerbList activity;

    public VerbSearchWatcher(VerbList activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        Log.d("MainActivity", "Editable s is " + s);

        // An empty field does nothing, so the list shown stays as it was.
        if (s.length() > 0) {
            String searchString = s.toString();

            Log.d("MainActivity", "Searching for " + searchString);

            // create a regex pattern to search for
            Pattern pattern;
            try {
                // The search is case-sensitive and uses regex syntax, so "^ha" finds words
                // starting with "ha" and "ar$" finds words ending in "ar".
                pattern = Pattern.compile(searchString);
            } catch (PatternSyntaxException e) {
                // incomplete pattern while typing; keep the current list
                return;
            }

            ArrayList<VerbTable2> filteredVerbList = new ArrayList<>();
            for (VerbTable2 verb : ((MyApplication) activity.getApplication()).getVerbs()) {
                Matcher m1 = pattern.matcher(verb.markedVerb);
                Matcher m2 = pattern.matcher(verb.baseVerb);
                Matcher m3 = pattern.matcher(verb.infinitive);
                Matcher m4 = pattern.matcher(verb.subtitle);

                // find matches any substring, and the first field that matches skips the rest.
                if (m1.find() || m2.find() || m3.find() || m4.find()) {
                    filteredVerbList.add(verb);
                }
            }

            activity.verbs = filteredVerbList;
            Collections.sort(activity.verbs, new VerbComparator(activity));

            // A new adapter is built because activity.verbs now refers to a new list.
            activity.adapter = new VerbAdapter(activity, activity.verbs);
            activity.listView.setAdapter(activity.adapter);
        }
    }
}
