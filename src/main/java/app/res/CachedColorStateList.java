/*
 * Immutable cache entry that pairs an inflated color state list with the configuration and theme
 * hash captured when it was stored.
 */
package app.res;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

// A cached list with the configuration and theme hash (0 for no theme) it was inflated under.
public final class CachedColorStateList {
    public final ColorStateList colorStateList;
    public final Configuration configuration;
    public final int themeHash;

    public CachedColorStateList(ColorStateList colorStateList, Configuration configuration, Resources.Theme theme) {
        this.colorStateList = colorStateList;
        this.configuration = configuration;
        // Only the hash is kept, so a null theme and a theme whose hash is 0 look the same.
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
