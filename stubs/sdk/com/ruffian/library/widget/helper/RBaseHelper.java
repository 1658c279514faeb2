// Stand-in for RWidgetHelper (com.ruffian.library:RWidgetHelper) RBaseHelper: sets a widget's
// normal-state background colour in code.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RBaseHelper<T extends View> {
    protected final Context mContext;
    protected final T mView;

    public RBaseHelper(Context context, T view, AttributeSet attrs) {
        mContext = context;
        mView = view;
    }

    public RBaseHelper setBackgroundColorNormal(int colorNormal) {
        mView.setBackgroundColor(colorNormal);
        return this;
    }
}
