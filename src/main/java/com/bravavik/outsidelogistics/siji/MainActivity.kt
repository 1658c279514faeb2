/*
 * Runs the driver app's main screen: a three-tab host kept in step with a ViewPager, a periodic
 * refresh of the driver's orders, and an update flow that checks for, downloads, verifies and
 * installs a newer APK. Network replies arrive in success, which branches on the request code
 * passed to CommonApi. When the refreshed orders are not empty, a chain starts that holds the
 * driver until location services are on and the app ignores battery optimizations. Each settings
 * screen it opens returns through onActivityResult, which re-runs the same check until it passes.
 * Refusing at either dialog clears the stored token and returns to login.
 */
package com.bravavik.outsidelogistics.siji

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TabHost
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.base.MyApplication
import com.bravavik.baselibrary.bean.UploadOrderBean
import com.bravavik.baselibrary.bean.info.ApkUpBean
import com.bravavik.baselibrary.constant.Ids
import com.bravavik.baselibrary.dialog.TipDialog
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.CPUUtil
import com.bravavik.baselibrary.utils.FileUtils
import com.bravavik.baselibrary.utils.LogUtils
import com.bravavik.baselibrary.utils.PermissionUtil
import com.bravavik.baselibrary.widget.FragmentTabHost
import com.bravavik.outsidelogistics.siji.activity.LoginActivity
import com.bravavik.outsidelogistics.siji.activity.WhiteNumberActivity
import com.bravavik.outsidelogistics.siji.adapter.MainActivityPageAdapter
import com.bravavik.outsidelogistics.siji.fragment.HomeFragment
import com.bravavik.outsidelogistics.siji.fragment.MeFragment
import com.bravavik.outsidelogistics.siji.fragment.YunDanFragment
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper

import java.io.File
import java.util.Timer
import java.util.TimerTask

import net.tsz.afinal.FinalHttp
import net.tsz.afinal.http.AjaxCallBack

import org.greenrobot.eventbus.EventBus

/**
 * The tab host and the ViewPager each update the other. onTabChanged moves the pager and
 * onPageSelected moves the tab. They settle once both show the same index. T is the bean type
 * handed to success, which casts it to the bean for each request.
 */
class MainActivity<T : Base> : LookPhotoActivity<T>(), TabHost.OnTabChangeListener {
    private var app: App? = null
    /**
     * Request code for the APK query, passed to CommonApi and matched in success. It is never used
     * with startActivityForResult.
     */
    private val queryApkCode: Int = 303
    private lateinit var baseHomePageAdapter: MainActivityPageAdapter
    /**
     * Request code for the order query, matched in success to route the reply to
     * handleRunningOrders.
     */
    private val getOrderCode = 324
    private var timer: Timer? = null
    private val gpsRequestCode = 17
    private val whiteRequestCode = 18
    /**
     * Both dialogs are built on first need in goGpsSetting and enterWhite, then reused.
     * isInitialized guards the first build and isShowing stops a second show.
     */
    private lateinit var gpsDialog: TipDialog
    private lateinit var whiteDialog: TipDialog
    private var dialogCode: Int = 0

    //用于获取权限后自动下载apk
    private var isDownPermission: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_home_page
    }

    override fun getStatusBarColor(): Int {
        return R.color.bg_line_color
    }

    // 定时刷新运单
    inner class OrderRefreshTask : TimerTask() {
        override fun run() {
            requestOrders()
        }
    }

    //添加tab文字资源
    private var tabNames = ArrayList<String>()
    private var apkUrl = ""
    private var apkPath = ""
    override fun initData() {
        // The first argument is 1 for a 32-bit CPU and 2 otherwise; then versionnumber, platform.
        CommonApi.getInstance().queryApkUrl(if (CPUUtil.getArchType(this) == "32") 1 else 2, CPUUtil.getAppVersionCode(this), 2, this, queryApkCode)
        timer = Timer().apply {
            // The first refresh runs after 300 ms, then every 120000 ms (2 minutes) on the Timer's
            // own thread, not the main thread. Each refresh can re-enter the GPS and whitelist
            // checks.
            schedule(OrderRefreshTask(), 300, 60 * 2 * 1000L)
        }

    }

    /**
     * Reads the token on every call, so each refresh uses whatever token is current at that
     * moment.
     */
    private fun requestOrders() {
        CommonApi.getInstance().lookOrders(getTokens(), this, getOrderCode)
    }

    override fun initListener() {
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Both lookups call findViewById every time. The tab host found here is the same
                // one set up in initView.
                findViewById<FragmentTabHost>(R.id.tabHost).getTabWidget().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
                findViewById<FragmentTabHost>(R.id.tabHost).setCurrentTab(position)
            }
        })
    }

    override fun initView() {
        app = MyApplication.getInstance() as App
        val mTabImages = ArrayList<Int>()
        //添加fragment资源
        val mFragmentArray = ArrayList<Class<*>>()

        // tabNames, mFragmentArray and mTabImages are parallel lists read by the same index i. All
        // three must keep the same length and order. tabNames doubles as the tab tag that
        // onTabChanged matches against.
        tabNames.add("运单列表");
        tabNames.add("货源");
        tabNames.add("个人中心");

        //添加fragment资源
        mFragmentArray.add(YunDanFragment::class.java)
        mFragmentArray.add(HomeFragment::class.java)
        mFragmentArray.add(MeFragment::class.java)

        mTabImages.add(R.drawable.select_order)
        mTabImages.add(R.drawable.select_home)
        mTabImages.add(R.drawable.select_user)

        findViewById<FragmentTabHost>(R.id.tabHost).setup(this, supportFragmentManager, R.id.realTabContent)
        val count = mTabImages.size
        var i = 0
        while (i < count) {
            val tabView: View = View.inflate(this, R.layout.inflate_home_tab_layout, null)
            val imageView = tabView.findViewById<ImageView>(R.id.image_id)
            val tab_iv_title = tabView.findViewById<TextView>(R.id.tab_iv_title)
            imageView.setImageResource(mTabImages[i])
            tab_iv_title.setText(tabNames[i])
            // The tab tag is the tab's name, so tabId in onTabChanged is one of the three tabNames
            // entries.
            val tabSpec = findViewById<FragmentTabHost>(R.id.tabHost).newTabSpec(tabNames[i]).setIndicator(tabView)
            findViewById<FragmentTabHost>(R.id.tabHost).addTab(tabSpec, mFragmentArray[i], null)
            i++
        }
        findViewById<FragmentTabHost>(R.id.tabHost).setOnTabChangedListener(this)
        baseHomePageAdapter = MainActivityPageAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.viewPager).setAdapter(baseHomePageAdapter)
        // A limit of 3 covers all three pages, so no fragment is torn down when the user switches
        // away from it.
        findViewById<ViewPager>(R.id.viewPager).setOffscreenPageLimit(3);

        // Both widgets start on index 1 ("货源", HomeFragment) rather than the first tab.
        findViewById<FragmentTabHost>(R.id.tabHost).setCurrentTab(1)
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1)

    }

    override fun onTabChanged(tabId: String?) {
        // TextUtils.isEmpty already treats null as empty; the explicit null check is what lets
        // Kotlin smart-cast tabId to non-null below.
        if (tabId == null || TextUtils.isEmpty(tabId)) {
            return
        }
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(findViewById<FragmentTabHost>(R.id.tabHost).getCurrentTab())
        // Matching uses contains on the tag, so a tag holding several tab names would match the
        // first one tested. Each branch posts a fixed string on the default EventBus.
        if (tabId.contains(tabNames[0])) {
            EventBus.getDefault().post("TabChange1YunDanFragment")
        } else if (tabId.contains(tabNames[1])) {
            EventBus.getDefault().post("TabChange2HomeFragment")

        } else if (tabId.contains(tabNames[2])) {
            EventBus.getDefault().post("TabChange3MeFragment")
        }
    }

    override fun isUseFullScreenMode(): Boolean {
        return true;
    }

    override fun isUseBlackFontWithStatusBar(): Boolean {
        return false;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for code 256 refresh orders and code 258 re-enters the GPS chain. Codes 17 and
        // 18 come back from the location settings screen and WhiteNumberActivity, and each re-runs
        // its own check so the dialog reappears until the condition holds.
        if (requestCode == 256) {
            requestOrders()
        }
        if (requestCode == 258) {
            enterGps()
        }
        if (requestCode == gpsRequestCode) {
            goGpsSetting()
        }
        if (requestCode == whiteRequestCode) {
            enterWhite()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FixInputManager.fixFocusedViewLeak()
        // Cancelling here stops the periodic refresh, so no requestOrders call fires after the
        // activity is gone.
        timer?.run {
            cancel();
            timer = null;
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing, so the activity
            // and its refresh timer keep running.
            moveTaskToBack(true);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    override fun success(requestCode: Int, result: T) {
        if (requestCode == getOrderCode) {
            handleRunningOrders(result)
        } else if (requestCode == queryApkCode) {
            var apkUpBean = result as ApkUpBean
            // An empty apkUrl means no update is offered, and nothing else in the update flow
            // runs.
            if (apkUpBean.data.apkUrl == "") {
                return
            }
            apkUrl = apkUpBean.data.apkUrl;
            // The file name is the last "/" segment of the returned path. For example,
            // "/apk/app2.apk" yields "app2.apk", stored under Ids.Path. A path ending in "/" gives
            // an empty name.
            val segments = apkUrl.split("/");
            val name = segments[segments.size - 1];
            apkPath = Ids.Path + "/" + name

            // apkUrl is rebuilt as server URL plus returned path after apkPath is taken from the
            // bare path. A trailing "/" on the server URL is removed first, so a path beginning
            // with "/" is not joined with a double slash.
            apkUrl = com.bravavik.baselibrary.net.NetWorkUrl.getServerUrl().removeSuffix("/") + apkUpBean.data.apkUrl;
            if (FileUtils.fileIsExists(apkPath)) {
                // A file already at apkPath was completed by an earlier download, because
                // downloadApk only renames from ".tmp" after success. Cancel deletes it and
                // downloads again; confirm installs it directly.
                TipDialog(this, "新安装包已下载成功，是否立即更新", "重新下载", "立即更新", "更新提示").apply {
                    setSureListener(object : TipDialog.TipSureListener {
                        override fun onCancel() {
                            FileUtils.deleteFile(File(apkPath))
                            downloadApkWithPermission()
                        }

                        override fun onSure() {
                            installApk(File(apkPath))
                        }
                    })
                }.show()


            } else {
                TipDialog(this, "检测到新版本${apkUpBean.data.apkName}，立即更新", "下次再说", "更新", "更新提示").apply {
                    setSureListener(object : TipDialog.TipSureListener {
                        override fun onCancel() {
                        }

                        override fun onSure() {
                            downloadApkWithPermission()
                        }
                    })
                }.show()
            }
        }

    }

    /**
     * From M, where storage is a runtime permission, the flag is set before the storage check, so
     * onRequestPermissionsResult can resume the download after the grant. Below M it downloads
     * directly.
     */
    private fun downloadApkWithPermission() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The flag is set even when permission is already held, in which case downloadApk runs
            // at once.
            isDownPermission = true;
            if (!PermissionUtil.checkStoragePermission(this)) {
                return;
            }
        }
        downloadApk();

    }

    private fun handleRunningOrders(result: T) {
        // A safe cast, so a reply of another bean type is ignored rather than throwing.
        var uploadOrderBean = result as? UploadOrderBean
        if (uploadOrderBean != null && uploadOrderBean.data != null) {
            app?.run {
                // The shared application object keeps the latest order list, replacing it on every
                // successful refresh, including with an empty list.
                ordersBean = uploadOrderBean.data
                if (uploadOrderBean.data.size > 0) {
                    enterGps()
                }
            }
        }

    }


    private fun downloadApk() {
        LogUtils.i("==========>",apkUrl)
        // The progress dialog cannot be dismissed by the user. Only onFailure or onSuccess closes
        // it.
        val dialog = Dialog(this, R.style.CustomProgressBarDialog)
        dialog.ownerActivity = this
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_apk_up, null)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        val progressText = view.findViewById<TextView>(R.id.tv_message)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Downloading to a ".tmp" name keeps a partial file away from apkPath. A later
        // fileIsExists check therefore only sees completed downloads.
        FinalHttp().download(apkUrl, apkPath + ".tmp", object : AjaxCallBack<File>() {
            @SuppressLint("WrongConstant")
            override fun onFailure(t: Throwable, errorNo: Int, strMsg: String?) {
                super.onFailure(t, errorNo, strMsg)
                t.printStackTrace()
                toast("下载失败")
                dialog.dismiss()

            }

            override fun onLoading(count: Long, current: Long) {
                super.onLoading(count, current)
                // Percent of bytes received. For example, current 512 of count 2048 gives
                // 512*100/2048 = 25.
                val progress = (current * 100 / count).toInt()
                progressBar.progress = progress
                progressText.text = "下载进度：${progress}%"
            }

            override fun onSuccess(t: File?) {
                super.onSuccess(t)
                dialog.dismiss()
                if (t == null) {
                    return
                }

                FileUtils.renameFile(apkPath + ".tmp", apkPath)
                // The test is "greater than O", so API 26 itself takes the direct-install branch.
                // When unknown-source installs are not allowed, the settings page is opened and
                // installApk is still called right after.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    //如果没有设置SDK来源安装权限，够设置权限
                    val haveInstallPermission = packageManager.canRequestPackageInstalls();
                    if (!haveInstallPermission) {//没有权限
                        //打开设置页让用户手动开启
                        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + packageName))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent);
                        installApk(File(apkPath));
                    } else {
                        installApk(File(apkPath))
                    }
                } else {
                    installApk(File(apkPath))
                }

            }
        })

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 258 is the location path: on grant, location updates start and the GPS check follows.
        if (requestCode == 258) {
            if (isPermissionGranted) {
                app?.startLocationUpdates()
                goGpsSetting()
            }
        }
        // Orders refresh when isPermissionGranted is true. A pending APK download resumes only
        // under this code. Its flag is cleared first so a later result for 256 does not restart
        // it, and the grant is judged by the first result entry only.
        if (requestCode == 256) {

            if (isPermissionGranted) requestOrders()
            if (isDownPermission) {
                isDownPermission = false;
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 已经获取权限
                    downloadApk()
                } else {// 没有获取到权限
                    toast("没有权限去下载内容")
                }
            }
        }
    }


    private fun enterGps() {
        // If location permission is not yet held, nothing more happens here. The chain resumes
        // from onRequestPermissionsResult or onActivityResult under code 258.
        if (PermissionUtil.checkLocationPermission(this)) {
            goGpsSetting()
        }
    }

    private fun enterWhite() {
        // Below M isIgnoringBatteryOptimizations returns true, so no whitelist dialog is shown
        // there.
        if (!isIgnoringBatteryOptimizations()) {
            if (!this::whiteDialog.isInitialized) {
                // Built once and made non-cancelable. Confirm opens WhiteNumberActivity for result
                // 18, and onActivityResult re-runs enterWhite until optimizations are ignored.
                TipDialog(this, "检测到您有在途运单，请为本应用开启白名单，以便生成有效的电子回单（要求运输轨迹完整）。", "", "下一步", "开启白名单").apply {
                    setSureListener(object : TipDialog.TipSureListener {
                        override fun onCancel() {
                            SharedPreferencesWraper.setToken("")
                            var intent = Intent(this@MainActivity, LoginActivity::class.java)
                            startActivity(intent)
                            finish()
                        }

                        override fun onSure() {
                            dialogCode = whiteRequestCode;
                            var intent = Intent(this@MainActivity, WhiteNumberActivity::class.java)
                            startActivityForResult(intent, whiteRequestCode)

                        }

                    })
                    // Inside apply, this is the TipDialog, so the dialog itself is kept for later
                    // calls.
                    whiteDialog = this
                }.setCancelable(false)
            }
            if (!whiteDialog.isShowing) {
                whiteDialog.show()
            }
        }
    }

    private fun goGpsSetting() {
        // Location must be on before the whitelist step: enterWhite is reached only from the else
        // branch.
        if (!PermissionUtil.isOpenLocation(this)) {
            if (!this::gpsDialog.isInitialized) {
                // Confirm opens the system location settings for result 17, which calls
                // goGpsSetting again. The dialog keeps returning while location stays off.
                TipDialog(this, "检测到您有在途运单，请立即开启GPS定位，以免影响您的电子回单有效性及KPI考核。", "退出", "前往开启").apply {
                    setSureListener(object : TipDialog.TipSureListener {
                        override fun onCancel() {
                            SharedPreferencesWraper.setToken("")
                            var intent = Intent(this@MainActivity, LoginActivity::class.java)
                            startActivity(intent)
                            finish()
                        }

                        override fun onSure() {
                            dialogCode = gpsRequestCode;
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, gpsRequestCode);

                        }

                    })
                    gpsDialog = this
                }.setCancelable(false)
            }
            if (!gpsDialog.isShowing) {
                gpsDialog.show()
            }
        } else {
            //开启白名单
            enterWhite()
        }
    }

    private fun installApk(file: File) {
        try {
            // An archive that fails the package name or signature check is deleted and not
            // installed, so the next update check will not find it at apkPath.
            if (!isOwnPackageArchive(file)) {
                FileUtils.deleteFile(file)
                toast("安装失败");
                return
            }
            var intent = Intent(Intent.ACTION_VIEW)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var apkUri = Uri.EMPTY
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From N a content URI from FileProvider is required. The authority string must
                // match a FileProvider the app declares, and the read grant lets the installer
                // open the file.
                apkUri = FileProvider.getUriForFile(this, "PhotoPicker222", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                apkUri = Uri.fromFile(file)
                intent.setAction(Intent.ACTION_VIEW)
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            startActivity(intent);
        } catch (e: Exception) {
            toast("安装失败");
            LogUtils.i("==========>", e.toString())
            e.printStackTrace()
        }
    }

    // 安装包须与当前应用包名及签名一致
    @Suppress("DEPRECATION")
    private fun isOwnPackageArchive(file: File): Boolean {
        // getPackageArchiveInfo returns null for a file that cannot be parsed as a package. A null
        // result rejects the file.
        val archive = packageManager.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
        if (archive.packageName != packageName) {
            return false
        }
        val installed = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        val archiveSignatures = archive.signatures ?: return false
        val installedSignatures = installed.signatures ?: return false
        // Signatures are compared as sets, so order does not matter. An archive with no signatures
        // is rejected even if the installed set is also empty.
        return archiveSignatures.isNotEmpty() && archiveSignatures.toSet() == installedSignatures.toSet()
    }

    // 判断是否开启了电池优化白名单
    private fun isIgnoringBatteryOptimizations(): Boolean {
        var isIgnoring = true
        val powerManager: PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // Battery optimization exemption exists only from M, so older versions keep the default
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName)
        }
        return isIgnoring
    }
}
