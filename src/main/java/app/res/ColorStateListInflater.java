/*
 * Builds a color state list from a selector XML parser and resolves theme attributes through the
 * given theme.
 */
package app.res;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

// Inflates a color selector XML with the given theme.
public final class ColorStateListInflater {
    public static ColorStateList createFromXml(Resources res, XmlResourceParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // Parse and read errors reach the caller unchanged.
        return ColorStateList.createFromXml(res, parser, theme);
    }
}
