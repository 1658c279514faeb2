/*
 * Shows a driver's profile screen. It fetches data with the lookDriverCenter request, fills text
 * fields, percentage bars and the avatar from the reply, and sends taps on to other activities.
 * success and error handle both the fetch and the avatar upload, and tell them apart by request
 * code. The fetch runs again whenever initListener is called: on network reconnect, on two
 * EventBus strings, and after an upload succeeds. A Timer started in initView posts a formatted
 * elapsed time to a main-thread Handler once a second until onDestroyView cancels it.
 */
package com.bravavik.outsidelogistics.siji.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.ruffian.library.widget.RTextView
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.base.MyApplication
import com.bravavik.baselibrary.bean.info.DriverCenterBean
import com.bravavik.baselibrary.dialog.TipDialog
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.service.NetWorkConnectStatusManager
import com.bravavik.baselibrary.utils.PermissionUtil
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.utils.ScoreUtils
import com.bravavik.baselibrary.utils.StringUtils
import com.bravavik.baselibrary.widget.CirclePercentBar
import com.bravavik.baselibrary.widget.GlideEngine
import com.bravavik.baselibrary.widget.RoundRangeImageView
import com.bravavik.outsidelogistics.siji.App
import com.bravavik.outsidelogistics.siji.BaseFragment
import com.bravavik.outsidelogistics.siji.MainActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.activity.EditPassWordActivity
import com.bravavik.outsidelogistics.siji.activity.LoginActivity
import com.bravavik.outsidelogistics.siji.activity.MessageActivity
import com.bravavik.outsidelogistics.siji.activity.RegisterCarInfoActivity
import com.bravavik.outsidelogistics.siji.activity.RegisterDriverInfoActivity
import com.bravavik.outsidelogistics.siji.activity.SiJiDetailActivity
import com.bravavik.outsidelogistics.siji.activity.WhiteNumberActivity
import com.bravavik.outsidelogistics.siji.push.JEventUtils
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The class also serves as the network-status listener and the permission callback, and both roles
 * lead back into initListener and openPictureSelector.
 */
class MeFragment : BaseFragment<Base>(), NetWorkConnectStatusManager.NetWorkConnectStatusListener,
    PermissionUtil.PermissionCallBack {

    /**
     * Request codes passed with each CommonApi call and handed back to success and error, which
     * branch on them, so the two values must stay distinct.
     */
    private val driverCenterRequestCode = 234
    private val uploadRequestCode = 235

    /**
     * The last carInfoFlag from the server. 0 selects extraType 3 and the matching button label,
     * and any other value selects 1. It stays 0 until the first reply arrives.
     */
    private var carInfoFlag = 0
    /**
     * Holds the path sent to uploadHeaderPhoto. It is cleared and refilled for each pick, so it
     * carries one path at a time.
     */
    private val selectedPhotoPaths = ArrayList<String>()


    private fun onCarInfoClick(view: View) {
        // Every click handler here returns early when RepeatClickFilterUtil.isFastClick is true,
        // which drops taps that it flags as repeats.
        if (RepeatClickFilterUtil.isFastClick()) return
        JEventUtils.onCountEvent(context, "DRIVER-GRZX03")
        val intentDetail = Intent(activity, RegisterCarInfoActivity::class.java)
        intentDetail.putExtra("extraType", if (carInfoFlag == 0) 3 else 1) //3 完善车辆信息；非3 车辆信息
        startActivity(intentDetail)
    }

    private fun onPasswordClick(view: View) {
        if (RepeatClickFilterUtil.isFastClick()) return
        JEventUtils.onCountEvent(context, "DRIVER-GRZX06")
        startActivity(Intent(activity, EditPassWordActivity::class.java))
    }

    private fun onLogoutClick(view: View) {
        if (RepeatClickFilterUtil.isFastClick()) return
        JEventUtils.onCountEvent(context, "DRIVER-GRZX07")
        // Clears the stored token, opens LoginActivity and finishes the host activity. It then
        // empties the order list held by App, so the next login starts with no leftover orders.
        SharedPreferencesWraper.setToken("")
        startActivity(Intent(activity, LoginActivity::class.java))
        activity?.finish()
        (MyApplication.getInstance() as App).setOrdersBean(ArrayList())
    }

    /**
     * Takes a stamp from SystemClock.elapsedRealtime and formats the time since then as HH:MM:SS
     * with two-digit padding. For example, 3,725,000 ms gives 3725 s, which prints as 01:02:05.
     * The pattern only sets a minimum width, so more than 99 hours prints with more digits.
     */
    private fun formatElapsedTime(now: Long): String {
        val elapsedTime = SystemClock.elapsedRealtime() - now
        val seconds = (elapsedTime / 1000).toInt()
        val hours = DecimalFormat("00").format((seconds / 3600).toLong())
        val minutes = DecimalFormat("00").format((seconds % 3600 / 60).toLong())
        val secs = DecimalFormat("00").format((seconds % 60).toLong())
        return "$hours:$minutes:$secs"
    }

    /**
     * Gives the bar one color in all three of its color slots.
     */
    private fun applyBarColor(progressBar: CirclePercentBar, scoreColor: Int) {
        progressBar.setColor(scoreColor, scoreColor, scoreColor)
    }

    private fun onAvatarClick(view: View) {
        if (RepeatClickFilterUtil.isFastClick()) return
        JEventUtils.onCountEvent(context, "DRIVER-GRZX01")
        // The flag records that the permission request came from an avatar tap, so PermissionSure
        // opens the selector only in that case. If the camera permission is already granted, the
        // selector opens right away.
        cameraPermissionPending = true
        if (PermissionUtil.checkCameraPermission(activity)) {
            openPictureSelector()
        }
    }

    private fun onWhiteNumberClick(view: View) {
        if (RepeatClickFilterUtil.isFastClick()) return
        JEventUtils.onCountEvent(context, "DRIVER-GRZX04")
        startActivity(Intent(activity, WhiteNumberActivity::class.java))
    }

    private fun onMessageClick(view: View) {
        if (RepeatClickFilterUtil.isFastClick()) return
        JEventUtils.onCountEvent(context, "DRIVER-GRZX05")
        startActivity(Intent(activity, MessageActivity::class.java))
    }

    /**
     * Registers with EventBus while supplying the layout. The isRegistered check keeps repeated
     * calls from registering twice, and onDestroy undoes the registration.
     */
    override fun getLayoutId(): Int {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return R.layout.fragment_mine_layout
    }

    /**
     * Only starts the lookDriverCenter request. The reply arrives in success or error under
     * driverCenterRequestCode, and every refresh in this class goes through this method.
     */
    override fun initListener() {
        CommonApi.getInstance().lookDriverCenter(
            currentToken,
            this@MeFragment,
            driverCenterRequestCode
        )
    }

    override fun initData() {
        super.initData()
        // Binds each clickable view to its private handler, and each lambda just forwards the
        // view.
        requireView().findViewById<RTextView>(R.id.e1).setOnClickListener { view: View ->
            onDriverInfoClick(
                view
            )
        }
        requireView().findViewById<RTextView>(R.id.c1).setOnClickListener { view: View ->
            onCarInfoClick(
                view
            )
        }
        requireView().findViewById<RTextView>(R.id.g1).setOnClickListener { view: View ->
            onPasswordClick(
                view
            )
        }
        requireView().findViewById<RTextView>(R.id.f1).setOnClickListener { view: View ->
            onLogoutClick(
                view
            )
        }
        requireView().findViewById<RoundRangeImageView>(R.id.W0).setOnClickListener { view: View ->
            onAvatarClick(
                view
            )
        }
        requireView().findViewById<RTextView>(R.id.h1).setOnClickListener { view: View ->
            onWhiteNumberClick(
                view
            )
        }
        requireView().findViewById<RTextView>(R.id.d1).setOnClickListener { view: View ->
            onMessageClick(
                view
            )
        }
    }

    override fun initView() {
        // Registers this fragment with the host through setCallBack, which assumes the host is a
        // MainActivity.
        activity?.let {
            (activity as MainActivity<*>).setCallBack(this)
        }
        // startTime is the base for formatElapsedTime, so the clock counts from when this view was
        // set up.
        startTime = SystemClock.elapsedRealtime()
        val timer = Timer()
        // Cancelled with the view in onDestroyView; the next view starts its own.
        this.timer = timer
        // The task runs on the Timer's own thread, so it only builds the text and hands it over in
        // a Message, and timerHandler sets it on the main thread. The first run is immediate, and
        // later runs come every 1000 ms.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val elapsedText = formatElapsedTime(startTime)
                val message = Message()
                message.obj = elapsedText
                timerHandler.sendMessage(message)
            }
        }, 0, 1000)
    }

    private fun onDriverInfoClick(view: View) {
        if (RepeatClickFilterUtil.isFastClick()) return
        JEventUtils.onCountEvent(context, "DRIVER-GRZX02")
        // isIndividualDriver chooses between RegisterDriverInfoActivity and SiJiDetailActivity.
        val intent =
            if (SharedPreferencesWraper.isIndividualDriver()) Intent(
                activity,
                RegisterDriverInfoActivity::class.java
            ) else Intent(activity, SiJiDetailActivity::class.java)
        startActivity(intent)
    }

    /**
     * Cancelling here stops the task from posting once the view is gone. The Handler reads view
     * through ?., so a message already queued does nothing.
     */
    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Undoes the EventBus registration made in getLayoutId and the network listener added in
        // onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        NetWorkConnectStatusManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread. Only the two listed strings trigger a refetch, and any other String
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleEvent(event: String) {
        if ("TabChange3MeFragment" == event
            || "SaveCarInfo" == event
        ) {
           initListener()
        }
    }

    /**
     * Main-thread handler for the timer messages. In this class msg.obj is only ever the String
     * built by the timer task.
     */
    private val timerHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            view?.findViewById<TextView>(R.id.z2)?.text = msg.obj as String
        }
    }
    private var startTime: Long = 0
    private var timer: Timer? = null
    /**
     * A regained connection refetches the profile, while a lost one changes nothing.
     */
    override fun onNetWorkConnected() {
        initListener()
    }

    override fun onNetWorkDisconnected() {

    }

    private var cameraPermissionPending = false
    /**
     * PermissionUtil calls this once permission is granted, and it opens the selector only if an
     * avatar tap set the flag.
     */
    override fun PermissionSure() {
        if (cameraPermissionPending) {
            openPictureSelector()
        }
    }

    private fun openPictureSelector() {
        // Opens the gallery for one still image, with GIFs excluded, a camera entry and preview.
        // Results come back through the listener below.
        PictureSelector.create(this@MeFragment)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .isPreviewImage(true)
            .isGif(false).forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {
                }

                // A null or empty list changes nothing. Otherwise the first item's path goes on to
                // the confirmation step.
                override fun onResult(list: ArrayList<LocalMedia>?) {
                    if (list != null && list.size > 0) {
                        val url: String = list[0].path
                        confirmAndUploadHeader(url)
                    }
                }
            })
        // Runs as soon as the selector is launched, not after the user picks, so a later
        // PermissionSure does not reopen it.
        cameraPermissionPending = false
    }

    private fun confirmAndUploadHeader(url: String) {
        selectedPhotoPaths.clear()
        selectedPhotoPaths.add(url)
        // setCancelable(false) makes the user pick a button. Only the confirm button uploads,
        // sending selectedPhotoPaths with uploadRequestCode.
        val dialog = TipDialog(
            activity, "上传头像照片", "取消", "确定"
        )
        dialog.setSureListener(object : TipDialog.TipSureListener {
            override fun onSure() {
                CommonApi.getInstance().uploadHeaderPhoto(
                    MyApplication.getContext(),
                    selectedPhotoPaths,
                    currentToken,
                    this@MeFragment,
                    uploadRequestCode
                )
            }

            override fun onCancel() {

            }
        })
        dialog.setCancelable(false)
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    override fun success(requestCode: Int, base: Base) {
        // For the profile reply, a null data object leaves the screen as it was.
        if (requestCode == driverCenterRequestCode) {
            val driverCenterBean = base as DriverCenterBean
            if (driverCenterBean.data == null) {
                return
            }
            val data = driverCenterBean.data
            requireView().findViewById<TextView>(R.id.L1).text = data.userName
            // The flag is kept both in the field and in preferences, so onCarInfoClick sees the
            // latest value.
            carInfoFlag = data.carInfoFlag
            SharedPreferencesWraper.setCarInfoFlag(carInfoFlag)
            // Individual drivers see the vehicle button with a label that depends on carInfoFlag.
            // Others get it INVISIBLE, which still keeps its layout space.
            if (SharedPreferencesWraper.isIndividualDriver()) {
                requireView().findViewById<RTextView>(R.id.c1).visibility = View.VISIBLE
                requireView().findViewById<RTextView>(R.id.c1).text = if (carInfoFlag == 0) "完善车辆信息" else "车辆信息"
            }else{
                requireView().findViewById<RTextView>(R.id.c1).visibility = View.INVISIBLE
            }
            requireView().findViewById<TextView>(R.id.b2).text = data.userPhone
            requireView().findViewById<TextView>(R.id.c2).text = data.vehicleNumber
            SharedPreferencesWraper.setVehicleNumber(data.vehicleNumber)
            if (data.vehicleNumber == "") {
                requireView().findViewById<View>(R.id.L2).visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.L2).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.I2).text = data.cogoNum.toString() + "个"
            requireView().findViewById<TextView>(R.id.K1).text =
                StringUtils.getStringFromDouble(data.countfull.toDouble()) + "元"
            requireView().findViewById<TextView>(R.id.n2).text =
                StringUtils.getStringFromDouble(data.count.toDouble(), 1) + "分"

                // Each rate arrives as a string. The percent sign is stripped and a value that
                // won't parse falls back to 0.0, so "85.5%" displays from 85.5 and "abc" displays
                // from 0.0.
                val pickUprate = data.pickUprate
                val unloadRate = data.unloadRate
                val vehicleAverageLoadfactor = data.vehicleAverageLoadfactor

                //提货率
                val pickUp = pickUprate.replace("%", "").toDoubleOrNull() ?: 0.0
                requireView().findViewById<TextView>(R.id.y2).text =
                    StringUtils.getStringFromDouble(pickUp, 1) + "%"
                //卸货率
                val unload = unloadRate.replace("%", "").toDoubleOrNull() ?: 0.0
                requireView().findViewById<TextView>(R.id.H2).text =
                    StringUtils.getStringFromDouble(unload, 1) + "%"
                //车辆满载率
                val vehicleAverageLoad = vehicleAverageLoadfactor.replace("%", "").toDoubleOrNull() ?: 0.0
                requireView().findViewById<TextView>(R.id.I1).text =
                    StringUtils.getStringFromDouble(vehicleAverageLoad, 1) + "%"

            // The bars parse the text a second time by cutting it before the first "%". With no
            // "%" present, indexOf returns -1 and substring throws, and a non-numeric prefix makes
            // toFloat throw. Both cases land in the catch.
            try {
                val unloadSubStr = unloadRate.substring(0, unloadRate.indexOf("%"))
                val unloadPercent = unloadSubStr.toFloat()

                val pickupSubStr = pickUprate.substring(0, pickUprate.indexOf("%"))
                val pickupPercent = pickupSubStr.toFloat()

                val vehicleAverageLoadfactorSubStr =
                    vehicleAverageLoadfactor.substring(0, vehicleAverageLoadfactor.indexOf("%"))
                val vehicleAverageLoadPercent = vehicleAverageLoadfactorSubStr.toFloat()

                // Each bar's color comes from ScoreUtils for that bar's own percent. The color is
                // set before setPercentData animates the bar with a decelerating curve.
                applyBarColor(
                    requireView().findViewById<CirclePercentBar>(R.id.d),
                    ScoreUtils.getScoreColor(context, pickupPercent)
                )
                applyBarColor(
                    requireView().findViewById<CirclePercentBar>(R.id.e),
                    ScoreUtils.getScoreColor(context, unloadPercent)
                )
                applyBarColor(
                    requireView().findViewById<CirclePercentBar>(R.id.c),
                    ScoreUtils.getScoreColor(context, vehicleAverageLoadPercent)
                )
                requireView().findViewById<CirclePercentBar>(R.id.d)
                    .setPercentData(pickupPercent, "", DecelerateInterpolator())
                requireView().findViewById<CirclePercentBar>(R.id.e)
                    .setPercentData(unloadPercent, "", DecelerateInterpolator())
                requireView().findViewById<CirclePercentBar>(R.id.c)
                    .setPercentData(vehicleAverageLoadPercent, "", DecelerateInterpolator())
            } catch (e: Exception) {
                // The fallback zeroes bars d and e and overwrites the two rate texts set above
                // with "0%".
                e.printStackTrace()
                requireView().findViewById<CirclePercentBar>(R.id.d)
                    .setPercentData(0f, "", DecelerateInterpolator())
                requireView().findViewById<CirclePercentBar>(R.id.e)
                    .setPercentData(0f, "", DecelerateInterpolator())
                requireView().findViewById<TextView>(R.id.y2).text = "0%"
                requireView().findViewById<TextView>(R.id.H2).text = "0%"
            }

            // An empty headImage keeps whatever image W0 already shows, and a failed load shows
            // default_portrait_circle.
            if (!TextUtils.isEmpty( data.headImage)) {
                val builder: RequestBuilder<Drawable> =
                    Glide.with(this@MeFragment).load( data.headImage).error(R.drawable.default_portrait_circle)
                builder.into(requireView().findViewById<ImageView>(R.id.W0))
            }
        }else   if (requestCode == uploadRequestCode) {
            // Upload replies toast msg if it is set and desc otherwise, then refetch the profile
            // so the new headImage loads.
            if (!TextUtils.isEmpty(base.msg)) {
                toast( base.msg)
            }else  if (!TextUtils.isEmpty(base.desc)) {
                toast( base.desc)
            }
            initListener()
        }
    }

    /**
     * Only upload failures are reported, so a failed profile fetch changes nothing on screen.
     */
    override fun error(requestCode: Int, t: Base) {
        if (requestCode == uploadRequestCode) {
            if (!TextUtils.isEmpty(t.msg)) {
                toast( t.msg)
            }else  if (!TextUtils.isEmpty(t.desc)) {
                toast( t.desc)
            }
        }
    }

    /**
     * Network-status events start only once the view exists, so the refetch in onNetWorkConnected
     * has views to fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetWorkConnectStatusManager.getInstance().addListener(this)
    }

}
