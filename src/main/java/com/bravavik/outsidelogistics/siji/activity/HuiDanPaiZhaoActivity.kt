/*
 * Lets the user take photos of a return receipt and upload them against the waybill code passed in
 * the intent. Each camera result is appended to mSelectedPics, allPics and the SelectPhotoView at
 * the same index, and deleting an item removes that index from all three, so the lists stay
 * aligned with the view's positions. The submit button opens sureDialog; upload sends the Uris
 * with the stored token, and the outcome comes back to success or error under the submit request
 * code.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.FeedbackRequest
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.FileUtils
import com.bravavik.baselibrary.utils.PermissionUtil
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.BaseQueRenActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper
import com.bravavik.outsidelogistics.siji.widget.ImagesAdapter
import com.bravavik.outsidelogistics.siji.widget.SelectPhotoView

/**
 * 上传回单拍照页面
 */
class HuiDanPaiZhaoActivity<T : Base> : BaseQueRenActivity<T>(), PermissionUtil.PermissionCallBack {
    /**
     * Request code given to uploadHuiDan; success and error react only to this code.
     */
    private val submit: Int = 8989
    /**
     * Filled from the "carCode" extra in initData; stays empty when the extra is missing.
     */
    private var yundannumber = ""
    /**
     * Scratch list holding only the newest Uri, so each addUris call receives exactly one photo
     * per camera result.
     */
    private val mSelected = ArrayList<Uri>()
    private val mSelectedPics = ArrayList<Uri>()
    /**
     * File paths matching mSelectedPics by index; these feed the preview popup.
     */
    private val allPics = ArrayList<String>()
    override fun getLayoutId(): Int {
        return 2131558438
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.x2).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mSelectedPics.size == 0) {
                toast("请选择上报图片")
                return@setOnClickListener
            }
            sureDialog.show()
        }
        findViewById<SelectPhotoView>(R.id.i1).adapter.setSelectPhotoViewItemClickListener(object :
            ImagesAdapter.SelectPhotoViewItemClickListener {
            override fun onItemDeleteClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
                findViewById<SelectPhotoView>(R.id.i1).remove(position)
                mSelectedPics.removeAt(position)
                allPics.removeAt(position)
            }

            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                // The last entry of the photo view's data starts the camera; any other position
                // opens the preview of allPics at that position.
                if (position == findViewById<SelectPhotoView>(R.id.i1).data.size - 1) {
                    // The flag lets PermissionSure resume getCAMERA after permission is granted,
                    // when the check here does not already pass.
                    isCameraPermission = true
                    if (PermissionUtil.checkCameraPermission(this@HuiDanPaiZhaoActivity)) {
                        getCAMERA()
                    }
                } else {
                    showPopWindow(allPics, position, 3)
                }
            }

        })
    }

    override fun upload() {
        val feedbackRequest = FeedbackRequest()
        feedbackRequest.waybillCode = yundannumber
        feedbackRequest.token = SharedPreferencesWraper.getToken()
        CommonApi.getInstance(applicationContext).uploadHuiDan(
            applicationContext,
            mSelectedPics,
            feedbackRequest,
            this,
            submit
        )
    }

    override fun getTiShi(): String {
        return "上传中"
    }

    override fun initView() {
        findViewById<MyNavigationBar>(R.id.A0).setBackIcon(2131230812)
        setCallBack(this)
    }

    override fun initData() {
        intent.getStringExtra("carCode")?.let {
            yundannumber = it
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == takePhotoCode && resultCode == RESULT_OK) {
            try {
                // A null imageUri throws here before anything is added, and the catch only prints
                // the trace.
                mSelectedPics.add(imageUri!!)
                allPics.add(FileUtils.getRealFilePath(this, imageUri))
                mSelected.clear()
                mSelected.add(imageUri!!)
                findViewById<SelectPhotoView>(R.id.i1).addUris(mSelected)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun error(code: Int, bean: T) {
        super.error(code, bean)
        if (code == submit) {
            // desc wins when non-empty; otherwise msg is used, and the fixed text only when msg is
            // null, since ?: binds to bean.msg alone. Example: empty desc and null msg give the
            // fixed text.
            toast(
                if (!TextUtils.isEmpty(bean.desc)) bean.desc else bean.msg
                    ?: "上传失败，请检查网络"
            )
        }
    }

    override fun success(requestCode: Int, bean: T) {
        if (requestCode == submit) {
            toast(bean.msg)
            // Clears the directory returned by FileUtils.getPath before closing the screen.
            FileUtils.clearDiskDir(FileUtils.getPath(applicationContext))
            finish()
        }
    }

    override fun PermissionSure() {
        if (isCameraPermission) {
            getCAMERA();
        }
    }

}
