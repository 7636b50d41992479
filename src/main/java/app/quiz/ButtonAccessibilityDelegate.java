package app.quiz;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import app.log.b;
import androidx.emoji2.text.SortChipGroup;
import b0.j_2;

public final class ButtonAccessibilityDelegate extends b {
    public final SortChipGroup helper;
    public final Button button;

    public ButtonAccessibilityDelegate(SortChipGroup helper, Button button) {
        this.helper = helper;
        this.button = button;
    }

    @Override
    public final void b(View view, j_2 nodeInfo) {
        AccessibilityNodeInfo info = nodeInfo.a;
        this.a.onInitializeAccessibilityNodeInfo(view, info);
        // Reports the node as selected only while this view is the helper's current button.
        info.setSelected(view == this.helper.chosen);
    }

    @Override
    public final boolean c(View view, int i, Bundle bundle) {
        // 16 is ACTION_CLICK; it selects the button the same way a touch release does, then the
        // default handling still runs.
        if (i == 16) {
            this.helper.choose(this.button);
        }
        return super.c(view, i, bundle);
    }
}
