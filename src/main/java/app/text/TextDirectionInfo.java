/*
 * Immutable snapshot of four text layout settings, built either from a PrecomputedText.Params or
 * from the values directly.
 */
package app.text;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

// The paint, text direction, break strategy and hyphenation frequency a text view lays out with.
public final class TextDirectionInfo {
    public final TextPaint paint;
    public final TextDirectionHeuristic textDir;
    /**
     * Platform break strategy and hyphenation frequency constants, stored as given.
     */
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextDirectionInfo(PrecomputedText.Params params) {
        // Delegates to the field constructor, so both construction paths set the same four fields.
        this(params.getTextPaint(), params.getTextDirection(), params.getBreakStrategy(), params.getHyphenationFrequency());
    }

    public TextDirectionInfo(TextPaint paint, TextDirectionHeuristic textDir, int breakStrategy, int hyphenationFrequency) {
        this.paint = paint;
        this.textDir = textDir;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }
}
