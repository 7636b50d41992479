/*
 * Immutable pair whose int tag tells readers which cast of payload is valid; nothing here checks
 * the tag, so a mismatched cast throws.
 */
package app.log;

/**
 * A tagged payload: mode tells the listeners what payload holds (18 ConjQuiz, 19 the verb list's
 * filter, 20 GapFill, 21 MultiChoice, 22 the SharedPreferences a verb-set selection is saved to,
 * 24 SnapQuiz).
 */
public final class ClickAction {
    public final int mode;
    public final Object payload;

    public ClickAction(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }
}
