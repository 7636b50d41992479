/*
 * Implemented by callers of ViewCompatHelper.setInsetsListener; the returned wrapper's insets are
 * what the view receives.
 */
package app.log;

import android.view.View;

// Window-insets listener: receives the view's insets and returns the insets to apply.
public interface InsetsListener {
    WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets);
}
