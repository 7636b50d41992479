/*
 * Loads a color state list by resource id through the platform and resolves theme attributes
 * against the given theme.
 */
package app.res;

import android.content.res.ColorStateList;
import android.content.res.Resources;

// API 23+: the platform's themed color state list lookup.
public final class ColorStateListFallback {
    public static ColorStateList load(Resources res, int id, Resources.Theme theme) {
        return res.getColorStateList(id, theme);
    }
}
