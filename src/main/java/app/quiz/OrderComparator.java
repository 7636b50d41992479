/*
 * Raw Comparator whose behaviour is chosen by mode. Mode 0 orders VerbTable2 items ascending by
 * confidence minus fails, so the lowest scores come first. Any other mode orders strings
 * alphabetically ignoring case.
 */
package app.quiz;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
    public final int mode;

    public OrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0:
                {
                    VerbTable2 v1 = (VerbTable2) o1;
                    VerbTable2 v2 = (VerbTable2) o2;
                    // Sorts by confidence minus fails. For example, 5 - 2 = 3 sorts before 4 -
                    // 0 = 4.
                    return ((v1.confidence - v1.fails) - (v2.confidence - v2.fails));
                }
            default:
                // Any mode other than 0 expects String arguments; other types throw
                // ClassCastException.
                return ((String) o1).compareToIgnoreCase((String) o2);
        }
    }
}
