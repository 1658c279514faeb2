/*
 * Shows the name, ID number and validity period scanned on the previous screen, then forwards them
 * to RegisterFaceOnlineVerifyActivity once camera permission is held. initView copies the four
 * extras into fields and registers this activity as the permission callback. initData shows the
 * values and wires the button. The button either jumps straight away when permission is already
 * granted or leaves PermissionSure to make the jump.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.utils.PermissionUtil
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R

class RegisterIDCardInfoActivity : BaseActivity<Base>(), PermissionUtil.PermissionCallBack {

    private var name = ""
    private var idNumber = ""
    private var signDate = ""
    private var expiryDate = ""
    override fun getLayoutId(): Int = 2131558449

    override fun initView() {
        // A missing extra becomes an empty string, which jumpToOnlineVerify later rejects for the
        // name and ID number.
        name = intent.getStringExtra("extraName") ?: ""
        idNumber = intent.getStringExtra("extraIdNumber") ?: ""
        signDate = intent.getStringExtra("extraSignData") ?: ""
        expiryDate = intent.getStringExtra("extraExpiryData") ?: ""
        findViewById<MyNavigationBar>(R.id.nav_bar).setBackIcon(2131230812)
        setCallBack(this)
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
        findViewById<TextView>(R.id.userName_info).text = name
        findViewById<TextView>(R.id.idNumber_info).text = idNumber
        // For example, "2020-01-15至2040-01-15"; this displayed text is exactly what gets forwarded
        // as the validity date.
        findViewById<TextView>(R.id.validDate_info).text = "$signDate" + "至" + "$expiryDate"
        findViewById<TextView>(R.id.userNameNextStep).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            // The flag is set before the check so that PermissionSure, called after a later grant,
            // knows the request came from this button.
            isCameraPermission = true
            if (PermissionUtil.checkCameraPermission(this)) jumpToOnlineVerify()
        }
    }

    /**
     * Only the name and ID number are validated; the dates pass through as shown, even if empty.
     */
    private fun jumpToOnlineVerify() {
        if (TextUtils.isEmpty(name)) {
            toast("用户名不能为空")
            return
        }
        if (TextUtils.isEmpty(idNumber)) {
            toast("身份证不能为空")
            return
        }
        val intent = Intent(this@RegisterIDCardInfoActivity, RegisterFaceOnlineVerifyActivity::class.java)
        intent.putExtra("extraName", name)
        intent.putExtra("extraIdNumber", idNumber)
        intent.putExtra("extraValidityDate", findViewById<TextView>(R.id.validDate_info).text.toString())
        startActivity(intent)
    }

    override fun success(code: Int, result: Base?) {

    }


    override fun PermissionSure() {
        //success,照相权限OK
        if (this.isCameraPermission)
            jumpToOnlineVerify()
    }
}
