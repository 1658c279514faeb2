/*
 * Shows a waybill's GPS track on a Baidu map, split into separate lines wherever fixes are too far
 * apart in time. Constructor arguments survive recreation through the "values" array that onCreate
 * reads. initView sets up and styles the map. initListener requests the track with code 2344 when
 * queryType is "3" and turns off the rotate and tilt gestures. success hands the GpsListBean to
 * drawTrack, which drops near-zero coordinates and cuts the points into segments at time gaps. It
 * draws each segment that has two or more points. addMarkers pins start and end points, fits the
 * view and reports a zero speed to the stored callback. It retries through the shared handler
 * while the map is missing.
 */
package com.bravavik.outsidelogistics.siji.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.bean.waybillCode.GpsListBean;
import com.bravavik.baselibrary.net.CommonApi;
import com.bravavik.baselibrary.utils.FileUtils;
import com.bravavik.baselibrary.utils.LogUtils;
import com.bravavik.outsidelogistics.siji.BaseFragment;
import com.bravavik.outsidelogistics.siji.R;
import com.bravavik.outsidelogistics.siji.callback.LocationInfoCallBack;

import java.util.ArrayList;
import java.util.List;

public class LookMapGPSFragment extends BaseFragment {
    public static final String TAG = LookMapGPSFragment.class.getSimpleName();
    private TextureMapView mapView;
    private BaiduMap baiduMap;

    private String waybillNo;
    private String queryType;
    private String startTime;
    private String pickupTime;

    private GpsListBean gpsList;


    /**
     * The system recreates the fragment through this constructor; onCreate takes the values back
     * from the arguments that the other one sets.
     */
    public LookMapGPSFragment() {
    }

    /**
     * The array order must match the indexes onCreate reads.
     */
    public LookMapGPSFragment(String waybillNo, String queryType, String startTime, String pickupTime) {
        super();
        this.waybillNo = waybillNo;
        this.queryType = queryType;
        this.startTime = startTime;
        this.pickupTime = pickupTime;
        Bundle arguments = new Bundle();
        arguments.putStringArray("values", new String[]{waybillNo, queryType, startTime, pickupTime});
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws IllegalStateException if the fragment was built without arguments.
        String[] values = requireArguments().getStringArray("values");
        waybillNo = values[0];
        queryType = values[1];
        startTime = values[2];
        pickupTime = values[3];
    }


    private BitmapDescriptor arrowIcon =
            BitmapDescriptorFactory.fromAsset("Icon_road_blue_arrow.png");

    private BitmapDescriptor endIcon =
            BitmapDescriptorFactory.fromResource(R.drawable.left_map_icon_end);

    private BitmapDescriptor startIcon =
            BitmapDescriptorFactory.fromResource(R.drawable.left_map_icon_start);

    /**
     * Each inner list is one continuous run of points; drawTrack rebuilds the whole list on each
     * response.
     */
    private List<List<LatLng>> segments = new ArrayList<>();

    /**
     * Descending thresholds that zoomToFit counts against the start-to-end distance.
     */
    private int[] zoomLevels = {2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10};
    /**
     * Bound to the constructing thread's looper; it carries addMarkers retries until onDestroy
     * clears it.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_map_gaode;
    }


    public TextureMapView getMapView() {
        return mapView;
    }


    @Override
    protected void initListener() {
        super.initListener();
        // Code 2344 must match the case in success that takes the GpsListBean.
        if(queryType.equals("3")){
            //获取gps轨迹
            CommonApi.getInstance().gpsOrbitQuery(waybillNo, startTime, this, 2344);
        }

        // Needs baiduMap from initView, so initView must run before this method.
        UiSettings uiSettings = baiduMap.getUiSettings();
        //只显示平面俯视地图(禁止旋转和倾斜)
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
    }

    @Override
    public void initView() {
        mapView = rootView.findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        if (getContext() == null)
            return;
        String stylePath = FileUtils.getCustomStyleFilePath(getContext(), "75a10748d6b1243e0f7c1183bd7167f9.sty");
        mapView.setMapCustomStylePath(stylePath);
        mapView.setMapCustomStyleEnable(true);

        mapView.showZoomControls(false);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));

    }


    /**
     * Set by setLocationCallback and called again each time addMarkers finishes.
     */
    private LocationInfoCallBack callback;


    private void drawTrack() {
        if (gpsList != null) {
            // Scales the response's step by 1000 to get the gap limit that getGpsTime differences
            // are compared with; for example, step 30 gives 30000.
            long step = gpsList.getStep() * 1000;

            LogUtils.i(TAG, "gps轨迹查询结果总长度 = " + gpsList.getData().size());
            LogUtils.i(TAG, "gps轨迹步长毫秒 = " + step);

            // The count of more than two uses the raw records, before any are filtered out.
            if (gpsList.getData().size() > 2) {
                segments.clear();
                List<LatLng> currentSegment = new ArrayList<>();
                GpsListBean.DataBean lastPoint = null;

                for (GpsListBean.DataBean bean : gpsList.getData()) {
                    // Drops fixes whose latitude or longitude is 0.01 or less, such as 0,0. A
                    // dropped fix does not update lastPoint, so gaps are measured from the last
                    // kept fix.
                    if (bean.getGpsLatitude() > 0.01 && bean.getGpsLongitude() > 0.01) {
                        LatLng latLng = new LatLng(bean.getGpsLatitude(), bean.getGpsLongitude());

                        // 与上一个点的时间差超过步长就分段
                        if (lastPoint != null && (bean.getGpsTime() - lastPoint.getGpsTime()) > step) {
                            // 开始新的片段
                            segments.add(currentSegment);
                            currentSegment = new ArrayList<>();
                        }

                        currentSegment.add(latLng);
                        lastPoint = bean;
                    }

                }
                // 添加最后一段
                segments.add(currentSegment);

                LogUtils.i(TAG, "gps轨迹分段数量 = " + segments.size());
                // Empty segments, for example when every fix was filtered, are skipped here. A
                // one-point segment passes this check, but drawPolyline ignores it.
                for (List<LatLng> points : segments) {
                    if (points != null && points.size() > 0) {
                        LogUtils.i(TAG, "gps轨迹每段轨迹数量 = " + points.size());
                        drawPolyline(points);
                    }

                }
                LogUtils.i(TAG, "gps提货时间 = " + pickupTime);
            }
        }
    }


    private void drawPolyline(List<LatLng> points) {
        if (baiduMap == null) return;

        // A polyline needs two or more points, so single-fix segments leave no trace on the map.
        if (points != null && points.size() > 1) {
            PolylineOptions polylineOptions = new PolylineOptions().width(20).dottedLine(true).customTexture(arrowIcon).points(points);

            baiduMap.addOverlay(polylineOptions);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending addMarkers retries so no lambda runs on a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setLocationCallback(LocationInfoCallBack locationCallback) {
        // Keeps the callback for later addMarkers calls and reports the zero speed once
        // immediately.
        this.callback = locationCallback;
        if (locationCallback != null) {
            locationCallback.handle("0.00km/h", "");
        }
    }

    @SuppressLint("SetTextI18n")
    public void addMarkers(LatLng startPoint, LatLng endPoint) {
        // Map not ready yet: retry after 100 ms, repeating until baiduMap is set or the handler is
        // cleared.
        if (baiduMap == null) {
            // 地图未就绪，稍后重试
            handler.postDelayed(() -> drawMarkersDelayed(startPoint, endPoint), 100);
            return;
        }


        MarkerOptions startMarker = new MarkerOptions()
                .position(startPoint)
                .icon(startIcon);
        if (baiduMap == null)
            baiduMap = (mapView = rootView.findViewById(R.id.mapView)).getMap();
        baiduMap.addOverlay(startMarker);


        // 终点标记
        MarkerOptions endMarker = new MarkerOptions()
                .position(endPoint)
                .icon(endIcon);

        baiduMap.addOverlay(endMarker);


        // 缩放地图以显示所有标签
        zoomToFit(startPoint, endPoint);
        // Runs only once the markers are placed and the zoom animation has started.
        if (callback != null) {
            callback.handle("0.00km/h", "");
        }
    }

    private void drawMarkersDelayed(LatLng startPoint, LatLng endPoint) {
        addMarkers(startPoint, endPoint);
    }

    /**
     * Centres on the midpoint and counts zoomLevels entries at or above the distance, then adds 5.
     * Example: a distance of 150 passes the 14 entries down to 200, stops at 100, and gives zoom
     * 19.
     */
    private void zoomToFit(LatLng startPoint, LatLng endPoint) {
        // 计算中心点
        double centerLatitude = (startPoint.latitude + endPoint.latitude) / 2;
        double centerLongitude = (startPoint.longitude + endPoint.longitude) / 2;
        LatLng center = new LatLng(centerLatitude, centerLongitude);

        // 计算合适的zoom级别
        int distance = (int) DistanceUtil.getDistance(endPoint, startPoint);

        int zoomLevel = 0;
        for (int i = 0; i < zoomLevels.length; i++) {
            if (zoomLevels[i] >= distance) {
                zoomLevel++;
            } else {
                break;
            }
        }

        zoomLevel += 5;

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(center).zoom(zoomLevel);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    @Override
    public void success(int requestCode, Base baseBean) {
        switch (requestCode) {
            case 2344: //gps轨迹查询
                // The cast assumes request 2344 always answers with a GpsListBean.
                gpsList = (GpsListBean) baseBean;
                drawTrack();
                break;
        }
    }

    /**
     * baiduMap must already be set by initView.
     */
    public void zoomIn() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public void zoomOut() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }

}
