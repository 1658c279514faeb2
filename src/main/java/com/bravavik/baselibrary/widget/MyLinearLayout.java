package com.bravavik.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A LinearLayout that watches the touches passing through it: a left-to-right swipe is reported
 * to its OnGestureListener (the children still get every touch). setScrollable(false) stops the
 * watching, for content whose drags are its own (a map).
 */
public class MyLinearLayout extends LinearLayout {
    private OnGestureListener onGestureListener;
    private boolean scrollable = true;
    private final GestureDetector gestureDetector;
    private final int minFlingDistance;

    public MyLinearLayout(Context context) {
        this(context, null);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A swipe counts from 6 touch slops of horizontal travel.
        minFlingDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || onGestureListener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Mostly horizontal and to the right.
                if (dx > minFlingDistance && Math.abs(dx) > Math.abs(dy)) {
                    onGestureListener.onLeftToRight();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen before the children, so a swipe is reported before a pager under it turns the page.
        if (scrollable) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public interface OnGestureListener {
        void onLeftToRight();
    }
}
