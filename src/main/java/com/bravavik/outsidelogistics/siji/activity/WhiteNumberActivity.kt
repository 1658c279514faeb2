/*
 * Guides the user to exempt the app from battery optimization and to allow background or auto
 * start, with layouts and picture guides chosen by phone brand. getLayoutId picks the layout.
 * initData then checks the exemption state and updates the tv_change button. If the app is not
 * exempt, initData opens the brand guide dialog and fires the system request at once. onResume
 * refreshes the button after the user returns, and clicks, with rapid repeats dropped, lead to the
 * request, the guide or a brand-specific action. Several paths write the hasSetWhite preference as
 * "true", and the other flag links getLayoutId to requestIgnoreBatteryOptimizations.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import com.ruffian.library.widget.RTextView
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.base.BaseDialog
import com.bravavik.baselibrary.dialog.TipDialog
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.utils.MobileInfoUtils
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper
import com.bravavik.outsidelogistics.siji.widget.WhiteOnePicDialog
import com.bravavik.outsidelogistics.siji.widget.WhiteTwoPicDialog

class WhiteNumberActivity : BaseActivity<Base>(), View.OnClickListener {
    /**
     * Set to true only by the fallback branch of getLayoutId, so it stays false unless that method
     * has run for an unlisted brand; when true, requestIgnoreBatteryOptimizations adds a
     * manual-setup toast after launching the system request.
     */
    private var other = false
    /**
     * One-shot flag set through isTurn(); onStart clears it and reruns initData.
     */
    private var isTurn = false
    override fun success(requestCode: Int, t: Base?) {}

    /**
     * 判断是否在白名单
     *
     * @return 是否在白名单
     */
    private fun isIgnoringBatteryOptimizations(): Boolean {
        // On API 23 and above PowerManager answers for this package; below 23 there is no such
        // setting, so the app counts as exempt and hasSetWhite is written as a side effect, which
        // also happens on every onResume there.
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        var isIgnoring = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName)
        } else {
            SharedPreferencesWraper.setHasSetWhite("true")
            isIgnoring = true
        }
        return isIgnoring
    }

    /**
     * 申请加入白名单
     */
    @SuppressLint("BatteryLife")
    private fun requestIgnoreBatteryOptimizations() {
        // hasSetWhite becomes "true" on every path (intent launched, OS too old, or startActivity
        // throwing, e.g. when no activity handles the action), so it records that a request was
        // attempted, not that it was granted.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:" + packageName)
                startActivity(intent)
                if (other) {
                    toast("暂不支持您的手机快速跳转\n请参照提示手动设置")
                }
            } else {
                toast("暂不支持您的手机快速跳转\n请参照提示手动设置")
            }
            SharedPreferencesWraper.setHasSetWhite("true")
        } catch (e: Exception) {
            e.printStackTrace()
            SharedPreferencesWraper.setHasSetWhite("true")
            toast("暂不支持您的手机快速跳转\n请参照提示手动设置")
        }
    }

    private fun showBackgroundDialog() {
        // resource of the guide picture shown for the current phone brand
        var img = 0
        var sureText = "操作指导"
        var message = "允许应用自启动"
        // 1: one-picture guide, 2: two-picture guide, 0: no guide available
        var type = 0
        // Brand checks run in this order and the first match wins; each known brand sets a guide
        // image and type 1 or 2, e.g. Meizu gets type 2 and the two-picture dialog.
        if (MobileInfoUtils.isHuawei()) {
            img = 2131558497
            message = "关闭系统自动管理"
            type = 2
        } else if (MobileInfoUtils.isXiaomi()) {
            img = 2131558503
            type = 1
        } else if (MobileInfoUtils.isOPPO()) {
            img = 2131558499
            message = "允许后台自启动"
            type = 1
        } else if (MobileInfoUtils.isVIVO()) {
            img = 2131558502
            type = 1
        } else if (MobileInfoUtils.isMeizu()) {
            img = 2131558498
            message = "允许后台运行"
            type = 2
        } else if (MobileInfoUtils.isSamsung()) {
            img = 2131558500
            message = "打开自启动应用程序"
            type = 1
        } else if (MobileInfoUtils.isSmartisan()) {
            img = 2131558496
            message = "允许被系统启动"
            type = 1
        } else {
            // Unlisted brands keep type 0, so the check below shows a toast instead of any dialog.
            sureText = "去设置"
            message = "打开后台运行权限"
        }

        if (type != 0) {
            // Confirming the privacy dialog opens the picture guide, and confirming that guide
            // opens the system background settings through goBackgroundOperation.
            val tipDialog = TipDialog(this, "用于应用保活，我们承诺：本应用仅在运输过程中采集您与车辆的位置信息，不会在任何时候采集或保存您其他个人隐私信息（路运从业资质内容除外）。", "", sureText, message)
            tipDialog.setSureListener(object : TipDialog.TipSureListener {
                override fun onSure() {
                    val baseDialog: BaseDialog
                    // The else branch goes straight to settings and returns, which keeps
                    // baseDialog definitely assigned for the show() call below.
                    when (type) {
                        1 -> {
                            baseDialog = WhiteOnePicDialog(this@WhiteNumberActivity, img)
                            baseDialog.setSureListener {
                                MobileInfoUtils.goBackgroundOperation(this@WhiteNumberActivity)
                            }
                        }
                        2 -> {
                            baseDialog = WhiteTwoPicDialog(this@WhiteNumberActivity, img)
                            baseDialog.setSureListener {
                                MobileInfoUtils.goBackgroundOperation(this@WhiteNumberActivity)
                            }
                        }
                        else -> {
                            MobileInfoUtils.goBackgroundOperation(this@WhiteNumberActivity)
                            return
                        }
                    }
                    baseDialog.show()
                }

                override fun onCancel() {

                }
            })
            tipDialog.show()
        } else {
            toast("暂不支持您的手机快速跳转\n请参照提示手动设置")
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after returning from the system dialog or settings, so the button shows the current
        // state: disabled with "已开启" when exempt, enabled with "快速设置" otherwise.
        if (isIgnoringBatteryOptimizations()) {
            findViewById<RTextView>(R.id.tv_change).isEnabled = false
            findViewById<RTextView>(R.id.tv_change).text = "已开启"
        } else {
            findViewById<RTextView>(R.id.tv_change).isEnabled = true
            findViewById<RTextView>(R.id.tv_change).text = "快速设置"
        }
    }

    /**
     * Same privacy dialog as showBackgroundDialog, but it always leads to the one-picture guide
     * with the image the caller passes.
     */
    private fun showOtherDialog(img: Int) {
        val baseDialog = TipDialog(this, "用于应用保活，我们承诺：本应用仅在运输过程中采集您与车辆的位置信息，不会在任何时候采集或保存您其他个人隐私信息（路运从业资质内容除外）。", "", "操作指导", "忽略电池优化")
        baseDialog.setSureListener(object : TipDialog.TipSureListener {
            override fun onSure() {
                val whiteOnePicDialog = WhiteOnePicDialog(this@WhiteNumberActivity, img)
                whiteOnePicDialog.setSureListener {
                    MobileInfoUtils.goBackgroundOperation(this@WhiteNumberActivity)
                }
                whiteOnePicDialog.show()
            }

            override fun onCancel() {

            }
        })
        baseDialog.show()
    }

    override fun getLayoutId(): Int {
        // Checks run in a fixed order and return the first brand layout that matches; only the
        // fallthrough sets other, so that flag depends on this method having been called.
        if (MobileInfoUtils.isHuawei()) {
            return R.layout.activity_porxy_huawei
        }
        if (MobileInfoUtils.isSmartisan()) {
            return R.layout.activity_porxy_xiaomi2
        }
        if (MobileInfoUtils.isOPPO()) {
            return R.layout.activity_porxy_oppo
        }
        if (MobileInfoUtils.isVIVO()) {
            return R.layout.activity_porxy_vivo
        }
        if (MobileInfoUtils.isMeizu()) {
            return R.layout.activity_porxy_huawei2
        }
        if (MobileInfoUtils.isSamsung()) {
            return R.layout.activity_porxy_samsung
        }
        if (MobileInfoUtils.isXiaomi()) {
            return R.layout.activity_porxy_xiaomi
        }
        other = true
        return R.layout.activity_porxy_other
    }

    override fun initData() {
        // When exempt, the button is disabled, and Smartisan also records hasSetWhite here; when
        // not exempt, the guide dialog and the system request are both triggered, so both can
        // appear together.
        if (isIgnoringBatteryOptimizations()) {
            findViewById<RTextView>(R.id.tv_change).isEnabled = false
            findViewById<RTextView>(R.id.tv_change).text = "已开启"
            if (MobileInfoUtils.isSmartisan()) {
                SharedPreferencesWraper.setHasSetWhite("true")
            }
        } else {
            findViewById<RTextView>(R.id.tv_change).isEnabled = true
            findViewById<RTextView>(R.id.tv_change).text = "快速设置"
            showBackgroundDialog()
            requestIgnoreBatteryOptimizations()
        }
    }

    override fun initListener() {
        findViewById<RTextView>(R.id.tv_change).setOnClickListener(this)
        findViewById<RTextView>(R.id.tv_guide).setOnClickListener(this)
        // tv_icon gets a listener only on VIVO or Xiaomi, which are the two brands its onClick
        // branch handles.
        if (MobileInfoUtils.isVIVO() || MobileInfoUtils.isXiaomi()) {
            findViewById<RTextView>(R.id.tv_icon).setOnClickListener(this)
        }
    }

    override fun initView() {
        findViewById<MyNavigationBar>(R.id.navigation_bar).setBackIcon(R.drawable.ic_left_arrow_back)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_change -> {
                // isFastClick drops repeated taps before any dialog or intent is opened.
                if (RepeatClickFilterUtil.isFastClick()) return
                // Smartisan gets the picture guide instead of the system exemption request.
                if (MobileInfoUtils.isSmartisan()) {
                    showOtherDialog(2131558495)
                } else {
                    requestIgnoreBatteryOptimizations()
                }
            }
            R.id.tv_guide -> {
                if (RepeatClickFilterUtil.isFastClick()) return
                showBackgroundDialog()
            }
            R.id.tv_icon -> {
                if (RepeatClickFilterUtil.isFastClick()) return
                if (MobileInfoUtils.isVIVO()) {
                    showOtherDialog(2131558501)
                } else if (MobileInfoUtils.isXiaomi()) {
                    MobileInfoUtils.openXiaomiMode(this)
                }
            }
        }
    }


    fun isTurn(isTurn: Boolean) {
        this.isTurn = isTurn
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared before initData so the reload happens once for each call to
        // isTurn(true).
        if (isTurn) {
            isTurn = false
            initData()
        }
    }

}
