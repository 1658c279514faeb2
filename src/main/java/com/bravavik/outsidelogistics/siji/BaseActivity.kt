/*
 * Base for activities that share status-bar setup, a progress dialog, token lookup, a login
 * redirect on 401, camera capture and runtime-permission handling. onCreate fixes the order:
 * status bar, content view, dialog, token, and then the subclass hooks initView, initData and
 * initListener, so those hooks can already use the dialog and the token. loading and finishLoading
 * show and hide the one dialog made there, and onDestroy dismisses and drops it. While
 * needPermission is true, onStart asks for storage permission again each time the screen starts.
 * onRequestPermissionsResult then either asks again, opens a tip dialog that leads to Settings, or
 * calls the registered callback.
 */
package com.bravavik.outsidelogistics.siji

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.base.BaseView
import com.bravavik.baselibrary.base.CustomProgressDialog
import com.bravavik.baselibrary.base.MyApplication
import com.bravavik.baselibrary.constant.Ids
import com.bravavik.baselibrary.dialog.TipDialog
import com.bravavik.baselibrary.utils.PermissionUtil
import com.bravavik.baselibrary.utils.StatusBarUtil
import com.bravavik.baselibrary.utils.ToastUtil
import com.bravavik.outsidelogistics.siji.activity.LoginActivity
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper
import kotlin.jvm.JvmField

abstract class BaseActivity<T:Base> : AppCompatActivity(), BaseView<T> {
    /**
     * Read from preferences in onCreate; getTokens falls back to it when Ids.TOKEN_STR is empty.
     */
    private var token = ""
    var tipDialog: TipDialog? = null
    private var callback: PermissionUtil.PermissionCallBack? = null
    /**
     * True only when the latest permission result was non-empty and every entry in it was granted.
     */
    var isPermissionGranted: Boolean = false
    val takePhotoCode: Int = 1
    /**
     * The MediaStore row that getCAMERA creates for the camera to write into. Read it once the
     * capture result returns under takePhotoCode.
     */
    var imageUri: Uri? = null
    /**
     * Subclasses set this false to skip the storage check in onStart. JvmField exposes it to Java
     * as a plain field.
     */
    @JvmField
    var needPermission: Boolean = true
    var dialog: CustomProgressDialog? = null
    /**
     * Within this class it is only ever cleared, by getCAMERA once the camera has been launched.
     */
    var isCameraPermission: Boolean = false

    //设置状态栏
    private fun setStatusBar() {
        // Below API 23 nothing is changed, and the system default status bar stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isUseFullScreenMode()) {
                //全屏页面的状态栏背景设置透明
                StatusBarUtil.transparencyBar(this)
            } else {
                StatusBarUtil.setStatusBarColor(this, getStatusBarColor())
            }
            if (isUseBlackFontWithStatusBar()) {
                // The full-screen flag is passed along so the light-icon setting can be applied to
                // the transparent bar.
                StatusBarUtil.setLightStatusBar(this, true, isUseFullScreenMode())
            }
        }

    }

    protected open fun isUseFullScreenMode(): Boolean {
        return false
    }
    /**
     * 状态栏是否使用黑色字体
     */
    protected open fun isUseBlackFontWithStatusBar(): Boolean {
        return true
    }

    /**
     * 设置statu_bar背景
     */
    @ColorRes
    protected open fun getStatusBarColor(): Int {
        return R.color.common_bg
    }
    /**
     * 设置布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化布局
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化监听
     */
    protected open fun initListener() {}


    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar()
        setContentView(getLayoutId())
        // Created before the init hooks so that initData can call loading() at once.
        dialog = CustomProgressDialog(this, getTiShi())
        dialog!!.setCanceledOnTouchOutside(false)
        token = SharedPreferencesWraper.getToken()
        initView()
        initData()
        initListener()
    }

    open fun getTiShi(): kotlin.String {
        return "加载中"
    }

    override fun onStart() {
        super.onStart()
        if (needPermission) {
            PermissionUtil.checkStoragePermission(this)
        }
    }

    override fun onDestroy() {

        super.onDestroy()
        // Dismissing keeps the dialog window from outliving the activity; setting it to null turns
        // later loading() calls into no-ops.
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        dialog = null
    }

    fun toast(content: String) {
        ToastUtil.showShortToast(content)
    }

    override fun loading() {
        if (dialog != null) {
            if (!dialog!!.isShowing) {
                dialog!!.show()
            }
        }
    }

    override fun finishLoading() {
        // An exception from dismiss is printed and swallowed, so callers need no guard.
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkEmpty(editText: EditText, tip: String): Boolean {
        if (TextUtils.isEmpty(editText.text.toString())) {
            toast(tip)
            return false
        }
        return true
    }

    fun setText(text: String?, textView: TextView) {
        if (!TextUtils.isEmpty(text)) textView.text = text
    }

    fun getTokens(): String {
        // A non-empty Ids.TOKEN_STR wins; otherwise the token cached in onCreate is returned.
        return if (TextUtils.isEmpty(Ids.TOKEN_STR)) {
            application
            token
        } else Ids.TOKEN_STR
    }

    override fun error(errorCode: Int, t: T) {
        // On a 401 code the user is sent to LoginActivity, this screen closes and the app's
        // ordersBean is reset to an empty list. Other codes are ignored here.
        if (t.code == 401) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            (MyApplication.getInstance() as App).ordersBean= ArrayList()
        }
    }

    /**
     * Runs only when some app handles ACTION_IMAGE_CAPTURE. It inserts an empty JPEG row into
     * external MediaStore images and passes that Uri as EXTRA_OUTPUT, so the full-size photo is
     * written to imageUri.
     */
    protected open fun getCAMERA() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        if (intent.resolveActivity(packageManager) != null) {
            val cv = ContentValues(2)
            cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(intent, takePhotoCode)
            isCameraPermission=false
        }
    }
    override fun onResume() {
        super.onResume()
        // Each resume and pause sends a start or end, using the class simple name as the page key.
        JAnalyticsInterface.onPageStart(applicationContext,this.javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        JAnalyticsInterface.onPageEnd(applicationContext,this.javaClass.simpleName)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A non-empty result starts as true, and the loop turns it false at any denial. An empty
        // array, which the system gives for an interrupted request, leaves the previous value.
        if (grantResults.isNotEmpty()) isPermissionGranted = true
        for (i in grantResults.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = false
                // No rationale after a denial means the system won't prompt again, so only
                // Settings can grant the permission. The method stops at the first such entry.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    //已点击拒绝且禁止询问
                    showPermissionDialog(requestCode)
                    return
                } else {
                    // When a rationale is available, it asks again by request code: 256 storage,
                    // 257 camera, 258 location. These codes match the texts in
                    // showPermissionDialog.
                    when (requestCode) {
                        256 -> PermissionUtil.checkStoragePermission(this)
                        257 -> PermissionUtil.checkCameraPermission(this)
                        258 -> PermissionUtil.checkLocationPermission(
                            this
                        )
                        else -> {
                        }
                    }
                }
            } else {
                if (callback != null) {
                    // The callback runs once per granted entry, so two granted permissions call
                    // PermissionSure twice.
                    callback!!.PermissionSure()
                }
            }
        }
    }

    /**
     * Picks the text by request code. An existing tipDialog is reused while it is set, and both
     * buttons clear it so the next call builds a new one.
     */
    private fun showPermissionDialog(requestCode: Int) {
        var tip = ""
        if (requestCode == 256) {
            tip =
                "我们非常重视您对个人信息的保护，为保障app稳定运行，请您给予必要的存储权限，点击设置，手动赋予权限"
        } else if (requestCode == 257) {
            tip = "此项操作需要拍照权限，您已禁用，请手动赋予"
        } else if (requestCode == 258) {
            tip =
                "我们非常重视您对个人信息的保护，为保障app稳定运行，请您给予必要的定位权限，点击设置，手动赋予权限"
        } else {
            tip = "您已禁用权限，请手动授予"
        }
        if (tipDialog == null) {
            tipDialog = TipDialog(this, tip, "取消", "设置", "温馨提示")
        }
        tipDialog!!.setSureListener(object : TipDialog.TipSureListener {
            override fun onCancel() {
                // Cancelling a storage (256) or location (258) request closes the screen. For
                // camera and other codes the screen stays open.
                if (requestCode == 256 || requestCode == 258) {
                    finish()
                }
                tipDialog = null
            }

            override fun onSure() {
                // Opens this app's system details page, and the result comes back under the same
                // request code.
                val packageURI = Uri.parse("package:" + getPackageName())
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    packageURI
                )
                startActivityForResult(intent, requestCode)
                tipDialog = null
            }
        })
        tipDialog!!.show()
    }

    /**
     * Holds a single callback, and a later call replaces the earlier one.
     */
    fun setCallBack(callback: PermissionUtil.PermissionCallBack) {
        this.callback = callback
    }

}
