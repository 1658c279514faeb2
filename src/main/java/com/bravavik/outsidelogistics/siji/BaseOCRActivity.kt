/*
 * Requests an OCR access token when the activity is created and records success in a flag.
 * Subclasses call checkTokenStatus before OCR work; it toasts a message and returns false until
 * the asynchronous token callback has succeeded.
 */
package com.bravavik.outsidelogistics.siji

import android.os.Bundle
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.bravavik.baselibrary.base.Base

abstract class BaseOCRActivity<T : Base> : LookPhotoActivity<T>() {
    /**
     * Set only by the success callback. It stays false after an error because nothing retries the
     * request.
     */
    private var hasGotToken: Boolean = false


    private  fun initAccessTokenLicenseFile() {
        OCR.getInstance(this).initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                hasGotToken=true
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                toast("获取token失败。")
            }
        }, applicationContext)
    }
    fun checkTokenStatus(): Boolean {
        if (!hasGotToken) {
            toast("对不起，token未成功获取。")
        }
        return hasGotToken
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAccessTokenLicenseFile()
    }
}
