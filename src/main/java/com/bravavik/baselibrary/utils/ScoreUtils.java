package com.bravavik.baselibrary.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Colours of states and scores.
 */
public class ScoreUtils {
    /** A rate of 90% or more is good, 60% or more fair, anything lower poor. */
    private static final float GOOD_SCORE = 90f;
    private static final float FAIR_SCORE = 60f;
    private static final int GOOD_COLOR = Color.parseColor("#33CC99");
    private static final int FAIR_COLOR = Color.parseColor("#E8B30A");
    private static final int POOR_COLOR = Color.parseColor("#E65A5A");

    /**
     * Gives a state label and its icon the same colour, a colour resource.
     */
    public static void setStateColor(Context context, TextView textView, ImageView imageView, @ColorRes int colorId) {
        int color = ContextCompat.getColor(context, colorId);
        textView.setTextColor(color);
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * The colour (a colour value, not a resource) of a percentage score.
     */
    public static int getScoreColor(Context context, float score) {
        if (score >= GOOD_SCORE) {
            return GOOD_COLOR;
        } else if (score >= FAIR_SCORE) {
            return FAIR_COLOR;
        }
        return POOR_COLOR;
    }
}
