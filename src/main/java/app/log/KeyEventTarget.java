/*
 * Single-method interface, so a lambda can stand in for any object that dispatches key events.
 */
package app.log;

import android.view.KeyEvent;

// Something that dispatches a key event and says whether it was handled.
public interface KeyEventTarget {
    boolean dispatch(KeyEvent event);
}
