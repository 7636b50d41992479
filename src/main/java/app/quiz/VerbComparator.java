package app.quiz;

import com.evdarex.verbblitz.VerbList;

import java.util.Comparator;

/**
 * The sort key depends on englishFirst: markedVerb when true, baseVerb otherwise. Both
 * comparisons are case-sensitive.
 */
public final class VerbComparator implements Comparator<VerbTable2> {
    public final VerbList activity;

    public VerbComparator(VerbList activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(VerbTable2 v1, VerbTable2 v2) {
        if (activity.englishFirst)
            return (v1.markedVerb.compareTo(v2.markedVerb));
        else {
            return (v1.baseVerb.compareTo(v2.baseVerb));
        }
    }
}
