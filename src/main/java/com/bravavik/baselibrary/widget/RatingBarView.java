/*
 * Draws five copies of one precomputed star path side by side, coloured by comparing each index
 * with shownStar, the fill level. setStar clamps the rating and either sets shownStar directly or
 * animates it from its current value. Taps come in through onTouchEvent, which maps the x position
 * to a star and calls setStar without animation. onMeasure sizes the view to the row of stars plus
 * padding.
 */
package com.bravavik.baselibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of 5 stars showing a rating: the first stars up to the rating are filled. While
 * mClickable is true a tap on a star sets the rating to it.
 */
public class RatingBarView extends View {
    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = Color.parseColor("#FFB400");
    private static final int EMPTY_COLOR = Color.parseColor("#DDDDDD");

    /**
     * Public and read on every touch, so callers can switch input on or off at any time.
     */
    public boolean mClickable = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float starSize;
    private final float spacing;
    /** Stars filled now; fractional while an animation runs. */
    private float shownStar;
    private ValueAnimator animator;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Each star fills a starSize square, and spacing is the gap between squares: 20dp and 4dp.
        starSize = 20 * density;
        spacing = 4 * density;
        paint.setStyle(Paint.Style.FILL);
        buildStarPath();
    }

    /**
     * Shows star filled stars (kept within 0 to 5); with animation the stars fill one after
     * another.
     */
    public void setStar(int star, boolean animation) {
        // Clamped so taps past the last star or out-of-range ratings give 5 or 0.
        float target = Math.max(0, Math.min(STAR_COUNT, star));
        if (animator != null) {
            animator.cancel();
        }
        if (!animation) {
            shownStar = target;
            invalidate();
            return;
        }
        // Animates from the level shown now over 300ms, so a new rating mid-animation carries on
        // from the current fill.
        animator = ValueAnimator.ofFloat(shownStar, target);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            shownStar = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** A five-pointed star of starSize, pointing up, at the origin. */
    private void buildStarPath() {
        // Ten points alternate between the outer radius and a 0.4 inner radius, 36 degrees apart.
        // They start at -90 degrees, so point 0 is the top tip at (r, 0). Offsetting by r keeps
        // the star inside the square 0..starSize.
        float r = starSize / 2;
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps: 5*20dp + 4*4dp = 116dp, or 232px at density 2, plus padding.
        // resolveSize then applies the parent's limits.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Rounding means that an animation from 0 to 3 fills the second star once shownStar
            // reaches 1.5.
            paint.setColor(i < Math.round(shownStar) ? FILLED_COLOR : EMPTY_COLOR);
            canvas.save();
            // Each star's origin moves one cell (starSize + spacing) to the right.
            canvas.translate(getPaddingLeft() + i * (starSize + spacing), getPaddingTop());
            canvas.drawPath(starPath, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not clickable, touches get the default View handling.
        if (!mClickable) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Divides the x offset by the cell width and truncates. For example, with 40px stars
            // and 8px spacing, x=100 gives 2.08, so 2, so star 3. A tap in a gap counts for the
            // star to its left.
            int star = (int) ((event.getX() - getPaddingLeft()) / (starSize + spacing)) + 1;
            setStar(star, false);
            // Lets click listeners and accessibility services see the tap.
            performClick();
        }
        // Claims the whole gesture, which must include the DOWN, or ACTION_UP would never arrive.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation from invalidating a detached view.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
