/*
 * ArrayAdapter whose getView fills an item_verb row from one VerbTable2, reuses a recycled view
 * when one is given, and hides the learnt marker.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.quiz.VerbTable2;

import com.evdarex.verbblitz.spanish.R;

import java.util.ArrayList;

/**
 * Rows of the performance screen, in item_verb: the verb, then how often it was answered right
 * (confidence) and wrong (fails).
 */
public final class PerformanceAdapter extends ArrayAdapter<VerbTable2> {

    public PerformanceAdapter(Context context, int resource, ArrayList<VerbTable2> verbs) {
        // resource is handed to ArrayAdapter, but getView always inflates item_verb.
        super(context, resource, verbs);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VerbTable2 verb = getItem(position);
        View view = convertView;
        // Inflates only when there is no recycled row; attachToRoot is false because the list
        // attaches the row itself.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_verb, parent, false);
        }
        ((TextView) view.findViewById(R.id.verbHeading)).setText(verb.getLinkVerb());
        ((TextView) view.findViewById(R.id.verbSubHeading)).setText(
                "Correct: " + verb.confidence + " \u00b7 Wrong: " + verb.fails);
        // Set on every bind, so a recycled row never keeps the marker visible.
        view.findViewById(R.id.imageViewVerbIsLearnt).setVisibility(View.GONE);
        return view;
    }
}
