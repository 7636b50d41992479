/*
 * Forwards to Context.getDrawable, which applies the context's theme and exists from API 21.
 */
package app.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ContextDrawableCompat {
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
