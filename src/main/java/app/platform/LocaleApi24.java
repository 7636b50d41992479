/*
 * Wraps a single locale in an API 24 LocaleList.
 */
package app.platform;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleApi24 {
    public static LocaleList getLocaleList(Locale locale) {
        return new LocaleList(locale);
    }
}
