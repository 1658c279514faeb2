/*
 * In onCreate, builds a cancel/confirm dialog whose confirm button calls the subclass's upload.
 * The dialog text comes from getSureDialogTip, which subclasses may override, and setDialogTip can
 * change it later.
 */
package com.bravavik.outsidelogistics.siji

import android.os.Bundle
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.dialog.TipDialog

abstract class BaseQueRenActivity<T : Base> : LookPhotoActivity<T>() {

    lateinit var sureDialog: TipDialog
    open fun getSureDialogTip(): String {
        return "确定上传吗？"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sureDialog = TipDialog(this, getSureDialogTip(), "取消", "确认")
        sureDialog.setSureListener(object : TipDialog.TipSureListener {
            override fun onCancel() = Unit

            override fun onSure() {
                upload()
            }
        })
    }

    abstract fun upload()
    /**
     * Only valid after onCreate has run, since sureDialog is assigned there.
     */
    open fun setDialogTip(tip: String) {
        sureDialog.setTitleText(tip)
    }
}
