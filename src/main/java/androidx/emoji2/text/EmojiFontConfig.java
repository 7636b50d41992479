/*
 * Immutable wrapper that carries a single EmojiFontLoader and adds no behaviour.
 */
package androidx.emoji2.text;

// The emoji font config: the loader of the font.
public final class EmojiFontConfig {
    public final EmojiFontLoader loader;

    public EmojiFontConfig(EmojiFontLoader loader) {
        this.loader = loader;
    }
}
