package androidx.activity;

import android.window.OnBackInvokedCallback;

import app.ui.ViewCompatAccessibility;

// Back callback that passes the back gesture to its listener (BackCallbacks uses mode 1).
public final class BackGestureCallback implements OnBackInvokedCallback {
    public final int mode;
    public final ViewCompatAccessibility listener;

    public BackGestureCallback(int mode, ViewCompatAccessibility listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void onBackInvoked() {
        listener.onBackInvoked();
    }
}
