/*
 * Single-method interface, so click handling can end an action mode without knowing its concrete
 * type.
 */
package app.actionmode;

// An action mode that ClickDispatcher kind 1 closes.
public interface ActionModeController {
    void finish();
}
