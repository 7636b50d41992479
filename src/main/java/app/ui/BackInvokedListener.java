/*
 * One callback, run when back is invoked, with no arguments and no result.
 */
package app.ui;

// Listener told when back is invoked (registered through BackCallbacks).
public interface BackInvokedListener {
    void onBackInvoked();
}
