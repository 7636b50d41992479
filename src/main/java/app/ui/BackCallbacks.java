/*
 * Wraps a listener in a back-gesture callback and registers it on an activity's
 * OnBackInvokedDispatcher, and can later remove it; the callback returned from registration is the
 * handle to pass back for removal on the same dispatcher. Dispatchers and callbacks travel as
 * Object and are cast, so other types fail with ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCallbacks {
    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, BackInvokedListener listener) {
        Objects.requireNonNull(listener);
        androidx.activity.BackGestureCallback callback = new androidx.activity.BackGestureCallback(1, listener);
        androidx.activity.BackCallbackRegistrar.register((OnBackInvokedDispatcher) dispatcher, callback);
        return callback;
    }

    public static void unregisterBackCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
