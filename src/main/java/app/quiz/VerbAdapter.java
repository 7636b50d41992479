/*
 * List adapter for verb rows. The constructor drops verbs outside the current topic selection, and
 * getView fills each row's two text lines and learnt icon. The ArrayAdapter keeps the very list it
 * was given, so the removals change the caller's list too and its positions match the rows.
 */
package app.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.VerbSetSelection;
import app.log.VerbRepository;
import com.evdarex.verbblitz.MyApplication;
import com.evdarex.verbblitz.spanish.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class VerbAdapter extends ArrayAdapter<VerbTable2> {

    public VerbAdapter(Context context, ArrayList<VerbTable2> verbList) {
        super(context, 0, verbList);

        // Unless every topic is selected, drop the verbs outside the current selection.
        VerbSetSelection state = QuizStateHolder.state;
        // QuizStateHolder.state is static shared state; when it selects everything, no topic
        // lookup is done.
        if (!state.selectsAll()) {
            VerbRepository repository = ((MyApplication) context.getApplicationContext()).getVerbTopics();
            Iterator<VerbTable2> iterator = verbList.iterator();
            while (iterator.hasNext()) {
                VerbTable2 verb = iterator.next();
                if (!state.accepts(verb.learnt, repository.topicsOf(verb))) {
                    // Removing through the iterator allows deletion during the loop;
                    // verbList.remove here would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
    }

    public Boolean headingFirst = Boolean.TRUE;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VerbTable2 verb = getItem(position);
        View view = convertView;

        // A row is inflated only when no recycled view is offered.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_verb, parent, false);
        }

        TextView heading = view.findViewById(R.id.verbHeading);
        TextView subHeading = view.findViewById(R.id.verbSubHeading);

        String infinitive = verb.getInfinitive();
        String repeatedInfinitive = verb.subtitle;
        if (repeatedInfinitive != null && !repeatedInfinitive.isEmpty()) {
            // Example: infinitive "ir" with subtitle "irse" is shown as "ir, irse".
            infinitive += ", " + verb.subtitle;
        }

        // headingFirst swaps which line shows the infinitive and which shows the linked verb.
        if (headingFirst) {
            heading.setText(infinitive);
            subHeading.setText(verb.getLinkVerb());
        } else {
            heading.setText(verb.getLinkVerb());
            subHeading.setText(infinitive);
        }

        ImageView isLearnt = view.findViewById(R.id.imageViewVerbIsLearnt);
        if (verb.learnt) {
            isLearnt.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so text stays aligned in learnt and unlearnt rows.
            isLearnt.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
