/*
 * A confirmation dialog with a title, an optional message, an optional cancel button and a confirm
 * button, laid out to fill the whole window. A click on either button closes the dialog and then
 * tells the optional TipSureListener which one was pressed; rapid repeat clicks are ignored.
 */
package com.bravavik.baselibrary.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bravavik.baselibrary.R;
import com.bravavik.baselibrary.base.BaseDialog;
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil;

public class TipDialog extends BaseDialog implements View.OnClickListener {

    private final TextView titleView;
    private final TextView messageView;
    private TipSureListener listener;

    public TipDialog(Activity activity, String title, @Nullable String cancel, String sure) {
        // An empty message leaves the message view hidden.
        this(activity, title, cancel, sure, "");
    }

    public TipDialog(Activity activity, String title, @Nullable String cancel, String sure, String message) {
        super(activity, R.style.c);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.d, null);
        messageView = contentView.findViewById(R.id.E);
        titleView = contentView.findViewById(R.id.t);
        TextView tvCancel = contentView.findViewById(R.id.o);
        TextView tvSure = contentView.findViewById(R.id.q);
        View splitLine = contentView.findViewById(R.id.f);
        titleView.setText(title);
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // An empty or null cancel label hides the cancel button and its split line, leaving
        // confirm alone.
        if (TextUtils.isEmpty(cancel)) {
            tvCancel.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancel);
        }
        tvSure.setText(sure);
        setContentView(contentView);
        // Without a window, sizing and the cancel settings below are skipped and the defaults stay
        // in force.
        if (getWindow() == null) return;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Both dimensions match the parent, and the decor padding is zeroed so the content covers
        // the whole window.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        // The back key closes the dialog, but a touch outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public TipDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public TipDialog setSureListener(TipSureListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only the text changes; a message view hidden by an empty constructor message stays hidden.
     */
    public TipDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public interface TipSureListener {

        void onSure();

        void onCancel();
    }

    @Override
    public void onClick(View v) {
        // A fast repeat click neither dismisses nor notifies. Otherwise the dialog closes first,
        // and with no listener set nothing more happens.
        if (RepeatClickFilterUtil.isFastClick()) return;
        dismiss();
        if (null != listener) {
            if (v.getId() == R.id.q) {
                listener.onSure();
            } else if (v.getId() == R.id.o) {
                listener.onCancel();
            }
        }
    }
}
