/*
 * Shows a map fragment with start and end markers taken from coordinates in the intent. initData
 * adds LookMapGPSFragment to fl_map and then parses four string extras. Markers are placed only
 * when all four parse as numbers. The activity's pause, resume and destroy callbacks are passed on
 * to the fragment's mapView, and any exception from them is swallowed.
 */
package com.bravavik.outsidelogistics.siji.activity

import com.baidu.mapapi.model.LatLng
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.widget.MyNavigationBar
import com.bravavik.outsidelogistics.siji.BaseActivity
import com.bravavik.outsidelogistics.siji.R
import com.bravavik.outsidelogistics.siji.fragment.LookMapGPSFragment

/**
 * 显示GPS层叠地图界面
 */
class GandBLookMapActivity : BaseActivity<Base>() {

    private lateinit var gpsMap: LookMapGPSFragment  // 看大地图界面
    private var startLatLng : LatLng? = null  // 起始点坐标
    private var endLatLng : LatLng? = null  // 终点坐标

    override fun getLayoutId(): Int = R.layout.activity_look_map

    override fun initData() {
        // The fragment is created with four empty strings; coordinates reach it later through
        // addMarkers.
        gpsMap = LookMapGPSFragment("","","","")
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_map,gpsMap,"LookMapGPSFragment")
            show(gpsMap)
            commit()
        }
        initAddress()
    }

    /**
     * 初始化地址（如果有地址的坐标就显示到map上）
     */
    private fun initAddress(){
        // A missing extra becomes "", which does not parse, so markers are skipped when a
        // coordinate is absent or not a number.
        val shipperLat = intent.getStringExtra("shipperLat") ?: ""
        val shipperLon = intent.getStringExtra("shipperLon") ?: ""
        val receiverLat = intent.getStringExtra("receiverLat") ?: ""
        val receiverLon = intent.getStringExtra("receiverLon") ?: ""
        val startLat = shipperLat.toDoubleOrNull()
        val startLon = shipperLon.toDoubleOrNull()
        val endLat = receiverLat.toDoubleOrNull()
        val endLon = receiverLon.toDoubleOrNull()
        // All four values must parse, so a valid "31.2" latitude with a missing receiverLon places
        // neither marker.
        if(startLat != null && startLon != null && endLat != null && endLon != null){
            startLatLng = LatLng(startLat,startLon)
            endLatLng = LatLng(endLat,endLon)
            gpsMap.addMarkers(startLatLng,endLatLng)
        }
    }

    /**
     * Left empty because this screen makes no request.
     */
    override fun success(code: Int, response: Base?) {

    }

    override fun initView() {
        findViewById<MyNavigationBar>(R.id.my_title).setBackIcon(R.drawable.back)
    }

    override fun onDestroy() {
        super.onDestroy()
        // An exception while reaching mapView is ignored so the activity's own teardown still
        // completes; onPause and onResume guard their calls the same way.
        try {
            gpsMap.mapView.onDestroy()
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            gpsMap.mapView.onPause()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            gpsMap.mapView.onResume()
        } catch (e: Exception) {
        }
    }

}
