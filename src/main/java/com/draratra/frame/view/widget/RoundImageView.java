/*
 * Clips drawing to a rounded rectangle covering the whole view, rebuilt on each draw from the
 * current size; the radius is fixed in pixels at construction.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded corners, 8dp by default; RoundImageView3 and RoundImageView4 round by
 * other radii.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 8);
    }

    /**
     * Subclasses pass their radius in dp here; it becomes pixels once, so 8dp at density 3 gives
     * 24px.
     */
    protected RoundImageView(Context context, AttributeSet attrs, float radiusDp) {
        super(context, attrs);
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        // Save and restore limit the clip to the image's own drawing.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
