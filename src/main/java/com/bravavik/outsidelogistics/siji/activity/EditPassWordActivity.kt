/*
 * Changes a password. The button checks the old, new and confirmation fields and then shows
 * sureDialog with a "confirm the change?" tip. upload sends the phone number with the old and new
 * passwords. phoneNumber is loaded from SharedPreferencesWraper in initData; until then it is
 * empty, and upload would send it empty. success closes the screen only for replies under
 * editCode.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.BaseQueRenActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.push.JEventUtils
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper

class EditPassWordActivity<T : Base> : BaseQueRenActivity<T>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_password
    }

    /**
     * Request code that ties updatePassWord replies to the check in success.
     */
    private val editCode = 32454

    override fun getSureDialogTip(): String = "确认修改吗？"

    override fun initData() {
        phoneNumber = SharedPreferencesWraper.getPhone()
    }

    /**
     * Shows desc if it is present, else msg; when both are empty, no toast is added beyond
     * whatever super.error does.
     */
    override fun error(requestCode: Int, t: T) {
        super.error(requestCode, t)
        if (!TextUtils.isEmpty(t.desc)) {
            toast(t.desc)
        } else if (!TextUtils.isEmpty(t.msg)) {
            toast(t.msg)
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.C0).setOnClickListener(View.OnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) {
                return@OnClickListener
            }
            // The event is counted on every tap that passes the click filter, before validation,
            // so rejected attempts are counted too.
            JEventUtils.onCountEvent(this@EditPassWordActivity, "DRIVER-XGMM")
            // Fields are not trimmed, so a space counts toward the length and must also appear in
            // the confirmation.
            val oldPassword = findViewById<EditText>(R.id.P1).text
                .toString()
            val password = findViewById<EditText>(R.id.M1).text
                .toString()
            val conpassword = findViewById<EditText>(R.id.N1).text
                .toString()
            if (TextUtils.isEmpty(oldPassword)) {
                toast("请输入旧密码")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                toast("请输入新密码")
                return@OnClickListener
            }
            // 4 to 6 characters, as the message says.
            if (password.length < 4 || password.length > 6) {
                toast("新登录密码不符合规范，请输入4-6位新密码")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(conpassword)) {
                toast("请确认新密码")
                return@OnClickListener
            }
            // For example, new "1234" with confirmation "12345" passes the length check but stops
            // here.
            if (!TextUtils.equals(password, conpassword)) {
                toast("两次输入的新密码不一致，请重新确认新密码")
                return@OnClickListener
            }
            sureDialog.show()
        })
    }

    override fun success(requestCode: Int, t: T) {
        if (requestCode == editCode) {
            toast(t.msg)
            finish()
        }
    }

    override fun upload() {
        // The fields are read again when upload runs; the confirmation field is never sent, only
        // compared above.
        val password = findViewById<EditText>(R.id.M1).text
            .toString()
        val oldPassword = findViewById<EditText>(R.id.P1).text
            .toString()

        CommonApi.getInstance(applicationContext)
            .updatePassWord(phoneNumber, oldPassword, password, this, editCode)

    }

    override fun initView() {
        findViewById<MyNavigationBar>(R.id.A0).setBackIcon(R.mipmap.zj_icon_back)

    }

    private var phoneNumber = ""
}
