/*
 * Value key with two fields: two keys are equal when their resources are equal and their themes
 * are equal or both null, and the hash matches that rule.
 */
package app.res;

import android.content.res.Resources;

import java.util.Objects;

// Key of ResourceCache: the resources and theme a color state list was inflated for.
public final class ResourceKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourceKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null is also rejected here.
        if (!(o instanceof ResourceKey)) return false;
        ResourceKey other = (ResourceKey) o;
        // resources must not be null; theme may be.
        return resources.equals(other.resources) && Objects.equals(theme, other.theme);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resources, theme);
    }
}
