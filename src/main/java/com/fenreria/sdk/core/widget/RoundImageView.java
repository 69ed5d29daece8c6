/*
 * Clips drawing to a rounded rectangle the size of the view before ImageView draws the image.
 */
package com.fenreria.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose corners are rounded by radius pixels.
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    /**
     * Corner radius in pixels. It stays 0, with square corners, until setRadius is called.
     */
    private int radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // invalidate makes the new radius show on the next draw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused on every draw and reset first, so an old size or radius never remains
        // in it.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
