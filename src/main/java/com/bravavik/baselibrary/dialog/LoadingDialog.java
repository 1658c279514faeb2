/*
 * Declares a BaseDialog subclass whose protected constructor passes null and 0 to the superclass.
 */
package com.bravavik.baselibrary.dialog;

import com.bravavik.baselibrary.base.BaseDialog;

/**
 * 加载Dialog
 */
public class LoadingDialog extends BaseDialog {

    protected LoadingDialog() {
        super(null, 0);
    }

}
