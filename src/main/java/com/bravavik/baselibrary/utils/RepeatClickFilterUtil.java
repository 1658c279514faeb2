package com.bravavik.baselibrary.utils;

import android.os.SystemClock;

/**
 * Drops taps that follow the last accepted tap within MIN_CLICK_DELAY_TIME ms, timed on the
 * monotonic clock (SystemClock.uptimeMillis, as touch events are).
 */
public class RepeatClickFilterUtil {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;
    private static boolean clicked;

    /**
     * True for a tap too soon after the last accepted one. Only accepted taps move the window;
     * the first tap, or one with the clock behind the last (a restarted clock), always passes.
     */
    public static synchronized boolean isFastClick() {
        long curClickTime = SystemClock.uptimeMillis();
        long elapsed = curClickTime - lastClickTime;
        if (clicked && elapsed >= 0 && elapsed < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        clicked = true;
        lastClickTime = curClickTime;
        return false;
    }
}
