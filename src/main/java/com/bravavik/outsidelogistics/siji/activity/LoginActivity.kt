/*
 * Signs the user in with phone number and password, and requests SMS codes from the same screen.
 * onClick routes each tapped view, after a fast-click filter and a count event, either to a
 * CommonApi call or to another activity; replies arrive in success or error, split by the
 * loginCode and getSmsCode request codes. A successful login stores the token, flag and phone,
 * sets the push alias, opens MainActivity and finishes. The R.id.p2 view serves three roles: it is
 * shown only on first login, tapped to request a code, and driven by the countdown after a code is
 * sent.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.base.MyApplication
import com.bravavik.baselibrary.bean.info.LoginBean
import com.bravavik.baselibrary.constant.Ids
import com.bravavik.baselibrary.dialog.EnvironmentDialog
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.CountDownTimerUtils
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.utils.StringUtils
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.MainActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.push.JEventUtils
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper

class LoginActivity<T : Base> : BaseActivity<T>(), View.OnClickListener {

    /**
     * Request codes passed to CommonApi and matched in success to tell the two kinds of reply
     * apart.
     */
    private val loginCode = 300
    private val getSmsCode = 234

    override fun getLayoutId(): Int {
        return 2131558439
    }

    override fun initView() {

    }

    override fun initData() {
        if (SharedPreferencesWraper.isFirstLogin()) {
            findViewById<TextView>(R.id.p2).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.p2).visibility = View.GONE
        }
        // The phone saved by the last successful login is prefilled; an empty value leaves the
        // field as it is.
        val phone = SharedPreferencesWraper.getPhone()
        if (!TextUtils.isEmpty(phone)) {
            findViewById<REditText>(R.id.j).setText(phone)
        }
    }

    override fun initListener() {
        findViewById<RTextView>(R.id.p2).setOnClickListener(this)
        findViewById<TextView>(R.id.G1).setOnClickListener(this)
        findViewById<TextView>(R.id.E1).setOnClickListener(this)
        findViewById<TextView>(R.id.k2).setOnClickListener(this)
        // A long press on R.id.E2 opens EnvironmentDialog; this view has no click handler.
        findViewById<TextView>(R.id.E2).setOnLongClickListener {
            EnvironmentDialog(this).show()
            true
        }
    }

    override fun success(requestCode: Int, bean: T) {
        if (requestCode == loginCode) {
            bean as LoginBean
            // Null or empty data does nothing at all: no toast and no navigation. Only the first
            // entry's token and flag are used.
            if (bean.data != null && bean.data!!.isNotEmpty()) {
                SharedPreferencesWraper.setToken(bean.data!![0].token)
                Ids.TOKEN_STR = bean.data!![0].token
                // Clearing the first-login flag makes initData hide R.id.p2 on the next visit.
                SharedPreferencesWraper.setFirstLogin(false)
                SharedPreferencesWraper.setUserFlag(bean.data!![0].flag)
                SharedPreferencesWraper.setPhone(findViewById<REditText>(R.id.j).text.toString())
                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                val alias = findViewById<REditText>(R.id.j).text.toString()
                // The push alias is the entered phone number, with 0 as the sequence.
                JPushInterface.setAlias(applicationContext, 0, alias)
                finish()
            }
        } else if (requestCode == getSmsCode) {
            toast(bean.msg)
            // 60000 ms in 1000 ms steps gives 60 ticks on R.id.p2.
            CountDownTimerUtils(findViewById(R.id.p2), 60000, 1000).start()
        }
    }

    override fun error(requestCode: Int, bean: T) {
        super.error(requestCode, bean)
        // Runs for every request code: msg if it is non-null, otherwise desc.
        toast(if (bean.msg != null) bean.msg else bean.desc)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.E1 -> {
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                JEventUtils.onCountEvent(this, "DRIVER-DL01")
                val phone = findViewById<REditText>(R.id.j).text.toString()
                val psw = findViewById<REditText>(R.id.i).text.toString()
                // The phone is checked first, so with both fields empty only the phone prompt
                // shows; the password is only checked for being non-empty.
                when {
                    TextUtils.isEmpty(phone) -> toast("请输入手机号")
                    (!TextUtils.isEmpty(psw)) -> CommonApi.getInstance(applicationContext).queryUserList(
                        phone,
                        psw,
                        "2",
                        SharedPreferencesWraper.getCid(),
                        this,
                        loginCode,
                        true
                    )
                    else -> toast("请输入密码")
                }
            }
            R.id.G1 -> {
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                JEventUtils.onCountEvent(this, "DRIVER-DL03")
                startActivity(Intent(this, ForgetPasswordActivity::class.java))
            }
            R.id.k2 -> {
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                JEventUtils.onCountEvent(this, "DRIVER-DL02")
                startActivity(Intent(this, RegisterIDCardActivity::class.java))
            }
            R.id.p2 -> {
                if (RepeatClickFilterUtil.isFastClick()) {
                    return
                }
                JEventUtils.onCountEvent(this, "DRIVER-DL04")
                val phone = findViewById<REditText>(R.id.j).text.toString()
                when {
                    TextUtils.isEmpty(phone) -> toast("请输入手机号")
                    // The SMS request needs StringUtils.isMatch to accept the phone, whereas login
                    // only checks the phone for emptiness.
                    StringUtils.isMatch(phone) -> CommonApi.getInstance(applicationContext)
                        .verificationCode(
                            phone,
                            this,
                            getSmsCode
                        )
                    else -> toast("手机号格式不正确")
                }
            }
        }
    }

    override fun onBackPressed() {
        // After the default back handling, MyApplication.finishActivities is also called.
        super.onBackPressed()
        MyApplication.finishActivities()
    }
}
