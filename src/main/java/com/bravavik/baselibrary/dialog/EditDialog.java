/*
 * Builds a full-screen dialog with a title, an optional tip, a filtered input field and one or two
 * buttons, and forwards button taps to a TipSureListener. The dialog never dismisses itself, so
 * the caller decides when to close it. Callers can read the entry through getInputText or
 * hasInput.
 */
package com.bravavik.baselibrary.dialog;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bravavik.baselibrary.R;
import com.bravavik.baselibrary.base.BaseDialog;
import com.bravavik.baselibrary.utils.FilterFactoryUtil;
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil;

public class EditDialog extends BaseDialog implements View.OnClickListener {
    private final TextView tv_message, tv_title;
    private final EditText et_input;

    private TipSureListener tipSureListener;

    public EditDialog(Activity context, String title, @Nullable String cancelStr, String sureStr, String tip) {
        // Delegates with an empty message, which keeps tv_message hidden.
        this(context, title, cancelStr, sureStr, tip, "");
    }

    private EditDialog(Activity context, String title, @Nullable String cancelStr, String sureStr, String tip, String message) {
        super(context, R.style.c);
        View view = LayoutInflater.from(context).inflate(R.layout.b, null);
        tv_message = view.findViewById(R.id.E);
        tv_title = view.findViewById(R.id.t);
        et_input = view.findViewById(R.id.a);
        TextView tv_right = view.findViewById(R.id.A);
        TextView tv_left = view.findViewById(R.id.o);
        TextView tv_sure = view.findViewById(R.id.q);
        View view_line = view.findViewById(R.id.f);
        tv_title.setText(title);
        if (!TextUtils.isEmpty(message)) {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        } else {
            tv_message.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tip)) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(tip);
        } else {
            tv_right.setVisibility(View.GONE);
        }
        //输入数量限制
        et_input.setFilters(new InputFilter[]{FilterFactoryUtil.createNumRangeFilter()});
        tv_left.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        // A null or empty cancelStr hides tv_left and view_line, which leaves only the confirm
        // button.
        if (TextUtils.isEmpty(cancelStr)) {
            tv_left.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            tv_left.setText(cancelStr);
        }
        tv_sure.setText(sureStr);
        setContentView(view);
        // Without a window, the layout and cancel settings below are skipped.
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Removing the decor view's padding lets the content fill the whole window.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        setCancelable(true);
        // A back press cancels the dialog, but touches outside the content do not.
        setCanceledOnTouchOutside(false);
    }

    public String getInputText() {
        // Returns the raw, untrimmed text, which is empty when nothing was entered.
        return et_input.getText().toString();
    }

    //是否有输入
    public boolean hasInput() {
        // Whitespace counts as input here, because the text is not trimmed.
        return !TextUtils.isEmpty(et_input.getText().toString());
    }

    public EditDialog setTipSureListener(TipSureListener tipSureListener) {
        this.tipSureListener = tipSureListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Taps that RepeatClickFilterUtil judges to come too close together are dropped.
        if (RepeatClickFilterUtil.isFastClick()) {
            return;
        }

        // When no listener is set, both buttons do nothing.
        if (tipSureListener != null) {
            if (view.getId() == R.id.q) {
                tipSureListener.onSure();
            } else if (view.getId() == R.id.o) {
                tipSureListener.onCancel();
            }
        }
    }

    public interface TipSureListener {
        void onSure();

        void onCancel();
    }
}
