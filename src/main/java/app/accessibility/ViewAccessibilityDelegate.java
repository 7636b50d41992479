/*
 * Inherits AccessibilityDelegateBase unchanged, so every call gets the platform default; it only
 * keeps the activity it was made for.
 */
package app.accessibility;

import android.app.Activity;

import app.log.AccessibilityDelegateBase;

// Accessibility delegate of the verb-set sheet's root: the default handling.
public final class ViewAccessibilityDelegate extends AccessibilityDelegateBase {
    public final Activity activity;

    public ViewAccessibilityDelegate(Activity activity) {
        this.activity = activity;
    }
}
