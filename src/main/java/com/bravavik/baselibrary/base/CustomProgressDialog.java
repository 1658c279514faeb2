/*
 * Builds a BaseDialog with style R.style.b whose content is inflated from R.layout.a. A non-empty
 * message replaces the text in R.id.x.
 */
package com.bravavik.baselibrary.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravavik.baselibrary.R;

public class CustomProgressDialog extends BaseDialog {
    public CustomProgressDialog(Context context, String message) {
        super(context, R.style.b);
        View view = LayoutInflater.from(context).inflate(R.layout.a, null);
        TextView text_title = view.findViewById(R.id.x);
        // A null or empty message keeps the text the layout already defines for R.id.x.
        if (!TextUtils.isEmpty(message)) {
            text_title.setText(message);
        }
        // The inflated view is added to the dialog window so that it fills both the width and the
        // height.
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Passing null clears any cancel listener that was set on the dialog.
        setOnCancelListener(null);
    }
}
