/*
 * Reports a button's selection state to accessibility services and lets an accessibility click
 * select the button through the shared helper. The node is filled by the default delegate first.
 * It is then marked selected only when this view is the helper's chosen view, so the reported
 * state follows whatever the last choose call set.
 */
package app.quiz;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import app.log.AccessibilityDelegateBase;
import androidx.emoji2.text.SortChipGroup;
import b0.NodeInfoWrapper;

public final class ButtonAccessibilityDelegate extends AccessibilityDelegateBase {
    public final SortChipGroup helper;
    public final Button button;

    public ButtonAccessibilityDelegate(SortChipGroup helper, Button button) {
        this.helper = helper;
        this.button = button;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        AccessibilityNodeInfo info = nodeInfo.info;
        this.defaultDelegate.onInitializeAccessibilityNodeInfo(view, info);
        // Setting the flag after the default fill makes this value the one that is reported. The
        // comparison is by reference, so every other button reads as unselected.
        info.setSelected(view == this.helper.chosen);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        // A click selects the button the same way a touch release does, then the default
        // handling still runs.
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            this.helper.choose(this.button);
        }
        return super.performAccessibilityAction(view, action, bundle);
    }
}
