/*
 * Runs the ID-card scanning step of registration. Each of the two tiles opens the OCR camera for
 * one side of the card. The photo comes back through onActivityResult, and recIDCard previews it
 * and sends it for recognition. Results arrive asynchronously and fill the four public fields: the
 * front fills name and idNumber, the back fills the two dates. The next-step button moves on to
 * RegisterIDCardInfoActivity only when all four fields are non-empty, and passes them along as
 * intent extras.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ruffian.library.widget.RLinearLayout
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.utils.FileUtils
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.BaseOCRActivity
import com.bravavik.outsidelogistics.siji.R
import java.io.File

class RegisterIDCardActivity : BaseOCRActivity<Base>() {

    /**
     * Both camera launches share this request code, so the side is told apart by the content type
     * the camera returns, not by the code.
     */
    private val requestCameraCode = 102
    /**
     * These stay empty until a recognition callback fills them, and the next-step check relies on
     * that.
     */
    var name = ""
    var idNumber = ""
    var signDate = ""
    var expiryDate = ""

    override fun getLayoutId(): Int = 2131558448

    override fun initView() {

        findViewById<MyNavigationBar>(R.id.nav_bar).setBackIcon(2131230812)
        findViewById<TextView>(R.id.userNameNextStep).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            // Front fields are checked first, so if neither side has been scanned only the
            // front-side message appears.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
                toast("身份证正面识别失败，请重新扫描")
            } else if (TextUtils.isEmpty(signDate) || TextUtils.isEmpty(expiryDate)) {
                toast("身份证反面识别失败，请重新扫描")
            } else {
                // These extra keys must match the ones RegisterIDCardInfoActivity reads in
                // initView.
                val intent = Intent(this@RegisterIDCardActivity, RegisterIDCardInfoActivity::class.java)
                intent.putExtra("extraName", name)
                intent.putExtra("extraIdNumber", idNumber)
                intent.putExtra("extraSignData", signDate)
                intent.putExtra("extraExpiryData", expiryDate)
                startActivity(intent)
            }

        }

        findViewById<RLinearLayout>(R.id.rlIdCardFront).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            // The camera does not open unless checkTokenStatus() returns true.
            if (!checkTokenStatus())
                return@setOnClickListener

            val intent = Intent(this@RegisterIDCardActivity, CameraActivity::class.java)
            // Both sides write to the same file from FileUtils.getSaveFile, so each capture
            // replaces the previous photo. onActivityResult reads the photo back from that same
            // path.
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtils.getSaveFile(application).absolutePath)
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)
            startActivityForResult(intent, requestCameraCode)
        }

        findViewById<RLinearLayout>(R.id.rlIdCardBack).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            if (!checkTokenStatus())
                return@setOnClickListener
            val intent = Intent(this@RegisterIDCardActivity, CameraActivity::class.java)
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtils.getSaveFile(application).absolutePath)
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK)
            startActivityForResult(intent, requestCameraCode)
        }

    }

    /**
     * Builds the request for one side, previews the photo, then starts recognition; the listener
     * later updates only the fields, never any visible text.
     */
    private fun recIDCard(idCardSide: String, filePath: String) {
        // 身份证正反面类型
        val param = IDCardParams()
        param.imageFile = File(filePath)
        // 设置身份证正反面
        param.idCardSide = idCardSide
        // 设置方向检测
        param.detectDirection = true
        // 设置图像压缩质量
        param.imageQuality = 20

        // Any side other than "front" counts as the back, both for the preview slot and for the
        // fields the result fills. Because both sides reuse one file, Glide's caches are skipped
        // below so the preview never shows an earlier photo.
        val img = if (idCardSide == "front") {
            findViewById<ImageView>(R.id.ivIdCardFront)
        } else {
            findViewById<ImageView>(R.id.ivIdCardBack)
        }
        // 回显拍摄的身份证图片，不使用缓存
        Glide.with(this@RegisterIDCardActivity).load(param.imageFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img)

        OCR.getInstance(this@RegisterIDCardActivity).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(result: IDCardResult?) {
                // A null result leaves every field unchanged.
                if (result != null) {
                    if (idCardSide == "front") {
                        // A front rescan always overwrites both fields, even with empty strings
                        // when OCR returns nothing, which blocks the next step again.
                        name = result.name?.toString() ?: ""
                        idNumber = result.idNumber?.toString() ?: ""
                    } else {
                        val readSignDate = result.signDate?.toString() ?: ""
                        val readExpiryDate = result.expiryDate?.toString() ?: ""
                        // Only an 8-character value is reformatted, split 4/2/2: "20200115"
                        // becomes "2020-01-15". Any other length leaves the previous value in
                        // place, except an expiry given as a word (a card valid for good), which
                        // is kept as it reads.
                        if (readSignDate.length == 8) {
                            val year = readSignDate.substring(0, 4)
                            val month = readSignDate.substring(4, 6)
                            val day = readSignDate.substring(6)
                            signDate = "$year-$month-$day"
                        }

                        if (readExpiryDate.length == 8) {
                            val year = readExpiryDate.substring(0, 4)
                            val month = readExpiryDate.substring(4, 6)
                            val day = readExpiryDate.substring(6)
                            expiryDate = "$year-$month-$day"
                        } else if (readExpiryDate.isNotEmpty() && readExpiryDate.none { it.isDigit() }) {
                            expiryDate = readExpiryDate
                        }
                    }
                }
            }

            override fun onError(error: OCRError) {
                // Fields are untouched on error; the toast falls back to "error " when the message
                // is null.
                toast(error.message ?: "error ")
            }
        })

    }

    override fun initData() {
    }

    override fun success(code: Int, result: Base?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture or a missing result intent does nothing.
        if (requestCode == requestCameraCode && resultCode == Activity.RESULT_OK && data != null) {
            val contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
            // The path is recomputed rather than read from data; this assumes getSaveFile returns
            // the same path that was handed to the camera.
            val filePath = FileUtils.getSaveFile(applicationContext).absolutePath
            if (!TextUtils.isEmpty(contentType)) {
                // An unknown content type returns from the whole method without starting
                // recognition.
                val idCardSide: String = when {
                    CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == contentType -> {
                        IDCardParams.ID_CARD_SIDE_FRONT
                    }

                    CameraActivity.CONTENT_TYPE_ID_CARD_BACK == contentType -> {
                        IDCardParams.ID_CARD_SIDE_BACK
                    }

                    else -> return
                }
                recIDCard(idCardSide, filePath)
            }
        }
    }

}
