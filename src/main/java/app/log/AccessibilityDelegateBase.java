/*
 * Lets subclasses customise a view's accessibility by overriding two methods instead of
 * subclassing the platform delegate. The view is given bridge, which forwards each call to those
 * methods. By default they pass it on to defaultDelegate, so an override that calls super keeps
 * the default handling.
 */
package app.log;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import b0.NodeInfoWrapper;

/**
 * Accessibility delegate base. defaultDelegate is a plain platform delegate that gives the
 * default handling; bridge is what ViewCompatHelper.setAccessibilityDelegate installs on the
 * view, and it sends node info to onInitializeAccessibilityNodeInfo(...) and actions to
 * performAccessibilityAction(...).
 */
public class AccessibilityDelegateBase {
    public final View.AccessibilityDelegate defaultDelegate = new View.AccessibilityDelegate();

    /**
     * Inner anonymous class, so its callbacks reach this object's overridable methods; subclasses
     * override those methods, not the bridge.
     */
    public final View.AccessibilityDelegate bridge = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            // A new wrapper is made for each call so overrides always see a NodeInfoWrapper around
            // the current platform node.
            AccessibilityDelegateBase.this.onInitializeAccessibilityNodeInfo(host,
                    new NodeInfoWrapper(info));
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            return AccessibilityDelegateBase.this.performAccessibilityAction(host, action, args);
        }
    };

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        // Unwraps the node and lets the plain delegate fill in the platform's default info.
        defaultDelegate.onInitializeAccessibilityNodeInfo(host, info.info);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return defaultDelegate.performAccessibilityAction(host, action, args);
    }
}
