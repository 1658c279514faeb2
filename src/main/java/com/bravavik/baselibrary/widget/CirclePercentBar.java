package com.bravavik.baselibrary.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top to a percentage (0 to 100), with an optional text in
 * its middle. setPercentData animates the fill from the value shown to the new one.
 */
public class CirclePercentBar extends View {
    /**
     * Length in ms of each fill animation.
     */
    private static final int DURATION = 1000;
    private static final int BACKGROUND_COLOR = Color.parseColor("#EEEEEE");

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Stroke width shared by the grey ring and the coloured arc, and the amount the arc's
     * rectangle is inset.
     */
    private final float ringWidth;

    /**
     * Three equal colours, so the arc is one solid colour until setColor gives a real gradient.
     */
    private int[] arcColors = {Color.parseColor("#33CC99"), Color.parseColor("#33CC99"), Color.parseColor("#33CC99")};
    /**
     * Percentage drawn now. The animator moves it step by step, and it is the start value of the
     * next animation.
     */
    private float percent;
    private String text = "";
    private ValueAnimator animator;

    public CirclePercentBar(Context context) {
        this(context, null);
    }

    public CirclePercentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 6dp in pixels; at density 3 this is 18px.
        ringWidth = 6 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(BACKGROUND_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ringWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(arcColors[2]);
    }

    /**
     * The arc runs from startColor through middleColor to endColor; the text takes endColor.
     */
    public void setColor(int startColor, int middleColor, int endColor) {
        arcColors = new int[]{startColor, middleColor, endColor};
        textPaint.setColor(endColor);
        // The gradient copies the colours when it is built, so it has to be rebuilt for new
        // colours to show.
        updateShader();
        invalidate();
    }

    /**
     * Fills the ring to data percent (kept within 0 to 100) with text in the middle, animated
     * with the interpolator.
     */
    public void setPercentData(float data, String text, TimeInterpolator interpolator) {
        this.text = text;
        // Out-of-range input is clamped: 120 becomes 100 and -5 becomes 0.
        float target = Math.max(0f, Math.min(100f, data));
        if (animator != null) {
            // Cancelling the running animation stops two listeners from writing percent in turn.
            animator.cancel();
        }
        // Starts from the value drawn now, so a call during an animation continues from where the
        // fill is rather than jumping back to 0.
        animator = ValueAnimator.ofFloat(percent, target);
        animator.setDuration(DURATION);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            percent = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring is a square of the smaller padded side, centred in the other. For example, at
        // 200x100 with no padding and an 18px ring: size 100, left 50+9=59, top 9, so the rect is
        // 59..141 by 9..91. The half-width inset keeps the stroke inside the view.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2 + ringWidth / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2 + ringWidth / 2;
        arcRect.set(left, top, left + size - ringWidth, top + size - ringWidth);
        updateShader();
    }

    private void updateShader() {
        // Null positions spread the three colours evenly around the circle. Before the first
        // layout, arcRect is empty and the centre is (0,0); onSizeChanged rebuilds the gradient at
        // the real centre.
        SweepGradient gradient = new SweepGradient(arcRect.centerX(), arcRect.centerY(), arcColors, null);
        // The sweep starts at 3 o'clock; turned to start at the top, where the arc starts.
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, arcRect.centerX(), arcRect.centerY());
        gradient.setLocalMatrix(matrix);
        arcPaint.setShader(gradient);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops updates from invalidating a view that is no longer on screen.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Full grey track under the arc.
        canvas.drawArc(arcRect, 0, 360, false, ringPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; 75 percent gives 270 degrees.
        canvas.drawArc(arcRect, -90, 360 * percent / 100f, false, arcPaint);
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their mean puts the text's
            // visual middle on the ring's centre.
            float baseline = arcRect.centerY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, arcRect.centerX(), baseline, textPaint);
        }
    }
}
