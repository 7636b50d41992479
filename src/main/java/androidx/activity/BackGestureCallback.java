/*
 * Adapts the platform back callback to a BackInvokedListener by forwarding each back invocation to
 * it unchanged.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import app.ui.BackInvokedListener;

// Back callback that passes the back gesture to its listener (BackCallbacks uses mode 1).
public final class BackGestureCallback implements OnBackInvokedCallback {
    /**
     * Stored for readers elsewhere; onBackInvoked never looks at it.
     */
    public final int mode;
    public final BackInvokedListener listener;

    public BackGestureCallback(int mode, BackInvokedListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void onBackInvoked() {
        listener.onBackInvoked();
    }
}
