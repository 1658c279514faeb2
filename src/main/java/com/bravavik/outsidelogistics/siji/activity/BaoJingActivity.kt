/*
 * Lets a driver report a problem on a waybill by picking one of two fixed reasons, typing a
 * description and attaching camera photos. initData fills the picker and reads the waybill code
 * from the intent. initListener wires the photo grid and the submit button, which only validates
 * input and shows sureDialog. upload, declared by the base class, rereads the same fields and
 * sends them with the photo URIs under request code submit; success and error handle the reply.
 * Photos are tracked in parallel lists, the grid's data, mSelectedPics (URIs that are uploaded)
 * and allPics (file paths handed to showPopWindow), which must stay aligned by index.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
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

class BaoJingActivity<T : Base> : BaseQueRenActivity<T>(), PermissionUtil.PermissionCallBack {
    private lateinit var pvOptions: OptionsPickerView<String>
    /**
     * Request code passed to abnormalReporting in upload; success acts only on replies carrying
     * this value.
     */
    private val submit = 8989
    override fun getLayoutId(): Int {
        return R.layout.activity_baojing
    }

    /**
     * Waybill code from the "carCode" extra; it stays empty when the extra is absent and is sent
     * as is.
     */
    private var yundannumber = ""
    override fun getTiShi(): String {
        return "上传中"
    }

    override fun error(requestCode: Int, t: T) {
        super.error(requestCode, t)
        // The message falls back in order: a non-empty desc, then msg, then a fixed "upload
        // failed, please check the network" text.
        val desc = if (!TextUtils.isEmpty(t.desc)) {
            t.desc
        } else {
            t.msg ?: "上传失败，请检查网络"
        }
        toast(desc)
    }

    override fun initData() {

        yundannumber = intent.getStringExtra("carCode") ?: ""
        // The callback copies the chosen entry, an index into list, into e2, which the submit
        // check and upload later read back as the reason.
        pvOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
            val text = list[options1]
            findViewById<TextView>(R.id.e2).text = text

        }.setSubmitColor(
            resources.getColor(R.color.cdz_dialog_DE)
        )
            .setCancelColor(resources.getColor(R.color.cdz_dialog_bai))
            .setContentTextSize(16).setLineSpacingMultiplier(2f).build()

        // The two fixed reasons are road congestion and abnormal weather, so options1 is 0 or 1.
        list.add("道路拥堵")
        list.add("天气异常")
        if (list.size > 0)
            pvOptions.setPicker(list)

    }

    override fun initListener() {
        super.initListener()

        findViewById<SelectPhotoView>(R.id.i1).adapter.setSelectPhotoViewItemClickListener(
            object :
                ImagesAdapter.SelectPhotoViewItemClickListener {
                override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (RepeatClickFilterUtil.isFastClick()) return


                    // Tapping the last item of the grid's data starts the camera, and any earlier
                    // position opens showPopWindow with allPics. With data of size 3, position 2
                    // takes a photo and positions 0 and 1 open the preview.
                    if (position == findViewById<SelectPhotoView>(R.id.i1).data.size - 1) {

                        //拍照
                        isCameraPermission = true
                        // If checkCameraPermission returns false, this flag makes PermissionSure,
                        // the callback registered in initView, call getCAMERA later.
                        if (PermissionUtil.checkCameraPermission(this@BaoJingActivity)) getCAMERA()
                    } else {
                        showPopWindow(allPics, position, 3)

                    }


                }

                override fun onItemDeleteClick(baseQuickAdapter: BaseQuickAdapter<*, *>, position: Int) {
                    //删除
                    findViewById<SelectPhotoView>(R.id.i1).remove(position)
                    // The same position is removed from all three lists. If it were removed from
                    // only one, mSelectedPics and allPics would fall out of step with the grid,
                    // and the wrong photo would be uploaded or previewed.
                    mSelectedPics.removeAt(position)
                    allPics.removeAt(position)
                }
            })

        findViewById<LinearLayout>(R.id.o0).setOnClickListener {
            pvOptions.show()
        }

        // Checks stop at the first failure, in this order: a reason is chosen, the description is
        // non-empty, the trimmed description has at least 6 characters, and at least one photo is
        // attached.
        findViewById<TextView>(R.id.x2).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            val shangbaoyuanyin = findViewById<TextView>(R.id.e2).text.toString()
            val shangbao = shangbaoyuanyin.trim()
            val yichangmiaoshu = findViewById<EditText>(R.id.y1).text.toString()
            val miaoshu = yichangmiaoshu.trim()
            if (TextUtils.isEmpty(shangbao)) {
                toast("请选择上报原因")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(miaoshu)) {
                toast("请填输入异常描述")
                return@setOnClickListener
            }
            // For example, "堵车很严重" trims to 5 characters and is rejected; six or more characters
            // pass.
            if (miaoshu.length < 6) {
                toast("异常描述不少于6个字")
                return@setOnClickListener
            }

            if (mSelectedPics.size == 0) {
                toast("请选择上报图片")
                return@setOnClickListener
            }
            sureDialog.show()


        }
    }

    private val list: ArrayList<String> = ArrayList()
    override fun initView() {

        findViewById<MyNavigationBar>(R.id.A0).setBackIcon(R.mipmap.zj_icon_back)

        // Registers this activity as the PermissionUtil callback so that PermissionSure can be
        // reached.
        setCallBack(this)

    }


    override fun PermissionSure() {
        if (isCameraPermission) getCAMERA()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // takePhotoCode and imageUri come from the base class. If imageUri is null here, the !!
        // throws, the catch swallows the exception and no photo is added.
        if (requestCode == takePhotoCode && resultCode == RESULT_OK) {
            try {
                mSelectedPics.add(imageUri!!)
                allPics.add(FileUtils.getRealFilePath(this ,imageUri))
                // mSelected is cleared each time so that addUris receives only the new photo and
                // not the earlier ones again.
                mSelected.clear()
                mSelected.add(imageUri!!)
                findViewById<SelectPhotoView>(R.id.i1).addUris(mSelected)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun success(requestCode: Int, t: T) {
        if (requestCode == submit) {
            toast(t.msg)
            // After a successful report, the directory returned by FileUtils.getPath is emptied
            // before the screen closes.
            FileUtils.clearDiskDir(FileUtils.getPath(applicationContext))
            finish()
        }

    }

    private val mSelected: ArrayList<Uri> = ArrayList()
    private val mSelectedPics: ArrayList<Uri> = ArrayList()

    private val allPics: ArrayList<String> = ArrayList()


    /**
     * The reason and description are read from the views when upload runs, so the request carries
     * whatever the fields hold at that moment.
     */
    override fun upload() {
        val shangbaoyuanyin = findViewById<TextView>(R.id.e2).text.toString()
        val shangbao = shangbaoyuanyin.trim()
        val yichangmiaoshu = findViewById<EditText>(R.id.y1).text.toString()
        val miaoshu = yichangmiaoshu.trim()
        val request = FeedbackRequest()
        request.token = getTokens()
        request.abnormal = shangbao
        request.content = miaoshu
        request.waybillCode = (yundannumber)
        CommonApi.getInstance(applicationContext)
            .abnormalReporting(applicationContext, mSelectedPics, request, this, submit)

    }
}
