/*
 * Builds a circular clip path whenever the view's size changes, then applies that clip around the
 * ImageView's own drawing.
 */
package com.bravavik.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn inside a circle (the largest that fits its size), as for avatars.
 */
public class RoundRangeImageView extends AppCompatImageView {
    private final Path clipPath = new Path();

    public RoundRangeImageView(Context context) {
        this(context, null);
    }

    public RoundRangeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRangeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // addCircle adds to the path, so the old circle is cleared first.
        clipPath.reset();
        // A 200x100 view gets a circle centred at (100,50) with radius 50.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Only what onDraw paints, the image, is clipped; the background is drawn outside onDraw
        // and is not clipped.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
