// Stand-in for RWidgetHelper (com.ruffian.library:RWidgetHelper) RTextViewHelper: sets an
// RTextView's icon (drawn left of the text, the library's default direction) in code.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextViewHelper extends RBaseHelper<TextView> {

    public RTextViewHelper(Context context, TextView view, AttributeSet attrs) {
        super(context, view, attrs);
    }

    public RTextViewHelper setIconNormal(Drawable icon) {
        mView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return this;
    }
}
