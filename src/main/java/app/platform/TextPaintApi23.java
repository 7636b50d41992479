/*
 * Reads a text view's API 23 line break strategy and hyphenation frequency unchanged.
 */
package app.platform;

import android.widget.TextView;

public final class TextPaintApi23 {
    public static int getBreakStrategy(TextView tv) {
        return tv.getBreakStrategy();
    }

    public static int getHyphenationFrequency(TextView tv) {
        return tv.getHyphenationFrequency();
    }
}
