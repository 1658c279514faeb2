/*
 * Shows a driver's registration details loaded from the server and lets the driver switch into an
 * edit mode, rescan the driving licence with the camera and OCR, and resubmit. Network replies all
 * come back through success, which routes them by request code and stores idCard, payType and
 * driverLicensePath alongside the views. A scan runs from the camera to onActivityResult, then to
 * recognition and then to upload, and the upload reply supplies the image path. verifyAndSubmit
 * reads the shown licence number, the validity text and the bank fields and sends them. The
 * header's right label tracks whether the screen is read-only or editing.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import com.baidu.ocr.ui.camera.CameraActivity
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.register.PicLoadBean
import com.bravavik.baselibrary.bean.register.RegisterDriverInfoBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.CommonUtils
import com.bravavik.baselibrary.utils.FileUtils
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.outsidelogistics.siji.BaseOCRActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.utils.RecognizeService
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper
import kotlinx.android.synthetic.main.activity_register_driver_info.*
import org.json.JSONObject
import org.json.JSONTokener

class RegisterDriverInfoActivity : BaseOCRActivity<Base>(), View.OnClickListener {

    /**
     * Request codes tag each call so success and onActivityResult can tell replies apart; they
     * only need to differ from one another.
     */
    private val getDriverInfoCode: Int = 0xEA
    private val requestDrivingCode: Int = 0x79
    private val requestPicLoadCode: Int = 0x44D
    private val requestSubmitCode: Int = 0x44E

    override fun getLayoutId(): Int {
        return R.layout.activity_register_driver_info
    }

    override fun initView() {
        iv_back.setBackIcon(R.mipmap.img_back)
        // The screen starts read-only, and fields unlock only after the right label is tapped.
        initEdit(false)
    }

    override fun initData() {
        // The reply arrives in success or error tagged with getDriverInfoCode.
        CommonApi.getInstance(applicationContext).queryDriverInfo(getTokens(), this, getDriverInfoCode)
    }

    override fun success(code: Int, t: Base?) {
        when (code) {
            getDriverInfoCode -> {
                val data = (t as RegisterDriverInfoBean).data
                tv_phone.text = data.userPhone
                tv_user_name.text = data.userName
                // idCard is kept so a scanned licence number can later be checked against it.
                idCard = data.idCard
                tv_id_card_validity_date.text = data.idCardValidityDate
                tv_user_id.text = idCard
                payType = data.payType
                tv_driver_license.text = data.driverLicense
                driverLicensePath = data.driverLicensePath
                // The view label is shown only when the server already holds a licence image.
                if (!TextUtils.isEmpty(driverLicensePath)) {
                    tv_pic.visibility = View.VISIBLE
                }
                tv_driver_id_card_validity_date.text = data.driverValidityDate
                // This mirrors the radio listener; a payType other than 1, 2 or 3 leaves the views
                // as they are, and bank values are filled only for 3.
                when (data.payType) {
                    1 -> {
                        rb_level1.isChecked = true
                        ll_explain.visibility = View.GONE
                        ll_bank_name.visibility = View.GONE
                        tv_bank_name_title.visibility = View.GONE
                    }

                    2 -> {
                        rb_level2.isChecked = true
                        ll_explain.visibility = View.GONE
                        ll_bank_name.visibility = View.GONE
                        tv_bank_name_title.visibility = View.GONE
                    }

                    3 -> {
                        rb_level3.isChecked = true
                        ll_explain.visibility = View.VISIBLE
                        ll_bank_name.visibility = View.VISIBLE
                        tv_bank_name_title.visibility = View.VISIBLE
                        et_bank_name.setText(data.bankName)
                        et_bank_account.setText(data.bankCode)
                    }
                }
            }

            requestPicLoadCode -> {
                tv_pic.visibility = View.VISIBLE
                // Storing the uploaded path here is what lets verifyAndSubmit pass its first
                // check.
                driverLicensePath = (t as PicLoadBean).data.paths
            }

            requestSubmitCode -> {
                // After a successful save the screen locks again and the label returns to "修改"
                // (edit), so the next tap re-enters edit mode.
                initEdit(false)
                iv_back.tv_right.text = "修改"
                toast(t!!.msg)
            }
        }

    }


    override fun error(code: Int, t: Base) {
        super.error(code, t)
        // Falls back to desc when msg is null.
        toast(t.msg ?: t.desc)
    }

    override fun initListener() {
        iv_back.tv_right.setOnClickListener(this)
        tv_pic.setOnClickListener(this)
        tv_driver_license.setOnClickListener(this)
        tv_driver_id_card_validity_date.setOnClickListener(this)
        // Keeps payType in step with the checked button; verifyAndSubmit reads payType, not the
        // group.
        rg_pay_types.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_level1 -> {
                    payType = 1
                    ll_explain.visibility = View.GONE
                    ll_bank_name.visibility = View.GONE
                    tv_bank_name_title.visibility = View.GONE
                }

                R.id.rb_level2 -> {
                    payType = 2
                    ll_explain.visibility = View.GONE
                    ll_bank_name.visibility = View.GONE
                    tv_bank_name_title.visibility = View.GONE
                }

                R.id.rb_level3 -> {
                    payType = 3
                    ll_explain.visibility = View.VISIBLE
                    ll_bank_name.visibility = View.VISIBLE
                    tv_bank_name_title.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The licence and validity views are only tapped to open the camera, so disabling them also
     * blocks rescanning.
     */
    private fun initEdit(isEdit: Boolean) {
        if (isEdit) {
            rg_pay_types.enableRadioGroup()
            tv_driver_license.isEnabled = true
            tv_driver_id_card_validity_date.isEnabled = true
            et_bank_name.isEnabled = true
            et_bank_account.isEnabled = true
        } else {
            rg_pay_types.disableRadioGroup()
            tv_driver_license.isEnabled = false
            tv_driver_id_card_validity_date.isEnabled = false
            et_bank_name.isEnabled = false
            et_bank_account.isEnabled = false
        }
    }

    /**
     * Disabling a RadioGroup alone does not stop its buttons from being checked, so each child is
     * disabled in turn.
     */
    private fun RadioGroup.disableRadioGroup() {
        val childCount = childCount
        if (childCount > 0) {
            repeat(childCount) {
                getChildAt(it).isEnabled = false
            }
        }
    }

    private fun RadioGroup.enableRadioGroup() {
        val childCount = childCount
        if (childCount > 0) {
            repeat(childCount) {
                getChildAt(it).isEnabled = true
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_pic -> {
                if (!TextUtils.isEmpty(driverLicensePath)) {
                    val list = ArrayList<String>()
                    list.add(driverLicensePath)
                    // Passes a one-element list holding the stored path, together with the 0 and 4
                    // arguments that showPopWindow takes.
                    showPopWindow(list, 0, 4)
                } else {
                    toast("对不起，暂时无法查看")
                }
            }
            iv_back.tv_right.id -> {
                // Filters quick repeat taps so a double tap cannot enter edit mode and submit in
                // one go.
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                CommonUtils.hideKeyboard(this)
                // The label text itself holds the mode: "修改" (edit) means read-only, and "完成"
                // (done) means editing and triggers submission.
                if (TextUtils.equals("修改", iv_back.tv_right.text.toString())) {
                    initEdit(true)
                    iv_back.tv_right.text = "完成"
                } else if (TextUtils.equals("完成", iv_back.tv_right.text.toString())) {
                    verifyAndSubmit()
                }
            }
            R.id.tv_driver_license, R.id.tv_driver_id_card_validity_date -> {
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                // Scanning does not start when checkTokenStatus returns false.
                if (!checkTokenStatus()) return
                val intent = Intent(this, CameraActivity::class.java)
                // The camera writes to this file, and onActivityResult reads the same path for
                // recognition and upload, so both must use FileUtils.getSaveFile.
                intent.putExtra("outputFilePath", FileUtils.getSaveFile(application).absolutePath)
                intent.putExtra("contentType", "general")
                startActivityForResult(intent, requestDrivingCode)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or other results are ignored, and the shown licence text and dates keep their
        // old values.
        if (requestCode == requestDrivingCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                var driverTimeFrom = ""
                var driverTimeTo = ""
                // Recognize the captured driving licence and accept it only if its number matches the user's ID card
                RecognizeService.recDrivingLicense(
                    this,
                    FileUtils.getSaveFile(applicationContext).absolutePath) { result: String? ->
                    if (result == null) return@recDrivingLicense
                    var msg = ""
                    // In this if-expression the matching branch returns early, so msg and the
                    // toast are reached only on a number mismatch or a non-object result; a
                    // missing words_result or 证号 object returns silently with no toast.
                    msg = if (JSONTokener(result).nextValue() is JSONObject) {
                        val json = JSONObject(result).optJSONObject("words_result") ?: return@recDrivingLicense
                        val numberObj = json.optJSONObject("证号") ?: return@recDrivingLicense
                        val driverCardNum = numberObj.optString("words")
                        // The recognised number is trimmed before comparing; if idCard is still
                        // null the two never match and the mismatch toast is shown.
                        if (TextUtils.equals(idCard, driverCardNum.trim())) {
                            // The upload starts here, but driverLicensePath is only set when
                            // requestPicLoadCode succeeds. Until then verifyAndSubmit refuses to
                            // submit, even though the licence number is already shown.
                            driverLicensePath = ""
                            CommonApi.getInstance().driverRegisterFileUpload(SharedPreferencesWraper.getPhone(),"","1",
                                FileUtils.getSaveFile(applicationContext).absolutePath,this,requestPicLoadCode)

                            // The untrimmed recognised number is what gets displayed and later
                            // submitted after verifyAndSubmit trims it.
                            tv_driver_license.text = driverCardNum

                            val validFromObj = json.optJSONObject("有效期限")
                            if (validFromObj != null) {
                                val dateStr = validFromObj.optString("words")
                                // Only an eight-character value is converted, for example
                                // "20200115" becomes "2020-01-15"; any other length leaves the
                                // date empty.
                                if (dateStr.length == 8) {
                                    val year = dateStr.substring(0, 4)
                                    val month = dateStr.substring(4, 6)
                                    val day = dateStr.substring(6)
                                    driverTimeFrom = "$year-$month-$day"
                                }
                            }

                            val validToObj = json.optJSONObject("至")
                            if (validToObj != null) {
                                val dateStr = validToObj.optString("words")
                                if (dateStr.length == 8) {
                                    val year = dateStr.substring(0, 4)
                                    val month = dateStr.substring(4, 6)
                                    val day = dateStr.substring(6)
                                    driverTimeTo = "$year-$month-$day"
                                }
                            }

                            // Both dates are required; otherwise the previous validity text stays.
                            // A result looks like "2020-01-15至2026-01-15" and is submitted exactly
                            // as shown.
                            if (driverTimeFrom.isNotEmpty() && driverTimeTo.isNotEmpty()) tv_driver_id_card_validity_date.text = "$driverTimeFrom" + "至" + driverTimeTo

                            return@recDrivingLicense
                        } else {
                            "对不起，识别有误，请用本人驾驶证重新识别"
                        }
                    } else {
                        "对不起，识别有误，请重新识别"
                    }
                    toast(msg)
                }
            }
        }
    }

    private fun verifyAndSubmit() {
        // Checks run in this order, and the first failure shows its toast and stops the
        // submission.
        if (TextUtils.isEmpty(driverLicensePath)) {
            toast("请重新扫描驾驶证")
            return
        }
        val driverCard = tv_driver_license.text.toString().trim()
        if (TextUtils.isEmpty(driverCard)) {
            toast("请重新扫描驾驶证")
            return
        }
        val driverCardDate = tv_driver_id_card_validity_date.text.toString().trim()
        if (TextUtils.isEmpty(driverCardDate)) {
            toast("请重新扫描驾驶证")
            return
        }
        // Bank name and account are required only for payType 3.
        if (payType == 3) {
            val bankName = et_bank_name.text.toString().trim()
            if (TextUtils.isEmpty(bankName)) {
                toast("请输入开户行名称")
                return
            }
        }
        if (payType == 3) {
            val bankAccount = et_bank_account.text.toString().trim()
            if (TextUtils.isEmpty(bankAccount)) {
                toast("请输入开户账号")
                return
            }
        }
        // For payType 1 or 2, empty strings are sent whatever text remains in the hidden bank
        // fields.
        var bankName = ""
        var bankCode = ""
        if (payType == 3) {
            bankName = et_bank_name.text.toString().trim()
            bankCode = et_bank_account.text.toString().trim()
        }
        CommonApi.getInstance().updateDriverInfo(
            getTokens(),
            driverCard,
            driverLicensePath,
            bankName,
            bankCode,
            driverCardDate,
            payType,
            this,
            requestSubmitCode
        )
    }

    /**
     * idCard stays null and payType stays 0 until the driver info loads; an empty
     * driverLicensePath means no image path is available yet.
     */
    private var idCard: String? = null
    private var driverLicensePath: String = ""
    private var payType: Int = 0
}
