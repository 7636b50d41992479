/*
 * Immutable value of four edge sizes, built by WindowInsetsWrapper.Impl.getInsets from the
 * platform insets.
 */
package app.color;

// Inset sizes in pixels.
public final class InsetSizes {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetSizes(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
