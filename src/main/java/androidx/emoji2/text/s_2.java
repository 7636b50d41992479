package androidx.emoji2.text;

// The emoji font config: the loader of the font.
public final class s_2 {
    public final r_2 loader;

    public s_2(r_2 loader) {
        this.loader = loader;
    }
}
