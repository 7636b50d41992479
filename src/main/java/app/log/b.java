package app.log;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import b0.j_2;

/**
 * Accessibility delegate base. a is a plain platform delegate that gives the default handling;
 * bridge is what ViewCompatKeyHelper.setAccessibilityDelegate installs on the view, and it sends
 * node info to b(...) and actions to c(...).
 */
public class b {
    public final View.AccessibilityDelegate a = new View.AccessibilityDelegate();

    public final View.AccessibilityDelegate bridge = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            b.this.b(host, new j_2(info));
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            return b.this.c(host, action, args);
        }
    };

    public void b(View host, j_2 info) {
        a.onInitializeAccessibilityNodeInfo(host, info.a);
    }

    public boolean c(View host, int action, Bundle args) {
        return a.performAccessibilityAction(host, action, args);
    }
}
