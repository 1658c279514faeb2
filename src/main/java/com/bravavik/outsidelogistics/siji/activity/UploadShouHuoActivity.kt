/*
 * Collects an amount and camera photos for a waybill and uploads them. The submit button checks
 * that the amount parses as a number and that at least one photo exists, then shows sureDialog;
 * upload later reads the amount field again and sends the photos with the request tagged submit.
 * Tapping the last grid slot opens the camera, directly or after PermissionSure, and
 * onActivityResult appends the new photo to the grid, mSelectedPics and allPics. Those three stay
 * index-aligned, so a delete removes the same position from each. On success the activity clears
 * cached files and finishes.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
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
import com.bravavik.outsidelogistics.siji.widget.ImagesAdapter
import com.bravavik.outsidelogistics.siji.widget.SelectPhotoView

class UploadShouHuoActivity : BaseQueRenActivity<Base>(), PermissionUtil.PermissionCallBack {

    private val submit = 8989
    /**
     * Filled from the "carCode" extra and sent as the waybill code; empty when the extra is
     * missing.
     */
    private var yundannumber: String = ""
    /**
     * Holds only the newest photo, cleared before each add so addUris receives just that one Uri.
     */
    private var mSelected: ArrayList<Uri> = ArrayList()//选中的照片的Uri
    /**
     * The Uris actually uploaded, kept at the same index as allPics and the grid items.
     */
    private var mSelectedPics: ArrayList<Uri> = ArrayList()//选中的照片的Uri
    /**
     * File paths matching mSelectedPics, passed to showPopWindow for preview.
     */
    private var allPics: ArrayList<String> = ArrayList()

    override fun getLayoutId(): Int {
        return 2131558454
    }

    override fun initData() {
        yundannumber = intent.getStringExtra("carCode")?: ""

        findViewById<TextView>(R.id.x2).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            val qianshu = findViewById<EditText>(R.id.y0).text.toString().trim()
            // "12.5" passes, while "" or "abc" shows a toast; upload relies on this check when it
            // calls toFloat on the same field.
            if (qianshu.toFloatOrNull() == null) {
                toast("请输入具体金额")
                return@setOnClickListener
            }
            if (mSelectedPics.size == 0) {
                toast("请选择上报图片")
                return@setOnClickListener
            }
            // Submission continues from this dialog, not from this click handler.
            sureDialog.show()
        }

    }

    override fun initView() {
        findViewById<MyNavigationBar>(R.id.A0).setBackIcon(2131230812)
        setCallBack(this)
    }

    override fun initListener() {
        super.initListener()
        findViewById<SelectPhotoView>(R.id.i1).adapter.setSelectPhotoViewItemClickListener(object : ImagesAdapter.SelectPhotoViewItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (RepeatClickFilterUtil.isFastClick()) return
                // the last item is the "add photo" slot
                if (position == findViewById<SelectPhotoView>(R.id.i1).data.size - 1) {
                    // The flag lets PermissionSure reopen the camera after a grant; if permission
                    // is already held, the camera opens at once.
                    isCameraPermission = true
                    if (PermissionUtil.checkCameraPermission(this@UploadShouHuoActivity)) getCAMERA()
                } else {
                    // Any other position previews the matching path in allPics; 3 is passed on
                    // unchanged.
                    showPopWindow(allPics, position, 3)
                }
            }

            override fun onItemDeleteClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
                // All three removals use the same position so the lists stay aligned with the
                // grid.
                findViewById<SelectPhotoView>(R.id.i1).remove(position)
                mSelectedPics.removeAt(position)
                allPics.removeAt(position)
            }

        })
    }

    override fun success(code: Int, base: Base?) {
        if (code == submit) {
            toast("上传成功")
            // Runs only after a successful upload, just before the screen closes.
            FileUtils.clearDiskDir(FileUtils.getPath(applicationContext))
            finish()
        }
    }

    override fun error(code: Int, t: Base) {
        super.error(code, t)
        // Prefers desc, then msg, then a fixed network message, so a toast is always shown.
        val err: String = if (!TextUtils.isEmpty(t.desc)) {
            t.desc
        } else {
            t.msg ?: "上传失败，请检查网络"
        }
        toast(err)
    }

    override fun getTiShi(): String = "上传中"

    override fun upload() {
        val qianshu = findViewById<EditText>(R.id.y0).text.toString().trim()
        val feedbackRequest = FeedbackRequest()
        feedbackRequest.setToken(getTokens())
        feedbackRequest.setMoney(qianshu.toFloat())
        feedbackRequest.setAbnormal("测试")
        feedbackRequest.setWaybillCode(yundannumber)
        // Sends mSelectedPics with the request; the result returns to success or error with the
        // code submit.
        CommonApi.getInstance(applicationContext).uploadDaiShouFear(applicationContext, mSelectedPics, feedbackRequest, this, submit)
    }

    override fun PermissionSure() {
        // Opens the camera only when a grid tap set isCameraPermission.
        if (isCameraPermission){
            getCAMERA()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == takePhotoCode) {
            if (resultCode == RESULT_OK) {
                try {
                    // Any exception here, including a null imageUri, is printed and otherwise
                    // ignored.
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
    }
}
