/*
 * API 28 text helpers: the measuring parameters a text view uses for precomputed text, the digit
 * strings of a locale list's first locale, and setting the distance from the top to the first
 * baseline.
 */
package app.platform;

import android.icu.text.DecimalFormatSymbols;
import android.os.LocaleList;
import android.text.PrecomputedText;
import android.widget.TextView;

public final class TextViewApi28 {
    public static PrecomputedText.Params getTextMetricsParams(TextView tv) {
        return tv.getTextMetricsParams();
    }

    // The digit strings of the list's first locale; UiHelper reads the direction of digit zero.
    public static String[] getSampleStrings(LocaleList locales) {
        return DecimalFormatSymbols.getInstance(locales.get(0)).getDigitStrings();
    }

    public static void setFirstBaseline(TextView tv, int px) {
        // px is in pixels; callers convert from dp before calling.
        tv.setFirstBaselineToTopHeight(px);
    }
}
