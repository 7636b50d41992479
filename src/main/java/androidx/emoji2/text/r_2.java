package androidx.emoji2.text;

import android.content.Context;

import app.provider.EmojiFontRequest;

// Loads the emoji font named by the request, in the given context.
public final class r_2 {
    public final Context context;
    public final EmojiFontRequest request;

    public r_2(Context context, EmojiFontRequest request) {
        this.context = context;
        this.request = request;
    }
}
