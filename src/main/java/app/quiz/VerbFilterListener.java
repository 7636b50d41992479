/*
 * Filter buttons for the verb list, each calling VerbList.filterVerbs with an ending and flag
 * fixed by mode. Modes 0 and 1 pass an empty ending and differ only in the flag. Modes 2 and 3
 * pass "ar" and "er", and every higher mode passes "ir", all with the flag false.
 */
package app.quiz;

import android.view.View;

import com.evdarex.verbblitz.VerbList;

public final class VerbFilterListener implements View.OnClickListener {
    public final int mode;
    public final VerbList activity;

    public VerbFilterListener(VerbList activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // mode selects which filter the button applies
        switch (mode) {
            case 0:
                VerbList.filterVerbs(this.activity, "", true);
                return;
            case 1:
                VerbList.filterVerbs(this.activity, "", false);
                return;
            case 2:
                // -ar verbs
                VerbList.filterVerbs(this.activity, "ar", false);
                return;
            case 3:
                // -er verbs
                VerbList.filterVerbs(this.activity, "er", false);
                return;
            default:
                // -ir verbs
                VerbList.filterVerbs(this.activity, "ir", false);
                return;
        }
    }
}
