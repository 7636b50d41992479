/*
 * Stateless switch that turns a style state into a zero-based case number, with every unknown
 * state going to case 0.
 */
package androidx.fragment.app;

public final class StyleStates {
    // Maps a style state to its switch case: 2 -> 1, 3 -> 2, 4 -> 3; any other state -> 0.
    public static int toCase(int state) {
        switch (state) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return 0;
        }
    }
}
