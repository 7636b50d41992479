/*
 * Pair of argument-free callbacks for a UI element becoming shown and then hidden.
 */
package app.log;

// Shown/hidden hooks that UiHelper implements as no-ops.
public interface UiListener {
    void onShown();

    void onHidden();
}
