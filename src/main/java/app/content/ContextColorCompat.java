/*
 * Static wrapper that turns a color resource id into a color int in one call; usable only from API
 * 23.
 */
package app.content;

import android.content.Context;

public final class ContextColorCompat {
    // The color resource resolved with the context's theme (API 23+).
    public static int getColor(Context context, int colorResId) {
        return context.getColor(colorResId);
    }
}
