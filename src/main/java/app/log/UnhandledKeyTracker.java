/*
 * Plain holder whose fields start null; its weak references let views and events be
 * garbage-collected while they are tracked.
 */
package app.log;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

// Per-view state of UiHelper.handleUnhandledKeyEvent: views with listeners, the view that captured
// each key code, and the last event seen.
public final class UnhandledKeyTracker {
    /**
     * WeakHashMap entries disappear once their view is collected.
     */
    public WeakHashMap<View, Boolean> listenerViews;
    public SparseArray<WeakReference<View>> capturedKeys;
    public WeakReference<KeyEvent> lastEvent;
}
