/*
 * Collects one fee report for a waybill (a fee type picked from a server list, an amount and at
 * least one photo) and uploads it. initData reads the waybill code, builds the picker and asks the
 * server for fee types, and success() fills the picker from that reply. Camera photos are appended
 * to lists that must stay index-aligned with the photo view, and a delete removes the same index
 * from each. The submit tap validates the inputs and shows the base class's sureDialog. upload()
 * rebuilds the request from the current fields and sends the photos, and replies are told apart by
 * the two request codes.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.app.Activity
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
import com.bravavik.baselibrary.bean.waybillCode.PayTypeBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.FileUtils
import com.bravavik.baselibrary.utils.PermissionUtil
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.BaseQueRenActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.widget.ImagesAdapter
import com.bravavik.outsidelogistics.siji.widget.SelectPhotoView

class FeiYongShangChuanActivity<T : Base> : BaseQueRenActivity<T>(), PermissionUtil.PermissionCallBack {

    /**
     * Fee type names shown by the picker, filled from the query reply with blank names skipped;
     * the picker's option index points into this list.
     */
    private val list = ArrayList<String>()
    /**
     * Request codes tagging the fee-type query and the upload; success() and error() compare
     * against them to tell which call answered, so the two must differ.
     */
    private val queryPayTypeCode = 32543
    private val submit = 898
    private lateinit var pvOptions: OptionsPickerView<String> //条件选择器
    private var yundannumber = ""

    /**
     * Index of the last picked fee type; upload() finds the type by the displayed name, not by
     * this index.
     */
    private var position: Int = 0 //费用类型位置

    /**
     * Assigned only when the fee-type query succeeds, so upload() must not run before that reply
     * has arrived.
     */
    private lateinit var bean: PayTypeBean

    /**
     * Holds only the newest photo, because it is cleared and passed to addUris after each capture;
     * mSelectedPics and allPics hold every photo, as URIs for upload and as file paths for the
     * preview popup.
     */
    private val mSelected = ArrayList<Uri>()
    private val mSelectedPics = ArrayList<Uri>()
    private val allPics = ArrayList<String>()

    //拍照成功
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // takePhotoCode and imageUri come from the base class; a null imageUri makes the first !!
        // throw before anything is added, and the catch only prints the trace.
        if (requestCode == takePhotoCode && resultCode == Activity.RESULT_OK) {
            try {
                mSelectedPics.add(imageUri!!)
                allPics.add(FileUtils.getRealFilePath(this, imageUri))
                mSelected.clear()
                mSelected.add(imageUri!!)
                findViewById<SelectPhotoView>(R.id.select_photo).addUris(mSelected)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

     /**
      * The camera opens only if isCameraPermission was set, which the add-photo tap does before it
      * checks camera permission.
      */
     override fun PermissionSure() {
        if (isCameraPermission) {
            getCAMERA()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_yunfei_yinfu
    }

    override fun getTiShi(): String {
        return "上传中"
    }

    override fun initData() {
        // A missing extra leaves an empty waybill code, which is still sent to the fee-type query.
        yundannumber = intent.getStringExtra("carCode") ?: ""


        //通过OptionsPickerBuilder生成选择器OptionsPickerView
        pvOptions = OptionsPickerBuilder(

            this@FeiYongShangChuanActivity
        ) { options1, option2, options3, v ->
            //获取选项的结果
            findViewById<TextView>(R.id.tv_type).text=list[options1]
            // Picker positions follow list order, so options1 = 2 shows the third name.
            position = options1

        }
            .setSubmitColor(resources.getColor(R.color.red_btn_bg)) //确定按钮字体颜色
            .setCancelColor(resources.getColor(R.color.light_gray)) //取消按钮字体颜色
            .setContentTextSize(16)
            .setLineSpacingMultiplier(2.0f)
            .build<String>()

        //查询费用类型
        CommonApi.getInstance(applicationContext).queryPayType(yundannumber, this, queryPayTypeCode)
    }

    override fun initListener() {
        super.initListener()
        findViewById<LinearLayout>(R.id.ll_type).setOnClickListener {
            // The picker has no data until the fee-type reply adds names, so taps before then do
            // nothing.
            if (list.size > 0) {
                pvOptions.show()
            }
        }

        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) {
                return@setOnClickListener
            }
            val amount = findViewById<EditText>(R.id.edt_money).text.toString().trim()
            // Checks run in order and only the first failure is shown; an amount of "12.5" passes,
            // while "" or "abc" gives null and asks for a number.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_type).text.toString())) {
                toast("选择上传费用种类")
            } else if (amount.toFloatOrNull() == null) {
                toast("请输入具体金额")
            } else if (mSelectedPics.size == 0) {
                toast("请选择上报图片")
            } else
                sureDialog.show()
        }

        findViewById<SelectPhotoView>(R.id.select_photo).adapter
            .setSelectPhotoViewItemClickListener(object : ImagesAdapter.SelectPhotoViewItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (RepeatClickFilterUtil.isFastClick()) {
                        return
                    }
                    // The last item of the photo view's data acts as the add tile and opens the
                    // camera when permission is already held; any other position previews allPics
                    // at that index.
                    if (position == findViewById<SelectPhotoView>(R.id.select_photo).data.size - 1) {
                        isCameraPermission = true
                        if (PermissionUtil.checkCameraPermission(this@FeiYongShangChuanActivity)) {
                            getCAMERA()                                     }

                    } else {
                        showPopWindow(allPics, position, 3)
                    }
                }

                override fun onItemDeleteClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
                    findViewById<SelectPhotoView>(R.id.select_photo).remove(position)
                    // The same index is removed from the view and from both lists, which stays
                    // correct only while all three hold the photos in the same order.
                    mSelectedPics.removeAt(position)//删除指定位置
                    allPics.removeAt(position)

                }
            })
    }

    override fun upload() {
        val amount = findViewById<EditText>(R.id.edt_money).text.toString().trim()

        val feeTypeName = findViewById<TextView>(R.id.tv_type).text.toString()
        val request = FeedbackRequest()
        request.token = getTokens()
        request.money = amount.toFloat()
        // request.type is set only when a reply item has exactly the displayed name; with no match
        // it keeps whatever FeedbackRequest starts with.
        for (item in bean.data) {
            if (item.name == feeTypeName) {
                request.type = item.name
                break
            }
        }
        request.waybillCode = yundannumber
        CommonApi.getInstance(applicationContext).uploadWayPay(applicationContext, mSelectedPics, request, this, submit)

    }

    override fun success(code: Int, response: T) {
        // After a successful upload the directory returned by FileUtils.getPath is emptied and the
        // screen closes.
        if (code == submit) {
            toast(response.msg)
            FileUtils.clearDiskDir(FileUtils.getPath(applicationContext))
            finish()
        } else if (code == queryPayTypeCode) {
            bean = response as PayTypeBean
            // A null or empty data list leaves list empty, so setPicker is skipped and the type
            // row does nothing when tapped.
            if (bean.data != null) {
                if (bean.data.size > 0) {
                    for (payType in bean.data) {
                        if (!TextUtils.isEmpty(payType.name)) {
                            list.add(payType.name)
                        }
                    }
                }
            }

            if (list.size > 0) {
                pvOptions.setPicker(list)
            }
        }
    }

    override fun error(code: Int, response: T) {
        super.error(code, response)
        if (code == submit) {
            val text: String
            // Only upload failures are reported here; desc wins over msg, and the fixed network
            // message appears only when msg is null.
            if (!TextUtils.isEmpty(response.desc)) {
                text = response.desc
            } else {
                text = response.msg ?: "上传失败，请检查网络"
            }
            toast(text)
        }
    }

    override fun initView() {
        findViewById<MyNavigationBar>(R.id.my_title).setBackIcon(R.drawable.back)
        // Passes this activity as the PermissionCallBack whose PermissionSure opens the camera.
        setCallBack(this)
    }
}
