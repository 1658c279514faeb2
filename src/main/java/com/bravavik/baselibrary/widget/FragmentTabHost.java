package com.bravavik.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab bar of the main screen: a TabHost whose tabs swap fragments in the content view given
 * to setup(context, manager, containerId).
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
