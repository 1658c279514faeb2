/*
 * Makes a grid lay out its items from right to left by always reporting an RTL layout, whatever
 * the device locale.
 */
package com.bravavik.outsidelogistics.siji.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class RtlGridLayoutManager extends GridLayoutManager {

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * @return 是逆序布局
     */
    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}
