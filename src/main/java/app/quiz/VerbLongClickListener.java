/*
 * Long-pressing a verb row flips its learnt mark, stores the new value in the progress preferences
 * under the infinitive joined with ".learnt", and redraws the list. Returning true consumes the
 * press, so no normal click follows.
 */
package app.quiz;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.VerbList;
import com.evdarex.verbblitz.spanish.R;

public final class VerbLongClickListener implements AdapterView.OnItemLongClickListener {
    public final VerbList activity;

    public VerbLongClickListener(VerbList activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // position indexes activity.verbs, the same list the adapter was built on, so rows and
        // entries line up.
        VerbTable2 tempVerb = (VerbTable2) this.activity.verbs.get(position);
        tempVerb.learnt = !tempVerb.learnt;
        MyApplication storeVerbs = ((MyApplication) this.activity.getApplication());
        Boolean verbState = tempVerb.learnt;
        tempVerb.learnt = verbState;
        SharedPreferences sharedPreferences = storeVerbs.getProgressPreferences(storeVerbs.getString(R.string.identifier));
        // apply() writes in the background, while the in-memory verb already holds the new value.
        sharedPreferences.edit().putBoolean(MyApplication.joinKey(tempVerb.infinitive, ".learnt"), verbState).apply();
        this.activity.adapter.notifyDataSetChanged();
        return true;
    }
}
