/*
 * Holds one AccessibilityNodeInfo by reference, so changes made through the wrapper reach the same
 * platform node.
 */
package b0;

import android.view.accessibility.AccessibilityNodeInfo;

// Wraps the node info handed to AccessibilityDelegateBase.onInitializeAccessibilityNodeInfo.
public final class NodeInfoWrapper {
    public final AccessibilityNodeInfo info;

    public NodeInfoWrapper(AccessibilityNodeInfo info) {
        this.info = info;
    }
}
