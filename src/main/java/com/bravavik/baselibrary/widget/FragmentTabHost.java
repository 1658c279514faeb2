package com.bravavik.baselibrary.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.FragmentManager;

/**
 * The tab bar of the main screen. The screen shows the pages in its own ViewPager and keeps it on
 * the current tab's index, so the tabs create no fragments: each tab's content is an empty view.
 */
public class FragmentTabHost extends TabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Finds the tab widget; the manager and container are those of the pages, which the screen shows. */
    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
    }

    /** Adds a tab for the page of the given fragment class. */
    public void addTab(TabSpec tabSpec, Class<?> page, Bundle args) {
        tabSpec.setContent(tag -> new View(getContext()));
        addTab(tabSpec);
    }
}
