/*
 * Uploads the GPS position against the driver's first current order and keeps every point it sends
 * in LocationReportFailManager until the server confirms it. update throttles sends by lastTime.
 * Each point gets a fresh request code, which is both the request tag and the store key, so the
 * shared baseView callback can remove it on success or resend it once on failure. At construction,
 * and whenever the network comes back, onNetWorkConnected uploads stored points in batches, one
 * waybill per batch. Each batch success removes the points it carried and sends the next batch,
 * until the store is empty.
 */
package com.bravavik.outsidelogistics.siji.keepsave.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.base.BaseView;
import com.bravavik.baselibrary.base.MyApplication;
import com.bravavik.baselibrary.bean.CommonLocationBean;
import com.bravavik.baselibrary.bean.GpsBean;
import com.bravavik.baselibrary.bean.UploadOrderBean;
import com.bravavik.baselibrary.net.CommonApi;
import com.bravavik.baselibrary.net.NetWorkUtils;
import com.bravavik.baselibrary.service.NetWorkConnectStatusManager;
import com.bravavik.baselibrary.utils.DateUtils;
import com.bravavik.baselibrary.utils.FileUtils;
import com.bravavik.baselibrary.utils.LogUtils;
import com.bravavik.outsidelogistics.siji.App;
import com.bravavik.outsidelogistics.siji.keepsave.db.LocationReportFailManager;
import com.bravavik.outsidelogistics.siji.keepsave.db.UnReportLocationBean;
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpdateLocation implements NetWorkConnectStatusManager.NetWorkConnectStatusListener {

    private static final String TAG = "==========>UpdateLocation";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static UpdateLocation instance;

    private LocationReportFailManager manager;

    /**
     * Milliseconds of the last call that passed the throttle. It starts at 0, so the first call
     * always passes.
     */
    private static Long lastTime = 0L;

    /**
     * The constructor replaces this value with the current epoch second, and each point increments
     * it. For example, a start at second 1000 gives the first point code 1001. A later run starts
     * at a later second, which keeps its codes apart from an earlier run's stored codes unless
     * that run issued more codes than seconds passed.
     */
    private int lastRequestCode = 20000006;

    /**
     * Marks the batch upload, whose success removes the records it carried.
     */
    private int batchCode = 123456;

    /**
     * The request codes of the records that the last batch carried.
     */
    private final List<Integer> batchRecords = new ArrayList<>();

    /**
     * Formats the timestamps written to the SD log lines.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * manager must be assigned before onNetWorkConnected, which reads from it to send any points
     * left over from earlier runs.
     */
    private UpdateLocation() {
        NetWorkConnectStatusManager.getInstance().addListener(this);
        manager = new LocationReportFailManager(MyApplication.getInstance());
        lastRequestCode = (int) (System.currentTimeMillis() / 1000);
        onNetWorkConnected();
    }

    public static UpdateLocation getInstance() {
        if (null == instance) {
            instance = new UpdateLocation();
        }
        return instance;
    }

    /**
     * A null app falls back to the application instance.
     */
    public void update(App app) {
        if (null == app) {
            app = ((App) MyApplication.getInstance());
        }
        // Every call is logged to the file, including calls the throttle then rejects.
        FileUtils.saveFileToSD(app, new StringBuilder().append("locationtime  = ")
                .append(df.format(System.currentTimeMillis())).append("\n"));
        // In the work interval accepted calls must be at least 25000 ms apart, and outside it
        // 600000 ms. Example: last accepted at t, a work-interval call at t+20 s returns, and one
        // at t+30 s proceeds.
        if (DateUtils.isWorkInterval()) {
            LogUtils.i("==========>isWorkInterval", "true");
            if (System.currentTimeMillis() - lastTime < 25 * 1000) {
                return;
            }
        } else {
            LogUtils.i("==========>isWorkInterval", "false");
            if (System.currentTimeMillis() - lastTime < 10 * 60 * 1000) {
                return;
            }
        }

        // Set before the location and order checks, so a call that sends nothing still starts a
        // new waiting period.
        lastTime = System.currentTimeMillis();

        CommonLocationBean locationBean = app.locationBean;
        if (null != locationBean) {
            // Both coordinates must be at least 0.1; zero, unset or negative values skip the
            // point.
            if (locationBean.getGpsLatitude() >= 0.1 && locationBean.getGpsLongitude() >= 0.1) {
                if (app.getOrdersBean().size() > 0) {
                    UploadOrderBean.DataBean order = app.getOrdersBean().get(0);
                    // Incremented before use, so the request and its stored record share the new
                    // code.
                    lastRequestCode++;
                    long currentTime = System.currentTimeMillis();
                    // currentTime is shared with the record, so a resend or batch carries the
                    // original fix time.
                    CommonApi.getInstance().saveGpsAddress(SharedPreferencesWraper.getToken(), order.getWaybillCode(), order.getVehicleNumber(), locationBean.getGpsLongitude(),
                            locationBean.getGpsLatitude(), currentTime, locationBean.getVehicleAdr(), locationBean.getVehicleSpd(),
                            locationBean.getVehicleDrc(), baseView, lastRequestCode);
                    // failcount 0 makes the record eligible for its one resend in report.
                    UnReportLocationBean record = new UnReportLocationBean(order.getWaybillCode(),
                            order.getVehicleNumber(), locationBean.getGpsLatitude(), locationBean.getGpsLongitude(), lastRequestCode, 0, currentTime);
                    record.setVehicleAdr(locationBean.getVehicleAdr());
                    record.setVehicleSpd(locationBean.getVehicleSpd());
                    record.setVehicleDrc(locationBean.getVehicleDrc());

                    manager.add(lastRequestCode, record);
                    FileUtils.saveFileToSD(app, new StringBuilder().append("time= ").append(df.format(currentTime)).append(",")
                            .append("lon = ").append(locationBean.getGpsLongitude()).append(",")
                            .append("lat = ").append(locationBean.getGpsLatitude()).append("\n"));
                }
            }
        }

    }

    @Override
    public void onNetWorkConnected() {
        List<UnReportLocationBean> beans = manager.getAll();

        LogUtils.e(TAG, "trace onNetWorkConnected beans = " + beans.size());

        GpsBean gpsBean = new GpsBean();
        List<GpsBean.Parameter> parameters = new ArrayList<>();
        String waybillCode = "";
        // Null records are skipped. A batch carries the first record's waybill and only its
        // points; the other waybills' records go in the batch that this one's success sends.
        batchRecords.clear();
        for (UnReportLocationBean bean : beans) {
            if (null != bean && (parameters.isEmpty() || TextUtils.equals(waybillCode, bean.getWaybillCode()))) {

                waybillCode = bean.getWaybillCode();
                batchRecords.add(bean.getRequestCode());
                parameters.add(new GpsBean.Parameter(bean.getVehicleNumber(), bean.getTime(), bean.getLatitude(), bean.getLongitude(), bean.getVehicleAdr(), bean.getVehicleSpd(), bean.getVehicleDrc()));
            }
        }
        if(parameters.size() > 0){
            gpsBean.setToken(SharedPreferencesWraper.getToken());
            gpsBean.setWaybillCode(waybillCode);
            gpsBean.setGpsData(parameters);
            LogUtils.i("==================>", new Gson().toJson(gpsBean));
            // batchCode is fixed, so only the batch whose codes sit in batchRecords can be
            // confirmed at a time.
            CommonApi.getInstance().saveBatchGpsAddress(gpsBean, baseView, batchCode);
        }

    }

    @Override
    public void onNetWorkDisconnected() {
    }

    /**
     * Resends the stored record for this code, under the same code, so a later success removes it.
     * A record is resent once; after that it waits in the store for the next batch. Nothing is sent
     * while offline.
     */
    private void report(int requestCode) {
        if (NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
            LogUtils.e(TAG, "trace report isNetworkConnected = true");

            List<UnReportLocationBean> beans = manager.getUnReportLocationBeanbyRequestCode(requestCode);

            LogUtils.e(TAG, "trace report beans = " + beans.size());

            for (UnReportLocationBean bean : beans) {
                // failcount is set to 1 and saved before sending, so a second failure for this
                // code finds 1 and sends nothing more.
                if (null != bean && bean.getFailcount() == 0) {
                    bean.setFailcount(1);
                    manager.update(bean);
                    CommonApi.getInstance().saveGpsAddress(SharedPreferencesWraper.getToken(), bean.getWaybillCode(), bean.getVehicleNumber(), bean.getLongitude(),
                            bean.getLatitude(), bean.getTime(), bean.getVehicleAdr(), bean.getVehicleSpd(),
                            bean.getVehicleDrc(), baseView, requestCode);
                }

            }
        }
    }

    /**
     * With an empty list, update sends nothing until orders are set again.
     */
    private void clearOrders() {
        ((App) MyApplication.getInstance()).setOrdersBean(new ArrayList<>());
    }


    /**
     * Serves both single and batch requests; the request code tells them apart.
     */
    private BaseView baseView = new BaseView() {
        @Override
        public void loading() {

        }

        @Override
        public void error(int requestCode, Base base) {
            // A 401 clears the orders for any request. The record stays stored and is not resent
            // here.
            if (base != null && base.getCode() == 401) {
                clearOrders();
            } else {
                // A failed batch is not retried here; its records wait for the next
                // onNetWorkConnected.
                if (requestCode != batchCode) {
                    report(requestCode);
                }
            }
        }

        @Override
        public void success(int requestCode, Base base) {
            // Batch success removes the records it carried and sends the next waybill's batch.
            // Single success removes only its own record.
            if (requestCode == batchCode) {
                // Iterates a copy of the carried codes, each of which is a key in the store.
                for (int code : new ArrayList<>(batchRecords)) {
                    manager.remove(code);
                }
                // The carried records are gone now, so the next call batches the next waybill's
                // records and sends nothing once the store is empty.
                onNetWorkConnected();
            } else {
                manager.remove(requestCode);
            }
        }

        @Override
        public void finishLoading() {

        }

    };
}
