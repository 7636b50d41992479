/*
 * Flow layout: onMeasure and onLayout walk the visible children with the same wrapping rule, so
 * the rows that are measured are the rows that get placed. Gone children take no space and no gap.
 * The measured width is the widest row, not counting the gap after that row's last pill, and the
 * height is the sum of the rows and the gaps between them.
 */
package app.quiz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.log.UiHelper;

/**
 * Lays its pills out left to right, starting a new row when the next pill would not fit, with an
 * 8 dp gap between pills and between rows.
 */
public final class VerbPillsView extends ViewGroup {
    /**
     * In pixels, converted once from the construction context's density.
     */
    public final int gap;

    public VerbPillsView(Context context) {
        super(context);
        gap = UiHelper.dpToPx(context, 8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit nothing wraps; otherwise a row may use the spec size minus the
        // horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // measureChild gives each pill the parent spec minus this view's padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x > 0 means a pill wider than the row still goes on a row of its own instead of
            // wrapping before it. Example: maxWidth 100 and pills 60 then 50; after the first pill
            // x is 68, and 68 + 50 = 118 > 100, so the second pill starts row two.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w;
            // widest is taken before the gap is added, so a trailing gap never widens the view.
            widest = Math.max(widest, x);
            x += gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        // y is the top of the last row, so adding its height gives the content height; with no
        // visible children it is just the padding.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize clamps the size to an AT_MOST limit and uses an EXACTLY size as given.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row width comes from the assigned bounds; with an EXACTLY spec this is the width
        // onMeasure wrapped against.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrapping rule as onMeasure, so each pill lands on the row it was measured into.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
