/*
 * Plain TextView subclass with only a Context constructor; it adds no behaviour.
 */
package app.compat;

import android.content.Context;
import android.widget.TextView;

// The text view type UiHelper.textDirectionInfo reads its layout parameters from.
public class CompatTextView extends TextView {
    public CompatTextView(Context context) {
        super(context);
    }
}
