/*
 * A BaseDialog subclass with an optional dismiss callback; show only delegates to the superclass.
 */
package com.bravavik.baselibrary.dialog;

import com.bravavik.baselibrary.base.BaseDialog;

/**
 * 只有提示的Dialog
 */
public class OnlyTipDialog extends BaseDialog {
    private DismissListener dismissListener;

    protected OnlyTipDialog() {
        super(null, 0);
    }

    @Override
    public void dismiss() {
        // The listener is notified after the superclass has dismissed the dialog, and is skipped
        // when it is null.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
