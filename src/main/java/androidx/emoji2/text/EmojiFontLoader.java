/*
 * Immutable pair of the Context and EmojiFontRequest that loading needs; the fields are only
 * stored here for callers to use.
 */
package androidx.emoji2.text;

import android.content.Context;

import app.provider.EmojiFontRequest;

// Loads the emoji font named by the request, in the given context.
public final class EmojiFontLoader {
    public final Context context;
    public final EmojiFontRequest request;

    public EmojiFontLoader(Context context, EmojiFontRequest request) {
        this.context = context;
        this.request = request;
    }
}
