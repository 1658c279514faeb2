package com.bravavik.outsidelogistics.siji;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.bravavik.baselibrary.base.MyApplication;
import com.bravavik.baselibrary.bean.CommonLocationBean;
import com.bravavik.baselibrary.bean.UploadOrderBean;
import com.bravavik.outsidelogistics.siji.keepsave.service.GuardService;
import com.bravavik.outsidelogistics.siji.keepsave.service.MainWorkService;
import com.bravavik.outsidelogistics.siji.keepsave.service.UpdateLocation;
import com.bravavik.outsidelogistics.siji.keepsave.singlepixel.ScreenManager;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

/**
 * The Application: starts push and analytics, the location updates, the keep-alive services and
 * the one-pixel screen's watch, and holds the last location fix and the orders in transit that the
 * location upload works on.
 */
public class App extends MyApplication {

    /**
     * Read by MainWorkService.needStartWorkService.
     */
    public static boolean isCanStartWorkService = true;

    /**
     * The last location fix. Latitude and longitude stay 0 until a fix arrives.
     */
    public CommonLocationBean locationBean = new CommonLocationBean();

    /**
     * Orders in transit; the first one gets the location uploads.
     */
    private List<UploadOrderBean.DataBean> ordersBean = new ArrayList<>();

    /**
     * Each fix from the device fills locationBean and goes to the upload.
     */
    private final LocationListener locationListener = location -> {
        locationBean.setGpsLatitude(location.getLatitude());
        locationBean.setGpsLongitude(location.getLongitude());
        locationBean.setVehicleSpd(location.getSpeed());
        locationBean.setVehicleDrc(location.getBearing());
        UpdateLocation.getInstance().update(this);
    };

    /**
     * Screen off opens the one-pixel screen, screen on closes it.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                ScreenManager.getInstance(context).startActivity();
            } else {
                ScreenManager.getInstance(context).finishActivity();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(this);
        JAnalyticsInterface.init(this);
        startLocationUpdates();
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screen);
        startService(new Intent(this, GuardService.class));
        startService(new Intent(this, MainWorkService.class));
    }

    /**
     * Requests the location updates once ACCESS_FINE_LOCATION is granted: at start, and when the
     * driver allows it (MainActivity's request 258). Asking again with the same listener replaces
     * the earlier request.
     */
    public void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, locationListener);
        }
    }

    public List<UploadOrderBean.DataBean> getOrdersBean() {
        return ordersBean;
    }

    public void setOrdersBean(List<UploadOrderBean.DataBean> ordersBean) {
        this.ordersBean = ordersBean;
    }
}
