/*
 * Requests a password-reset code for a phone number. The get-code tap logs a count event, checks
 * that the number is present and passes StringUtils.isMatch, then shows the base class's
 * sureDialog with the number in its tip. upload() calls forgetPassword. On success the reply
 * message is shown and the get-code button runs a countdown.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.text.TextUtils
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.CountDownTimer
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.utils.StringUtils
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.BaseQueRenActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.push.JEventUtils

class ForgetPasswordActivity<T : Base> : BaseQueRenActivity<T>() {

    /**
     * Request code compared in success() to recognise the forgetPassword reply.
     */
    private val forgetPasswordCode = 300

    override fun error(code: Int, response: T) {
        super.error(code, response)
        val text: String
        // desc is preferred over msg; when both are empty, nothing is shown beyond what the base
        // error() does.
        if (!TextUtils.isEmpty(response.desc)) {
            text = response.desc
        } else if (!TextUtils.isEmpty(response.msg)) {
            text = response.msg
        } else {
            return
        }


        toast(text)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_password
    }

    override fun getSureDialogTip(): String {
        return "忘记密码"
    }

    override fun initData() {

    }

    override fun initListener() {
        super.initListener()

        findViewById<RTextView>(R.id.tv_get_code).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The event is logged before validation, so taps with an empty or malformed number
            // still count; only taps rejected by isFastClick are skipped.
            JEventUtils.onCountEvent(this@ForgetPasswordActivity, "DRIVER-WJMM")
            val phone = findViewById<REditText>(R.id.edt_phone).text.toString()
            if (TextUtils.isEmpty(phone)) {
                toast("请输入手机号")
            } else if (!StringUtils.isMatch(phone)) {
                toast("手机号格式不正确")
            } else {
                setDialogTip("发送验证码到：" + findViewById<REditText>(R.id.edt_phone).text.toString())
                sureDialog.show()
            }
        }
    }

    override fun upload() {
        // The number is read from the field again at upload time, not carried over from the
        // validated tap.
        val phone = findViewById<REditText>(R.id.edt_phone).text.toString()
        CommonApi.getInstance(applicationContext).forgetPassword(phone, this, forgetPasswordCode)
    }

    override fun success(code: Int, response: T) {
        if (code == forgetPasswordCode) {
            toast(response.msg)
            // Runs for 60 000 ms with 1 000 ms ticks, so the button counts through 60 steps; it
            // starts only after a successful reply.
            CountDownTimer(
                this@ForgetPasswordActivity,
                findViewById<RTextView>(R.id.tv_get_code),
                (1000 * 60).toLong(),
                1000L
            ).start()
        }
    }

    override fun initView() {
        findViewById<MyNavigationBar>(R.id.my_title).setBackIcon(R.drawable.back)
    }
}
