/*
 * Process-wide color state list cache: a weak map from a resources-and-theme key to a sparse array
 * of entries by color id, guarded by cacheLock. addToCache creates the array for a key on first
 * use and replaces any existing entry with the same id.
 */
package app.res;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

// Color state lists inflated by UiHelper.colorStateList, per resources and theme, keyed by color id.
public final class ResourceCache {
    public static final Object cacheLock = new Object();
    /**
     * Weak keys let a key's entries go once its ResourceKey is no longer referenced elsewhere;
     * access must hold cacheLock.
     */
    public static final WeakHashMap<ResourceKey, SparseArray<CachedColorStateList>> cache = new WeakHashMap<>();
    /**
     * One scratch TypedValue per thread, so threads never share one.
     */
    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

    public static void addToCache(ResourceKey key, int id, ColorStateList list, Resources.Theme theme) {
        synchronized (cacheLock) {
            SparseArray<CachedColorStateList> entries = cache.get(key);
            if (entries == null) {
                entries = new SparseArray<>();
                cache.put(key, entries);
            }
            // A copy of the configuration at store time; later changes to the resources do not
            // alter it.
            Configuration configuration = new Configuration(key.resources.getConfiguration());
            entries.put(id, new CachedColorStateList(list, configuration, theme));
        }
    }
}
