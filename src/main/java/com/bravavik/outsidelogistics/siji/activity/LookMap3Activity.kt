/*
 * Shows a waybill's vehicle on two stacked map fragments (tabs "GPS" and "北斗") and marks its start
 * and end points on both. initData builds both fragments, adds them with only the GPS one visible,
 * and then runs initGeoCoder before initAddress. Start and end points come straight from intent
 * coordinates when all four parse and both names are present. Otherwise the freight company is
 * queried, and on success the shipper address and then the receiver address are geocoded in turn,
 * with addressType as the step, before markers go to both fragments. Switching tabs moves the
 * location callback to the visible fragment, and handle fills the info panel.
 */
package com.bravavik.outsidelogistics.siji.activity

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.google.android.material.tabs.TabLayout
import com.ruffian.library.widget.RLinearLayout
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.bean.waybillCode.ShouFaCompanyBean
import com.bravavik.baselibrary.net.CommonApi
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.callback.LocationInfoCallBack
import com.bravavik.outsidelogistics.siji.fragment.LookMapBdFragment
import com.bravavik.outsidelogistics.siji.fragment.LookMapGPSFragment

class LookMap3Activity : BaseActivity<Base>(), LocationInfoCallBack {
    override fun isUseFullScreenMode() = true
    override fun getLayoutId(): Int {
        return R.layout.activity_look_map3
    }

    /**
     * Set in success before any geocode request, so the listener's !! reads rely on that order.
     */
    internal var shouFaCompanyBean: ShouFaCompanyBean? = null
    private val shouFahuoCode = 10002
    private lateinit var gpsMap: LookMapGPSFragment
    private lateinit var bdMap: LookMapBdFragment
    private var yundannumber = ""
    private var carCode = ""
    private var status = ""
    private var time = ""
    private var geoCoder: GeoCoder? = null
    private var startLatLng: LatLng? = null
    private var endLatLng: LatLng? = null
    // 0: geocoding the shipper address, 1: geocoding the receiver address
    private var addressType = 0
    /**
     * Counts failed freight-company queries over the activity's lifetime and is never reset.
     */
    private var failCount = 0


    /**
     * Chooses between intent coordinates and the server-plus-geocoding path; geoCoder must already
     * exist because the query's success handler uses it.
     */
    private fun initAddress() {
        val shipperLatStr = intent.getStringExtra("shipperLat") ?: "0.0"
        val shipperLonStr = intent.getStringExtra("shipperLon") ?: "0.0"
        val receiverLatStr = intent.getStringExtra("receiverLat") ?: "0.0"
        val receiverLonStr = intent.getStringExtra("receiverLon") ?: "0.0"

        val shipperLatDouble = shipperLatStr.toDoubleOrNull()
        val shipperLonDouble = shipperLonStr.toDoubleOrNull()
        val receiverLatDouble = receiverLatStr.toDoubleOrNull()
        val receiverLonDouble = receiverLonStr.toDoubleOrNull()

        // Missing extras default to "0.0" and parse fine, so only a present but non-numeric value
        // such as "abc" sends control to the else branch.
        if (shipperLatDouble != null && shipperLonDouble != null && receiverLatDouble != null && receiverLonDouble != null) {
            startLatLng = LatLng(shipperLatDouble, shipperLonDouble)
            endLatLng = LatLng(receiverLatDouble, receiverLonDouble)

            val shipperName = intent.getStringExtra("shipperName")
            val receiverName = intent.getStringExtra("receiverName")
            if (TextUtils.isEmpty(shipperName) || TextUtils.isEmpty(receiverName)) {
                // The parsed points are kept, but the geocoding path later overwrites both before
                // any markers are drawn.
                CommonApi.getInstance().queryFreightCompany(yundannumber, this, shouFahuoCode)
            } else {
                gpsMap.addMarkers(startLatLng, endLatLng)
                bdMap.addMarkers(startLatLng, endLatLng)
            }
        } else {
            CommonApi.getInstance().queryFreightCompany(yundannumber, this, shouFahuoCode)
        }
    }

    private fun initGeoCoder() {
        geoCoder = GeoCoder.newInstance()
        geoCoder?.setOnGetGeoCodeResultListener(listener)
    }

    private val listener: OnGetGeoCoderResultListener = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(result: GeoCodeResult?) {
            // A null or failed result returns without advancing addressType, so the chain stops
            // and no markers are added.
            if (result == null || result.location == null) {
                return
            }
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                return
            }

            // Step 0 stores the shipper point and immediately requests the receiver address, using
            // unloadCity and receiverAddr from the same bean.
            if (addressType == 0) {
                startLatLng = result.location
                geoCoder?.geocode(
                    GeoCodeOption()
                        .city(shouFaCompanyBean!!.data.cwwlOrderFreight.unloadCity)
                        .address(shouFaCompanyBean!!.data.cwwlOrderFreight.receiverAddr)
                )

                addressType = 1
            } else if (addressType == 1) {
                // Markers are added only once both points are known, and they go to both fragments
                // so either tab shows them.
                endLatLng = result.location
                gpsMap.addMarkers(startLatLng, endLatLng)
                bdMap.addMarkers(startLatLng, endLatLng)
            }
        }

        override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {}
    }

    /**
     * currentMap records which fragment is visible; it starts at mapGps to match the initial
     * show/hide and tab 0.
     */
    private val mapGps = 1
    private val mapBD = 2
    private var currentMap = mapGps

    override fun initData() {
        yundannumber = intent.getStringExtra("yundannumber") ?: ""
        carCode = intent.getStringExtra("carCode") ?: ""
        status = intent.getStringExtra("status") ?: ""
        if (intent.hasExtra("time")) {
            time = intent.getStringExtra("time") ?: ""
        }

        gpsMap = LookMapGPSFragment(yundannumber, status, time, carCode)
        bdMap = LookMapBdFragment(yundannumber, status, time, carCode)

        val ft = supportFragmentManager.beginTransaction()
        // Both fragments share one container; visibility alone decides which map the user sees.
        ft.add(2131362141, gpsMap, "LookMapGPSFragment")
        ft.add(2131362141, bdMap, "LookMapBdFragment")
        ft.hide(bdMap).show(gpsMap).commit()

        // Only the GPS fragment reports location at first; the other gets the callback when its
        // tab is selected.
        gpsMap.setLocationCallback(this)

        refreshView()

        // The geocoder is created before initAddress, which may start the query whose success
        // handler calls geoCoder.
        initGeoCoder()
        initAddress()
    }

    /**
     * Raises the top bar, back button and info panel above the fragment maps; it is re-run after
     * each show/hide and each panel update so they stay visible.
     */
    private fun refreshView() {
        findViewById<RLinearLayout>(R.id.rll_top).bringToFront()
        findViewById<ImageView>(R.id.iv_back).bringToFront()
        findViewById<LinearLayout>(R.id.ll_info).bringToFront()
    }

    override fun handle(speed: String?, address: String?) {
        // An empty or null address hides the address, divider and speed together, even if a speed
        // was supplied.
        if (TextUtils.isEmpty(address)) {
            findViewById<TextView>(R.id.tv_address).visibility = View.GONE
            findViewById<View>(R.id.v_divider).visibility = View.GONE
            findViewById<TextView>(R.id.tv_speed).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE
            findViewById<View>(R.id.v_divider).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_speed).visibility = View.VISIBLE
            // Speed is shown with a text prefix, and the value is appended as given; a null speed
            // becomes the text "null".
            val speedStr = "速度：" + speed
            findViewById<TextView>(R.id.tv_address).text = address
            findViewById<TextView>(R.id.tv_speed).text = speedStr
        }
        refreshView()
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_zoom_in).setOnClickListener {
            // Zoom acts only on the fragment that currentMap marks as visible.
            if (currentMap == mapGps) {
                gpsMap.zoomIn()
            } else {
                bdMap.zoomIn()
            }
        }
        findViewById<ImageView>(R.id.iv_zoom_out).setOnClickListener {
            if (currentMap == mapGps) {
                gpsMap.zoomOut()
            } else {
                bdMap.zoomOut()
            }
        }
    }

    override fun initView() {
        findViewById<TabLayout>(R.id.tab_layout).addTab(
            findViewById<TabLayout>(R.id.tab_layout).newTab()
                .setText("GPS")
        )
        findViewById<TabLayout>(R.id.tab_layout).addTab(
            findViewById<TabLayout>(R.id.tab_layout).newTab()
                .setText("北斗")
        )
        findViewById<TabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_FIXED


        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is GPS, and any other position selects the second map.
                when (tab.position) {
                    0 -> {
                        // Skips work when the tab already matches the visible map, which avoids a
                        // redundant transaction.
                        if (currentMap == mapGps) {
                            return
                        }
                        // Detaching the hidden fragment's callback means only the visible map
                        // updates the info panel.
                        bdMap.setLocationCallback(null)
                        gpsMap.setLocationCallback(this@LookMap3Activity)
                        val ft = supportFragmentManager.beginTransaction()
                        ft.hide(bdMap).show(gpsMap).commit()

                        refreshView()
                        currentMap = mapGps
                    }
                    else -> {
                        if (currentMap == mapBD) {
                            return
                        }
                        gpsMap.setLocationCallback(null)
                        bdMap.setLocationCallback(this@LookMap3Activity)
                        val ft = supportFragmentManager.beginTransaction()
                        ft.hide(gpsMap).show(bdMap).commit()

                        refreshView()
                        currentMap = mapBD
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

        })

        // A transparent ripple colour removes the tab press ripple.
        findViewById<TabLayout>(R.id.tab_layout).tabRippleColor = ColorStateList.valueOf(resources.getColor(R.color.transparent))
    }

    override fun success(requestCode: Int, response: Base?) {
        when (requestCode) {
            shouFahuoCode -> {
                shouFaCompanyBean = response as ShouFaCompanyBean
                // Resetting to 0 makes each successful query restart the chain at the shipper
                // address.
                addressType = 0

                if (shouFaCompanyBean!!.data != null) {
                    // Geocoding starts only when data is non-null and both latitude1 and
                    // longitude1 exceed -0.1; for example 0.0 passes and -1.0 stops it.
                    if (shouFaCompanyBean!!.data.latitude1 > -0.1) {
                        if (shouFaCompanyBean!!.data.longitude1 > -0.1) {
                            // Geocodes the shipper's pickup city and address; the listener
                            // continues to the receiver step.
                            geoCoder?.geocode(
                                GeoCodeOption()
                                    .city(shouFaCompanyBean!!.data.cwwlOrderFreight.pickupCity)
                                    .address(shouFaCompanyBean!!.data.cwwlOrderFreight.shipperAddr)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun error(requestCode: Int, response: Base) {
        super.error(requestCode, response)
        when (requestCode) {
            shouFahuoCode -> {
                // retry the query, at most three attempts in total
                failCount++
                if (failCount < 3) {
                    // Because failCount persists, the third failure overall ends retries,
                    // including failures that follow an earlier success.
                    CommonApi.getInstance().queryFreightCompany(yundannumber, this, shouFahuoCode)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the geocoder before the map views; the null-safe call covers a geocoder that
        // was never created.
        geoCoder?.destroy()
        // Any exception here is ignored, including reading lateinit fragments before initData has
        // assigned them.
        try {
            gpsMap.mapView.onDestroy()
            bdMap.mapView.onDestroy()
        } catch (error: Exception) {

        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Both map views are paused whether visible or hidden, since each holds its own map.
            gpsMap.mapView.onPause()
            bdMap.mapView.onPause()
        } catch (error: Exception) {

        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Resumes both map views together, in the same order used for pause and destroy.
            gpsMap.mapView.onResume()
            bdMap.mapView.onResume()
        } catch (error: Exception) {

        }
    }


}
