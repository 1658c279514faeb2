/*
 * Runs the second step of driver registration. It takes the name, ID number and ID validity date
 * from the launching intent, has the driver photograph a driving licence, and reads it with OCR.
 * It then submits the phone number, password, licence data and payout type. Tapping either licence
 * field opens CameraActivity, which writes to the FileUtils.getSaveFile path. onActivityResult
 * runs RecognizeService.recDrivingLicense on that same file; a matching licence number starts the
 * photo upload and fills the fields. The upload response stores driverLicensePath, which
 * submitRegistration requires, so submitting only works after the upload has answered.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.baidu.ocr.ui.camera.CameraActivity
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.register.PicLoadBean
import com.bravavik.baselibrary.bean.register.RegisterPersonBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.FileUtils
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.utils.StringUtils
import com.bravavik.outsidelogistics.siji.BaseOCRActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.utils.RecognizeService

import kotlinx.android.synthetic.main.activity_register_person_info.*

import org.json.JSONObject
import org.json.JSONTokener

class RegisterPersonInfoActivity : BaseOCRActivity<Base>(), View.OnClickListener {
    /**
     * Distinct request codes let onActivityResult and success/error tell the camera result, the
     * registration call and the photo upload apart.
     */
    private val requestDrivingCode = 0x79
    private val requestDriverRegisterCode = 0x44C
    private val requestPicLoadCode = 0x44D

    /**
     * Filled from intent extras in initData. If "extraIdNumber" is missing, idCard stays null and
     * TextUtils.equals in the OCR callback is false, so every scan is rejected.
     */
    private var username: String? = null
    private var idCard: String? = null
    private var idCardValidityDate: String? = null
    /**
     * The default 3 matches the bank-card option checked in the layout. The listener maps rb_weiixn
     * to 1, rb_zhifubao to 2 and rb_bank_card to 3, the codes the driver data screen and the server
     * use (3: bank account).
     */
    private var payType = 3

    override fun getLayoutId() = R.layout.activity_register_person_info

    override fun initView() {
        my_nav.setBackIcon(R.mipmap.icon_back)
    }

    override fun initData() {
        intent.apply {
            username = getStringExtra("extraName")
            idCard = getStringExtra("extraIdNumber")
            idCardValidityDate = getStringExtra("extraValidityDate")
        }
        rtv_driver_license_num.setOnClickListener(this)
        rtv_registration_date.setOnClickListener(this)
        rtv_preview.setOnClickListener(this)
        rtv_next.setOnClickListener(this)
        // Any other checked id leaves payType unchanged.
        rg_pay_type.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_weiixn->{
                    payType = 1
                }
                R.id.rb_zhifubao->{
                    payType = 2
                }
                R.id.rb_bank_card->{
                    payType = 3
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 拍照返回后识别驾驶证
        if (requestCode == requestDrivingCode && resultCode == Activity.RESULT_OK && null != intent) {
            RecognizeService.recDrivingLicense(this,
                    FileUtils.getSaveFile(applicationContext).absolutePath) { result ->

                if (result != null) {
                    // Only a top-level JSON object goes on. For example, a JSON array or bare
                    // string makes nextValue return something else, which gives the toast and
                    // stops.
                    val isJsonObj = JSONTokener(result).nextValue() is JSONObject
                    if (!isJsonObj) {
                        toast("对不起，识别有误，请重新识别")
                        return@recDrivingLicense
                    }

                    val obj = JSONObject(result)

                    // A missing "words_result" or licence-number entry ends the callback silently,
                    // with no toast.
                    val objResult = obj.optJSONObject("words_result")
                            ?: return@recDrivingLicense

                    val cardNumberOBJ = objResult.optJSONObject("证号")
                            ?: return@recDrivingLicense
                    val driverCardNum = cardNumberOBJ.optString("words")

                    // Only the recognised value is trimmed, so " 110..." matches an idCard of
                    // "110..." but not the reverse. On a mismatch the callback returns before the
                    // validity dates are parsed.
                    if (TextUtils.equals(idCard, driverCardNum.trim())) {

                        //识别成功 需要上传此张照片到后台

                        CommonApi.getInstance()
                                .driverRegisterFileUpload(
                                        "", idCard, "1", FileUtils.getSaveFile(applicationContext).absolutePath
                                        , this, requestPicLoadCode
                                )

                        // The field is filled while the upload is still pending; driverLicensePath
                        // keeps its earlier value until success handles requestPicLoadCode.
                        rtv_driver_license_num.setText(driverCardNum)
                    } else {
                        toast("对不起，识别有误，请用本人驾驶证重新识别")
                        return@recDrivingLicense
                    }

                    objResult.optJSONObject("有效期限")
                            ?.let {
                                val wordStr = it.optString("words")
                                // An 8-character value such as "20190315" becomes "2019-03-15";
                                // any other length leaves the previous driverTimeFrom untouched.
                                if (wordStr.length == 8) {
                                    driverTimeFrom = wordStr.substring(0, 4) + "-" + wordStr.substring(4, 6) + "-" + wordStr.substring(6)
                                }
                            }

                    objResult.optJSONObject("至")
                            ?.let {
                                val wordStr = it.optString("words")

                                if (wordStr.length == 8) {
                                    driverTimeTo = wordStr.substring(0, 4) + "-" + wordStr.substring(4, 6) + "-" + wordStr.substring(6)
                                }
                            }

                    // These fields keep their values between scans, so the date text is written
                    // only once both ends are known, e.g. "2019-03-15至2025-03-15".
                    if (driverTimeFrom.isNotEmpty() && driverTimeTo.isNotEmpty()) {
                        rtv_registration_date.text = "$driverTimeFrom" + "至" + "$driverTimeTo"
                    }
                }
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rtv_driver_license_num, R.id.rtv_registration_date -> {
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                // The camera opens only when checkTokenStatus returns true.
                if (!checkTokenStatus()) {
                    return
                }
                val intent = Intent(this, CameraActivity::class.java)
                // This output path must be the same file that onActivityResult hands to
                // recognition; both come from FileUtils.getSaveFile.
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtils.getSaveFile(application).absolutePath)
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL)
                startActivityForResult(intent, requestDrivingCode)
            }
//       识别成功  原件查看
            R.id.rtv_preview -> {
                // driverLicensePath is set only by the upload response, so the preview works after
                // a successful upload and otherwise prompts a rescan.
                if (!TextUtils.isEmpty(driverLicensePath)){
                    val list = ArrayList<String>()
                    list.add(driverLicensePath)
                    showPopWindow(list,0,4)
                }else{
                    toast("请重新扫描驾驶证")
                }
            }
            R.id.rtv_next -> {
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                submitRegistration()
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure toasts and returns, so only one message
     * appears per tap; the request is sent only when every check passes.
     */
    private fun submitRegistration() {
        if (TextUtils.isEmpty(et_phone.text.toString())) {
            toast("手机号码不能为空")
            return
        }

        if (!StringUtils.isMatch(et_phone.text.toString())) {
            toast("手机号格式不正确，请输入手机号")
            return
        }

        val pwdStr = et_password.text.toString()
        val confirmPwdStr = et_password_again.text.toString()

        if (TextUtils.isEmpty(pwdStr)) {
            toast("密码不能为空")
            return
        }

        // Only lengths under 4 are rejected here: "123" fails and "1234" passes.
        if (pwdStr.length < 4) {
            toast("密码不符合规范，请输入4-6位密码")
            return
        }

        if (TextUtils.isEmpty(confirmPwdStr)) {
            toast("请确认密码")
            return
        }

        if (!TextUtils.equals(pwdStr, confirmPwdStr)) {
            toast("两次输入的密码不一致，请重新确认密码")
            return
        }

        // Both fields are filled only by the OCR callback, so a licence must have been recognised
        // before submitting.
        if (TextUtils.isEmpty(rtv_driver_license_num.text.toString()) || TextUtils.isEmpty(rtv_registration_date.text.toString())) {
            toast("请扫描驾驶证")
            return
        }

        // Blocks submission when a licence was recognised but its upload has not yet answered or
        // has failed.
        if (TextUtils.isEmpty(driverLicensePath)){
            toast("请重新扫描驾驶证")
            return
        }

        val registerBean = RegisterPersonBean()

        registerBean.apply {
            userPhone = et_phone.text.toString()
            password = et_password.text.toString()
            driverLicense = rtv_driver_license_num.text.toString()
            driverValidityDate = rtv_registration_date.text.toString()
            // The qualified receivers are needed because the bean has properties with the same
            // names, and inside apply the unqualified names resolve to the bean.
            payType = this@RegisterPersonInfoActivity.payType
            userName = this@RegisterPersonInfoActivity.username
            this.idCard = this@RegisterPersonInfoActivity.idCard
            this.idCardValidityDate = this@RegisterPersonInfoActivity.idCardValidityDate
            this.driverLicensePath = this@RegisterPersonInfoActivity.driverLicensePath
        }

        CommonApi.getInstance(applicationContext)
                .driverRegister(
                        registerBean
                        , this, requestDriverRegisterCode
                )
    }

    /**
     * State shared between the OCR callback, the upload response, preview and submission; all
     * start empty.
     */
    private var driverLicensePath = ""
    private var driverTimeFrom = ""
    private var driverTimeTo = ""

    override fun success(requestCode: Int, base: Base?) {
        when (requestCode) {
            requestDriverRegisterCode -> {
                toast( base!!.msg)
                // This activity is not finished here, so it stays on the back stack under
                // LoginActivity.
                startActivity(Intent(this, LoginActivity::class.java))
            }

            requestPicLoadCode -> {
                rtv_preview.visibility = View.VISIBLE
                // The server path returned for the uploaded photo is what the preview shows and
                // what the registration bean sends.
                driverLicensePath = (base as PicLoadBean).data.paths
            }
        }
    }

    override fun error(requestCode: Int, t: Base) {
        // Every failed request, upload or registration, shows the response message after the base
        // handling.
        super.error(requestCode, t)
        toast(t.msg)
    }
}
