package com.bravavik.outsidelogistics.siji;

import com.bravavik.baselibrary.base.MyApplication;
import com.bravavik.baselibrary.bean.CommonLocationBean;
import com.bravavik.baselibrary.bean.UploadOrderBean;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

/**
 * The Application: starts push and analytics, and holds the last location fix and the orders in
 * transit that the location upload works on.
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

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(this);
        JAnalyticsInterface.init(this);
    }

    public List<UploadOrderBean.DataBean> getOrdersBean() {
        return ordersBean;
    }

    public void setOrdersBean(List<UploadOrderBean.DataBean> ordersBean) {
        this.ordersBean = ordersBean;
    }
}
