/*
 * Draws a stack of equal-height horizontal colour stripes clipped to a rounded rectangle whose
 * corner radius is half the width, then outlines that shape. Colours come from setColours, and
 * with none set nothing is drawn.
 */
package com.evdarex.verbblitz;

import app.log.UiHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdarex.verbblitz.spanish.R;

public class FlagStripeView extends View {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    public int[] stripeColours;

    public FlagStripeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stripeColours = new int[0];
        strokePaint.setStyle(Paint.Style.STROKE);
        // 0.75 density-independent pixels; at density 2 this is 1.5 px.
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 0.75f);
        strokePaint.setColor(UiHelper.getColorCompat(context, R.color.home_text_tertiary));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (stripeColours.length == 0) {
            return;
        }

        float width = getWidth();
        float height = getHeight();
        float centreRadius = width / 2f;
        bounds.set(0f, 0f, width, height);
        clipPath.reset();
        // A radius of width/2 gives fully rounded ends, so a tall narrow view becomes a pill.
        clipPath.addRoundRect(bounds, centreRadius, centreRadius, Path.Direction.CW);

        // Saving and restoring around the clip keeps the outline drawn afterwards unclipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        // Stripe heights split the view evenly; a 90 px view with 3 colours gets bands at 0–30,
        // 30–60 and 60–90.
        float stripeHeight = height / stripeColours.length;
        for (int index = 0; index < stripeColours.length; index++) {
            fillPaint.setColor(stripeColours[index]);
            canvas.drawRect(0f, stripeHeight * index, width, stripeHeight * (index + 1), fillPaint);
        }
        canvas.restoreToCount(save);

        // A stroke is centred on its path, so insetting by half its width keeps the whole outline
        // inside the view; 1.5 px gives a 0.75 px inset.
        float inset = strokePaint.getStrokeWidth() / 2f;
        bounds.inset(inset, inset);
        canvas.drawRoundRect(bounds, centreRadius, centreRadius, strokePaint);
    }

    /**
     * Stores the colours and invalidates so onDraw repaints with them; calling with no arguments
     * clears the view.
     */
    public void setColours(int... colours) {
        stripeColours = colours;
        invalidate();
    }
}
