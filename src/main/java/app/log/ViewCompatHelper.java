/*
 * Static helpers over View's accessibility and window-insets calls; the API 28 calls are guarded
 * by SDK level and do nothing on older versions.
 */
package app.log;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

// View accessibility and window-insets helpers.
public final class ViewCompatHelper {
    // Marks the view as a heading for screen readers (API 28+; older versions have no such flag).
    public static void setAccessibilityHeading(View view, boolean heading) {
        if (Build.VERSION.SDK_INT >= 28) {
            view.setAccessibilityHeading(heading);
        }
    }

    // API 28+, like setAccessibilityHeading.
    public static void setScreenReaderFocusable(View view, boolean focusable) {
        if (Build.VERSION.SDK_INT >= 28) {
            view.setScreenReaderFocusable(focusable);
        }
    }

    // The listener gets the insets wrapped in a WindowInsetsWrapper; the insets it returns are
    // what the view gets.
    public static void setInsetsListener(View view, final InsetsListener listener) {
        // Replaces any insets listener the view already had.
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // A fresh wrapper is made for each dispatch; the listener must return a non-null
                // wrapper, whose underlying insets go back to the platform.
                return listener.onApplyInsets(v, new WindowInsetsWrapper(insets)).toWindowInsets();
            }
        });
    }

    public static void requestApply(View view) {
        // Asks for a new insets dispatch, so a listener set after layout still runs with the
        // current insets.
        view.requestApplyInsets();
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateBase delegate) {
        // Installs the bridge rather than the delegate object, because the view needs a platform
        // View.AccessibilityDelegate; the bridge routes calls back to the delegate's methods.
        view.setAccessibilityDelegate(delegate.bridge);
    }
}
