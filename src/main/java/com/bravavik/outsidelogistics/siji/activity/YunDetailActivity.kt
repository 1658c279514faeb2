/*
 * Shows one waybill to a driver and starts truck navigation to its receiver. Startup and each
 * resume send server queries whose results come back through success or error, told apart by the
 * request-code fields. The waybill-detail result fills the screen, parses the receiver's address
 * and coordinates, and then asks for the vehicle record. Navigation needs both that vehicle record
 * and the receiver coordinates. A separate company query leads to a Baidu geocode of the receiver
 * address, whose converted result is kept in latLonPoint. Action buttons open child screens with
 * the waybill number and are blocked while the order status passed in is "1" or "3".
 */
package com.bravavik.outsidelogistics.siji.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.NaviSetting
import com.amap.api.navi.model.AMapCarInfo
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.bumptech.glide.Glide
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.base.MyApplication
import com.bravavik.baselibrary.bean.UploadOrderBean
import com.bravavik.baselibrary.bean.waybillCode.CarBean
import com.bravavik.baselibrary.bean.waybillCode.ShouFaCompanyBean
import com.bravavik.baselibrary.bean.waybillCode.YunDanDetail
import com.bravavik.baselibrary.constant.Ids
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.baselibrary.utils.PermissionUtil
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil
import com.bravavik.baselibrary.utils.ScoreUtils
import com.bravavik.baselibrary.utils.StringUtils
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.App
import com.bravavik.outsidelogistics.siji.LookPhotoActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.adapter.GoodsItemUneditableAdapter
import com.bravavik.outsidelogistics.siji.adapter.YundanFujiafeiAdapter
import com.bravavik.outsidelogistics.siji.map.MyINaviInfoCallback
import com.bravavik.outsidelogistics.siji.push.JEventUtils

/**
 * The generic T is the response base type that the inherited network callbacks deliver. The class
 * is its own AMap geocode listener, Baidu geocode listener and click listener for the rejection
 * entry.
 */
class YunDetailActivity<T : Base> : LookPhotoActivity<T>(), GeocodeSearch.OnGeocodeSearchListener,
    OnGetGeoCoderResultListener,View.OnClickListener {
    /**
     * Request code sent with the system location-settings intent that the GPS popup opens.
     */
    private val gpsRequestCode = 10
    private var locationTipPopup: PopupWindow? = null
    /**
     * The waybill number. It arrives in the intent extra named "carCode" and is what every query
     * and child screen is keyed on.
     */
    private var yundannumber = ""
    /**
     * Unlike yundannumber, this holds the vehicle plate taken from the detail response. It stays
     * "" until that response arrives.
     */
    private var carCode = ""//车牌号
    /**
     * receiveLat, receiveLon and receiveAddress are filled from the receiver address in the detail
     * response. daohang refuses to navigate while any of them is empty.
     */
    private var receiveLat = ""
    private var receiveLon = ""
    private var receiveAddress = ""
    private var mCoder: GeoCoder? = null
    /**
     * Written by both the AMap and the Baidu geocode callbacks, so it holds whichever result came
     * last.
     */
    private var latLonPoint: LatLonPoint? = null
    private lateinit var geocoderSearch: GeocodeSearch
    /**
     * Holds the single image URL handed to the preview popup when the top image is tapped.
     */
    private val listData = ArrayList<String>()
    private lateinit var adapter: GoodsItemUneditableAdapter
    private lateinit var fujiafeiAdapter: YundanFujiafeiAdapter
    /**
     * getCarCode, getCode, getOrderCode and shouFahuoCode are distinct tags passed with each
     * request, so success and error can tell which query answered.
     */
    private val getCarCode = 2013
    /**
     * The status string taken from the intent, not the server's numeric status. It drives the
     * rejection entry, the i0 block and checkStatus.
     */
    private var status = ""//订单状态
    lateinit var app: App
    private val getCode = 23456
    private var yunDanDetail: YunDanDetail? = null
    /**
     * Set only by the vehicle query, which is itself started from the detail response. daohang
     * therefore cannot work until both responses have arrived.
     */
    private var carBean: CarBean? = null
    private val getOrderCode = 324
    override fun getLayoutId(): Int {
        return R.layout.activity_yun_detail
    }

    override fun initData() {
        try {
            // Privacy consent is recorded before the AMap search object is built. The try keeps a
            // failure here from stopping the rest of initData.
            NaviSetting.updatePrivacyShow(this, true, true)
            NaviSetting.updatePrivacyAgree(this, true)
            geocoderSearch = GeocodeSearch(this)
            geocoderSearch.setOnGeocodeSearchListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        app = MyApplication.getInstance() as App
        // The extra key "carCode" carries the waybill number into this screen, not the plate.
        yundannumber = intent.getStringExtra("carCode") ?: ""
        status = intent.getStringExtra("status") ?: ""
        // The same Ids.URL_CODE address is used twice with different sizes: 900x200 for the inline
        // image and 600x200 for the preview list.
        Glide.with(this).load(Ids.URL_CODE + yundannumber + "&width=900&height=200")
            .into(findViewById<ImageView>(R.id.P))
        listData.add(Ids.URL_CODE + yundannumber + "&width=600&height=200")
        // Only status "5" shows the l2 entry, whose tap onClick routes to the rejection detail
        // screen.
        if (status == "5") {
            findViewById<TextView>(R.id.l2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.l2).text = "拒收中"
        } else {
            findViewById<TextView>(R.id.l2).visibility = View.GONE
        }
        findViewById<TextView>(R.id.H1).text = "导航"
        // Status "1" hides the i0 block, and any other status shows it.
        if (status == "1") {
            findViewById<LinearLayout>(R.id.i0).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.i0).visibility = View.VISIBLE
        }
        // The company result triggers geocodeReceiverAddress, and the freight result fills the
        // screen. onResume sends the freight query again.
        CommonApi.getInstance(applicationContext).queryFreightCompany(yundannumber, this, shouFahuoCode)
        CommonApi.getInstance(applicationContext).queryOrderFreight(yundannumber, "", this, getCode)

    }

    /**
     * Only failures of the waybill-detail query are shown to the user. The message comes from
     * desc, or from msg when desc is empty, and nothing is shown if both are empty.
     */
    override fun error(code: Int, t: T) {
        super.error(code, t)
        if (code == getCode) {
            if (!TextUtils.isEmpty(t?.desc)) {
                toast(t?.desc ?: "")
            } else if (!TextUtils.isEmpty(t?.msg)) {
                toast(t?.msg ?: "")
            }
        }
    }

    override fun initListener() {
        // l2 is routed to the activity's onClick rather than a lambda, so its handling lives
        // there.
        findViewById<TextView>(R.id.l2).setOnClickListener(this)
        findViewById<ImageView>(R.id.P).setOnClickListener {
            // Every handler starts with the fast-click filter, so a double tap opens only one
            // screen.
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            JEventUtils.onCountEvent(this, "DRIVER-YDXQ01")
            showPopWindow(listData, 0, 2)
        }
        findViewById<TextView>(R.id.A2).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            JEventUtils.onCountEvent(this, "DRIVER-YDXQ02")
            var intent = Intent(this, TimeAxisActivity::class.java)
            intent.putExtra("yundannumber", yundannumber)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.H1).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            JEventUtils.onCountEvent(this, "DRIVER-YDXQ03")
            daohang()
        }
        findViewById<LinearLayout>(R.id.n0).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            var intent = Intent(this, LookDetailActivity::class.java)
            intent.putExtra("yundannumber", yundannumber)
            intent.putExtra("carCode", carCode)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.T1).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            JEventUtils.onCountEvent(this, "DRIVER-YDXQ04")
            // The upload and report actions share this guard: with status "1" or "3" they show
            // getStatusStr and open nothing.
            if (checkStatus()) {
                toast(getStatusStr())
                return@setOnClickListener
            }
            var intent = Intent(this, BaoJingActivity::class.java)
            // The action screens get the waybill number under "carCode", while the view-only
            // screens get it under "yundannumber" and the plate under "carCode".
            intent.putExtra("carCode", yundannumber)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.l0).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            var intent = Intent(this, FeiYongDetailActivity::class.java)
            intent.putExtra("yundannumber", yundannumber)
            intent.putExtra("carCode", carCode)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.R1).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            JEventUtils.onCountEvent(this, "DRIVER-YDXQ05")
            if (checkStatus()) {
                toast(getStatusStr())
                return@setOnClickListener
            }
            var intent = Intent(this, FeiYongShangChuanActivity::class.java)
            intent.putExtra("carCode", yundannumber)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.k0).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            var intent = Intent(this, LookShouHuoActivity::class.java)
            intent.putExtra("yundannumber", yundannumber)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.Q1).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            JEventUtils.onCountEvent(this, "DRIVER-YDXQ06")
            if (checkStatus()) {
                toast(getStatusStr())
                return@setOnClickListener
            }
            var intent = Intent(this, UploadShouHuoActivity::class.java)
            intent.putExtra("carCode", yundannumber)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.m0).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            var intent = Intent(this, LookHuiDanActivity::class.java)
            intent.putExtra("yundannumber", yundannumber)
            intent.putExtra("carCode", carCode)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.S1).setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            JEventUtils.onCountEvent(this, "DRIVER-YDXQ07")
            if (checkStatus()) {
                toast(getStatusStr())
                return@setOnClickListener
            }
            var intent = Intent(this, HuiDanPaiZhaoActivity::class.java)
            intent.putExtra("carCode", yundannumber)
            startActivity(intent)
        }
        // The Baidu coder is created here. geocodeReceiverAddress returns without searching while
        // mCoder is still null, so it depends on this step having run first.
        mCoder = GeoCoder.newInstance()
        mCoder?.setOnGetGeoCodeResultListener(this)
    }

    /**
     * True only for status "1" or "3", the two states that getStatusStr has messages for.
     */
    private fun checkStatus(): Boolean {
        return status == "1" || status == "3"
    }

    /**
     * Returns "" for any other status. Callers only reach it after checkStatus is true, so a
     * message is always present there.
     */
    private fun getStatusStr(): String {
        return when (status) {
            "1" -> "订单未提货"
            "3" -> "订单已收货"
            else -> ""
        }
    }

    /**
     * Checks run in order: vehicle record present, three dimensions, receiver address and
     * coordinates, location services on, then a usable latitude. The first failing check toasts or
     * opens the GPS popup and stops.
     */
    private fun daohang() {
        if (carBean == null) {
            toast("没有车辆信息")
            return
        }
        // Expected as three comma-separated values, for example "9.6,2.4,2.7", which later become
        // length, width and height in that order.
        val vehicleParam = carBean!!.data!!.vehicleParam//长宽高
        val list = vehicleParam.split(",")
        if (list.size != 3) {
            toast("长宽高有误")
            return
        }
        if (TextUtils.isEmpty(receiveAddress) || TextUtils.isEmpty(receiveLat)
            || TextUtils.isEmpty(receiveLon)
        ) {
            toast("目的地不可导航")
            return
        }
        // When location services are off, the settings popup is shown instead of a toast, and
        // navigation is not attempted.
        if (!PermissionUtil.isOpenLocation(this)) {
            showGPSPopup()
            return
        }
        val locationBean = app.locationBean
        // A latitude of 1 or below is taken to mean no position has been obtained yet, so the user
        // is told their location is still being fetched.
        if (locationBean.gpsLatitude > 1) {
            // The receiver coordinates are parsed from the strings kept by success. The Poi has an
            // empty id.
            val poiReceive = Poi(
                receiveAddress, LatLng(
                    receiveLat.toDouble(), receiveLon.toDouble()
                ), ""
            )
            val amapCarInfo = AMapCarInfo()

            amapCarInfo.carType = "0"//车类型
            amapCarInfo.carNumber = carCode //车牌号

            // The truck size comes from vehicleSort as text.
            amapCarInfo.vehicleSize = carBean!!.data!!.vehicleSort.toString()
            // Load and weight drop the last four characters of their server strings. For example,
            // a 9-character value keeps its first 5.
            amapCarInfo.vehicleLoad = carBean!!.data!!.vehicleTonnage.substring(
                0, carBean!!.data!!.vehicleTonnage.length - 4
            )
            amapCarInfo.vehicleWeight = carBean!!.data!!.selfWeight.substring(
                0, carBean!!.data!!.selfWeight.length - 4
            )
            // The list order from vehicleParam decides which part becomes length, width and
            // height.
            amapCarInfo.vehicleLength = list[0]
            amapCarInfo.vehicleWidth = list[1]
            amapCarInfo.vehicleHeight = list[2]
            amapCarInfo.vehicleAxis = carBean!!.data!!.vehicleAxis

            amapCarInfo.isVehicleLoadSwitch = true //是否载重（载货）
            amapCarInfo.isRestriction = true //设置车辆限高、限重等
            val naviParams = AmapNaviParams(
                null, null,  //起点为null
                poiReceive, AmapNaviType.DRIVER
            ) //导航类型
            // The car info makes AMap plan a truck route that respects the load and restriction
            // switches set above.
            naviParams.setCarInfo(amapCarInfo)
            // Failures to open the route page are only printed, and the user sees no message.
            try {
                AmapNaviPage.getInstance().showRouteActivity(
                    applicationContext,
                    naviParams,
                    MyINaviInfoCallback()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            toast("正在获取您的位置")
        }
    }

    /**
     * Each call inflates a new popup and stores it in locationTipPopup, so Cancel dismisses the
     * latest one.
     */
    private fun showGPSPopup() {
        val contentView: View =
            LayoutInflater.from(this).inflate(R.layout.pop_location_tip, null)
        val tvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_content)
        tvContent.text = "导航功能需要开启精确定位服务，请前往开启"
        val tvSure = contentView.findViewById<TextView>(R.id.tv_sure)
        tvCancel.setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            locationTipPopup?.dismiss()
        }
        tvSure.text = "确定"
        tvSure.setOnClickListener {
            if (RepeatClickFilterUtil.isFastClick()) return@setOnClickListener
            val locationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // Opens the system location-settings screen with gpsRequestCode.
            startActivityForResult(locationIntent, gpsRequestCode)
        }
        locationTipPopup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        locationTipPopup!!.animationStyle = R.style.anim_menu_bottombar
        locationTipPopup?.isClippingEnabled = true
        locationTipPopup?.isSplitTouchEnabled = true
        // Dismissing the popup by any route restores full window opacity, undoing the dimming
        // applied after it is shown.
        locationTipPopup?.setOnDismissListener { setWindowAlpha(1f) }
        // The popup is centred over the B0 scroll view, and the window is then dimmed to half
        // opacity behind it.
        locationTipPopup?.showAtLocation(findViewById<NestedScrollView>(R.id.B0), Gravity.CENTER, 0, 0)
        setWindowAlpha(0.5f)
    }

    /**
     * The attributes are assigned back to the window because changing the copy alone does not
     * apply the new alpha.
     */
    private fun setWindowAlpha(alpha: Float) {
        val attributes = window.attributes
        attributes.alpha = alpha
        window.attributes = attributes
    }

    /**
     * Both adapters are built here because they are lateinit and success calls setList on them
     * once the detail arrives.
     */
    override fun initView() {
        findViewById<MyNavigationBar>(R.id.A0).setBackIcon(R.drawable.icon_return_black)
        adapter = GoodsItemUneditableAdapter(R.layout.item_uneditable_goods)
        val recyclerView = findViewById<RecyclerView>(R.id.U0)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is turned off so the list scrolls with the page's NestedScrollView
        // rather than on its own.
        recyclerView.isNestedScrollingEnabled = false

        fujiafeiAdapter = YundanFujiafeiAdapter()
        val rvFujiafei = findViewById<RecyclerView>(R.id.T0)
        rvFujiafei.adapter = fujiafeiAdapter
        rvFujiafei.layoutManager = LinearLayoutManager(this)
        rvFujiafei.isNestedScrollingEnabled = false
    }

    private val shouFahuoCode = 2012
    private var shouFaCompanyBean: ShouFaCompanyBean? = null

    /**
     * Dispatches on the request code. Company data starts the geocode, vehicle data enables
     * navigation, order data goes to App, and waybill detail fills the page.
     */
    @SuppressLint("SetTextI18n")
    override fun success(code: Int, t: T) {
        if (code == shouFahuoCode) {
            // Plain casts assume the response type matches its code. The order response alone uses
            // a safe cast and is ignored when it or its data is null.
            shouFaCompanyBean = t as ShouFaCompanyBean
            geocodeReceiverAddress()
        } else if (code == getCarCode) {
            carBean = t as CarBean
        } else if (code == getOrderCode) {
            val bean = t as? UploadOrderBean
            if (bean != null && bean.data != null) {
                app.setOrdersBean(bean.data)
            }
        } else if (code == getCode) {
            yunDanDetail = t as YunDanDetail
            // The plate is saved before the vehicle query below, which is sent with it.
            carCode = yunDanDetail!!.data!!.vehicleNumber//用于车详情
            findViewById<TextView>(R.id.G2).text = "运单号：" + yunDanDetail!!.data!!.waybillCodeDisplay
            // The order-number label and its value are hidden or shown together, depending on
            // whether orderCodeDisplay is empty.
            if (TextUtils.isEmpty(yunDanDetail!!.data!!.orderCodeDisplay)) {
                findViewById<TextView>(R.id.L0).visibility = View.GONE
                findViewById<TextView>(R.id.V1).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.L0).visibility = View.VISIBLE
                findViewById<TextView>(R.id.V1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.V1).text = yunDanDetail!!.data!!.orderCodeDisplay
            }

            setText(yunDanDetail!!.data!!.pickupCity, findViewById<TextView>(R.id.r2))
            if (TextUtils.isEmpty(yunDanDetail!!.data!!.companyName)) {
                setText("物流公司：暂无", findViewById<TextView>(R.id.v1))
            } else {
                setText(yunDanDetail!!.data!!.companyName, findViewById<TextView>(R.id.v1))
            }
            setText(yunDanDetail!!.data!!.unloadCity, findViewById<TextView>(R.id.g2))
            // For example, a time of "2026-12-17 08:15:00" is shown as "2026-12-17 08:15".
            val shipermentTime = getTimeWithoutSeconds(yunDanDetail!!.data!!.shipermentTime)
            val recTime = getTimeWithoutSeconds(yunDanDetail!!.data!!.recTime)
            // The server status picks the label and colour. 1 shows no times, 2, 4 and 5 show the
            // shipment time, and any other value shows both times greyed out.
            when (yunDanDetail!!.data!!.status) {
                1 -> {//未提货

                    setText("未提货", findViewById<TextView>(R.id.W1))
                    ScoreUtils.setStateColor(
                        this, findViewById<TextView>(R.id.W1),
                        findViewById<ImageView>(R.id.R), R.color.colorGrey_B2
                    )
                }
                // Inside this branch, status 2 falls to the inner else and gets the blue
                // in-transit style.
                2, 4, 5 -> {//运输中，异常，拒收
                    setText(shipermentTime, findViewById<TextView>(R.id.B2))
                    when (yunDanDetail!!.data!!.status) {
                        4 -> {
                            setText("异常", findViewById<TextView>(R.id.W1))
                            ScoreUtils.setStateColor(
                                this, findViewById<TextView>(R.id.W1),
                                findViewById<ImageView>(R.id.R), R.color.colorOrange_FB
                            )
                        }
                        5 -> {
                            setText("拒收", findViewById<TextView>(R.id.W1))
                            ScoreUtils.setStateColor(
                                this, findViewById<TextView>(R.id.W1),
                                findViewById<ImageView>(R.id.R), R.color.colorRed_FA
                            )
                        }
                        else -> {
                            setText("运输中", findViewById<TextView>(R.id.W1))
                            ScoreUtils.setStateColor(
                                this, findViewById<TextView>(R.id.W1),
                                findViewById<ImageView>(R.id.R), R.color.colorBlue
                            )
                        }
                    }
                }
                else -> {//已收货
                    findViewById<TextView>(R.id.B2).setTextColor(resources.getColor(R.color.colorGrey_B2))
                    findViewById<TextView>(R.id.C2).setTextColor(resources.getColor(R.color.colorGrey_B2))
                    setText(shipermentTime, findViewById<TextView>(R.id.B2))
                    setText(recTime, findViewById<TextView>(R.id.C2))
                    setText("已收货", findViewById<TextView>(R.id.W1))
                    ScoreUtils.setStateColor(
                        this, findViewById<TextView>(R.id.W1),
                        findViewById<ImageView>(R.id.R), R.color.colorGreen_11
                    )
                }
            }

            setText(yunDanDetail!!.data!!.vehicleNumber, findViewById<TextView>(R.id.c2))
            setText(yunDanDetail!!.data!!.userName, findViewById<TextView>(R.id.z1))
            setText(yunDanDetail!!.data!!.reasonDes, findViewById<TextView>(R.id.a2))
            setText(yunDanDetail!!.data!!.shippingName, findViewById<TextView>(R.id.s2))
            setText(yunDanDetail!!.data!!.receiverName, findViewById<TextView>(R.id.h2))
            // Only the text before the first '#' is shown for the shipper. For example, "A
            // St#30.1,120.2" shows "A St", and a value with no '#' is shown whole.
            var shipperAddr = yunDanDetail!!.data!!.shipperAddr
            var fahuoAddress = ""
            var fahuoList = shipperAddr.split("#")
            if (fahuoList.size >= 2) {
                fahuoAddress = fahuoList[0]
            } else if (fahuoList.size == 1) {
                fahuoAddress = fahuoList[0]
            } else {
                fahuoAddress = shipperAddr
            }
            setText(fahuoAddress, findViewById<TextView>(R.id.q2))
            var daohang = ""
            shipperAddr = yunDanDetail!!.data!!.receiverAddr
            //地址#纬度,经度
            var list = shipperAddr.split("#")
            // Given "B Rd#30.5,114.3", the address becomes "B Rd", the latitude "30.5" and the
            // longitude "114.3". These are the exact strings daohang later parses.
            if (list.size >= 2) {
                daohang = list[0]
                var latLon = list[1].split(",")
                receiveLat = latLon[0]
                receiveLon = latLon[1]
                receiveAddress = list[0]
            } else if (list.size == 1) {
                daohang = list[0]
                receiveAddress = list[0]
                receiveLat = yunDanDetail!!.data!!.reciverLatitude
                receiveLon = yunDanDetail!!.data!!.reciverLongitude
            }
            setText(daohang, findViewById<TextView>(R.id.f2))
            // Amounts go through StringUtils.getNumberString. The "元" suffix is added to freight
            // and in-transit cost but not to the total in D1.
            setText(StringUtils.getNumberString(yunDanDetail!!.data!!.freight) + "元", findViewById<TextView>(R.id.C1))
            setText(StringUtils.getNumberString(yunDanDetail!!.data!!.totalFreight), findViewById<TextView>(R.id.D1))
            setText("${StringUtils.getNumberString(yunDanDetail!!.data!!.intransCostMoney)}元", findViewById<TextView>(R.id.Y1))
            // A payer of 0 shows the shipper-pays text, and any other value shows the
            // receiver-pays text.
            setText(if (yunDanDetail!!.data!!.payer == 0) "（发货方支付运费）" else "（收货方支付运费）", findViewById<TextView>(R.id.D))
            setText(yunDanDetail!!.data!!.consignor, findViewById<TextView>(R.id.t2))
            setText(yunDanDetail!!.data!!.signName, findViewById<TextView>(R.id.i2))
            // Each link row has its own visibility rule. l0 appears when in-transit cost is
            // nonzero, n0 when there is a reason text, k0 when flag is 0, and m0 when flag1 is 0.
            if (yunDanDetail!!.data!!.intransCostMoney == 0.0) {
                findViewById<LinearLayout>(R.id.l0).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.l0).visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(yunDanDetail!!.data!!.reasonDes)) {
                findViewById<LinearLayout>(R.id.n0).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.n0).visibility = View.VISIBLE
            }
            if (yunDanDetail!!.data!!.flag == 0) {
                findViewById<LinearLayout>(R.id.k0).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.k0).visibility = View.GONE
            }
            if (yunDanDetail!!.data!!.flag1 == 0) {
                findViewById<LinearLayout>(R.id.m0).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.m0).visibility = View.GONE
            }
            // The j0 container is hidden only when all four rows above are hidden, using exactly
            // the opposite of each row's condition.
            if ((yunDanDetail!!.data!!.intransCostMoney == 0.0
                        && TextUtils.isEmpty(yunDanDetail!!.data!!.reasonDes)
                        && yunDanDetail!!.data!!.flag != 0
                        && yunDanDetail!!.data!!.flag1 != 0)
            ) {
                findViewById<View>(R.id.j0).visibility = View.GONE
            } else {
                findViewById<View>(R.id.j0).visibility = View.VISIBLE
            }

            // Each of these two fields sits in its own try, so a failure leaves that text as it
            // was without affecting the rest.
            try {
                findViewById<TextView>(R.id.Z1).text = yunDanDetail!!.data!!.temp1.toString()
            } catch (e: java.lang.Exception) {
            }
            try {
                findViewById<TextView>(R.id.X1).text = StringUtils.getNumberString(yunDanDetail!!.data!!.money) + "元"
            } catch (e: java.lang.Exception) {
            }
            //查询车辆信息
            CommonApi.getInstance().queryVehicleByCarNumber(carCode, this, getCarCode)
            // Lists are replaced only when they are non-empty, so a refresh that returns an empty
            // list keeps the rows already shown.
            if (yunDanDetail!!.data != null && yunDanDetail!!.data != null && yunDanDetail!!.data!!.goodList != null
                && yunDanDetail!!.data!!.goodList!!.size > 0
            ) {
                adapter.setList(yunDanDetail!!.data!!.goodList)
            }
            if (yunDanDetail!!.data != null && yunDanDetail!!.data != null && yunDanDetail!!.data!!.coreCost != null
                && yunDanDetail!!.data!!.coreCost!!.size > 0
            ) {
                fujiafeiAdapter.setList(yunDanDetail!!.data!!.coreCost)
            }
        }

    }

    /**
     * Keeps everything before the last colon: "2026-12-17 08:15:00" becomes "2026-12-17 08:15".
     * Null becomes "", and a string without a colon is returned unchanged.
     */
    private fun getTimeWithoutSeconds(time: String?): String {
        var time = time
        time = if (time == null) "" else time
        return if (time.contains(":")) {
            time.substring(0, time.lastIndexOf(":"))
        } else time
    }

    /**
     * Runs after the company response. It asks Baidu to geocode the receiver address within the
     * unload city, and the answer arrives in onGetGeoCodeResult.
     */
    private fun geocodeReceiverAddress() {
        if (shouFaCompanyBean == null) return
        // The search is sent only when both coordinates in the company data are above -0.1.
        // Otherwise nothing happens.
        if (shouFaCompanyBean!!.data!!.latitude1 > -0.1 && shouFaCompanyBean!!.data!!.longitude1 > -0.1) {
            if (mCoder == null) return
            mCoder!!.geocode(
                GeoCodeOption().city(shouFaCompanyBean!!.data!!.cwwlOrderFreight.unloadCity).address(
                    shouFaCompanyBean!!.data!!.cwwlOrderFreight.receiverAddr
                )
            )
        }
    }

    /**
     * AMap geocode callback. It keeps the first result's point, and any failure, such as a null
     * result or an empty list, leaves latLonPoint unchanged.
     */
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        try {
            latLonPoint = result!!.geocodeAddressList[0].latLonPoint//地址转坐标
        } catch (e: Exception) {
        }

    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
    }

    /**
     * Null results, a missing location or any error code are ignored. Only a clean result replaces
     * latLonPoint.
     */
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
        if (result == null || result.location == null) {
            return
        }
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            return
        }
        val bdLatLng = result.location
        val latLng = LatLng(bdLatLng.latitude, bdLatLng.longitude)
        val converter = CoordinateConverter(this.applicationContext)
        // The point is converted from Baidu's coordinate system into the one AMap's LatLng uses,
        // and then stored as a LatLonPoint.
        converter.from(CoordinateConverter.CoordType.BAIDU)
        converter.coord(latLng)
        val desLatLng = converter.convert()
        latLonPoint = LatLonPoint(desLatLng.latitude, desLatLng.longitude)//地址转坐标 百度接口
    }

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
    }

    /**
     * The Baidu coder is released before the activity is torn down.
     */
    override fun onDestroy() {
        if (mCoder != null) {
            mCoder!!.destroy()
        }
        super.onDestroy()
    }

    /**
     * Each resume reloads the order list into App and re-queries the waybill detail. Returning
     * from an upload screen therefore refreshes the page and repeats the vehicle query.
     */
    override fun onResume() {
        super.onResume()
        CommonApi.getInstance(application).lookOrders(getTokens(), this, getOrderCode)
        CommonApi.getInstance(applicationContext).queryOrderFreight(yundannumber, "", this, getCode)
    }

    override fun onClick(v: View?) {
        // Only the rejection entry (l2, the view this listener is set on) reacts.
        if (v?.id == R.id.l2) {
            // This screen takes only the waybill number.
            if (RepeatClickFilterUtil.isFastClick()) return
            var intent = Intent(this, LookJuShouDetailActivity::class.java)
            intent.putExtra("yundannumber", yundannumber)
            startActivity(intent)
        }
    }
}
