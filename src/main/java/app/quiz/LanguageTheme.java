/*
 * Maps a language name to a pair of main colours and an accent colour taken from its flag, filled
 * once in the static block. forLanguage looks the name up and parses the stored hex strings after
 * adding a '#'. In night mode it passes the accent and white to blendColors. Names not in the
 * table get a fixed blue pair and the default accent resource.
 */
package app.quiz;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import app.log.UiHelper;

import com.evdarex.verbblitz.spanish.R;

import java.util.HashMap;

/**
 * Colour scheme for a language, based on its flag colours
 */
public final class LanguageTheme {
    /** Language name to three hex colours: two main colours and an accent colour. */
    public static final HashMap<String, String[]> flagColors = new HashMap<>();

    static {
        // Keys must match the language string exactly, including case, and values are six hex
        // digits without '#'; Color.parseColor throws on malformed text.
        putColors("Albanian", "E41E20", "111111", "C8141A");
        putColors("Bulgarian", "00966E", "D62612", "00805D");
        putColors("Croatian", "C8102E", "0C4DA2", "C8102E");
        putColors("Danish", "C8102E", "FFFFFF", "C8102E");
        putColors("Cornish", "111111", "E0A800", "2B2B2B");
        putColors("Dutch", "AE1C28", "21468B", "21468B");
        putColors("Estonian", "0072CE", "111111", "0072CE");
        putColors("Finnish", "FFFFFF", "003580", "003580");
        putColors("French", "0055A4", "EF4135", "0055A4");
        putColors("German", "DD0000", "FFCE00", "C40000");
        putColors("Gaelic", "005EB8", "FFFFFF", "005EB8");
        putColors("Greek", "0D5EAF", "FFFFFF", "0D5EAF");
        putColors("Hindi", "FF9933", "138808", "138808");
        putColors("Hungarian", "CE2939", "477050", "CE2939");
        putColors("Icelandic", "02529C", "DC1E35", "02529C");
        putColors("Irish", "169B62", "FF883E", "108A55");
        putColors("Italian", "009246", "CE2B37", "00823E");
        putColors("Latvian", "9E3039", "FFFFFF", "9E3039");
        putColors("Norwegian", "BA0C2F", "00205B", "00205B");
        putColors("Polish", "FFFFFF", "DC143C", "DC143C");
        putColors("Portuguese", "006600", "DA291C", "006600");
        putColors("Romanian", "002B7F", "FCD116", "002B7F");
        putColors("Russian", "0039A6", "D52B1E", "0039A6");
        putColors("Spanish", "AA151B", "F1BF00", "AA151B");
        putColors("Swahili", "1EB53A", "FCD116", "1B8E33");
        putColors("Swedish", "006AA7", "FECC02", "006AA7");
        putColors("Turkish", "E30A17", "FFFFFF", "D30915");
        putColors("Welsh", "00B140", "D30731", "008A33");
    }

    /**
     * Holds two colours, in the order top then bottom as given to putColors.
     */
    public final int[] colors;
    public final int accentColor;

    public LanguageTheme(int[] colors, int accentColor) {
        this.colors = colors;
        this.accentColor = accentColor;
    }

    public static LanguageTheme forLanguage(Context context, String language) {
        // Night mode is read from the uiMode bits of the current configuration, so the same
        // language can give a different accent after a configuration change.
        boolean dark = (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        String[] palette = flagColors.get(language);
        // This fallback does not check night mode itself; its accent comes from a colour resource.
        if (palette == null) {
            return new LanguageTheme(new int[]{Color.parseColor("#0A84FF"), Color.parseColor("#0759BC")},
                    UiHelper.getColorCompat(context, R.color.home_accent_default));
        }
        int accent = Color.parseColor("#" + palette[2]);
        if (dark) {
            // Only the accent changes, using ratio 0.55; the two main colours stay as in the
            // table.
            accent = app.color.ColorUtils.blendColors(accent, Color.WHITE, 0.55f);
        }
        return new LanguageTheme(new int[]{Color.parseColor("#" + palette[0]),
                Color.parseColor("#" + palette[1])}, accent);
    }

    /**
     * Replaces any earlier entry for the same name; the strings are stored unparsed and are parsed
     * on each forLanguage call.
     */
    public static void putColors(String language, String top, String bottom, String accent) {
        flagColors.put(language, new String[]{top, bottom, accent});
    }
}
