package b0;

import android.view.accessibility.AccessibilityNodeInfo;

// Wraps the node info handed to app.log.b.b.
public final class j_2 {
    public final AccessibilityNodeInfo a;

    public j_2(AccessibilityNodeInfo a) {
        this.a = a;
    }
}
