/*
 * Defines the string IDs of analytics count events and reports one of them through JAnalytics.
 * Every ID is the constant's name with "DRIVER-" in front, grouped by the name's letter prefix.
 * Callers pass one of these constants to onCountEvent, which wraps it in a CountEvent and sends
 * it.
 */
package com.bravavik.outsidelogistics.siji.push;

import android.content.Context;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

public class JEventUtils {

    //统计计数事件ID
    public static final String GRZX01 = "DRIVER-GRZX01";
    public static final String GRZX02 = "DRIVER-GRZX02";
    public static final String GRZX03 = "DRIVER-GRZX03";
    public static final String GRZX04 = "DRIVER-GRZX04";
    public static final String GRZX05 = "DRIVER-GRZX05";
    public static final String GRZX06 = "DRIVER-GRZX06";
    public static final String GRZX07 = "DRIVER-GRZX07";
    public static final String GRZX08 = "DRIVER-GRZX08";
    public static final String GRZX09 = "DRIVER-GRZX09";

    /**
     * The reported value is the string, not the constant's name. Renaming a constant leaves the
     * analytics data unchanged, but editing the string starts a separate event.
     */
    public static final String DL01 = "DRIVER-DL01";
    public static final String DL02 = "DRIVER-DL02";
    public static final String DL03 = "DRIVER-DL03";
    public static final String DL04 = "DRIVER-DL04";

    public static final String YDXQ01 = "DRIVER-YDXQ01";
    public static final String YDXQ02 = "DRIVER-YDXQ02";
    public static final String YDXQ03 = "DRIVER-YDXQ03";
    public static final String YDXQ04 = "DRIVER-YDXQ04";
    public static final String YDXQ05 = "DRIVER-YDXQ05";
    public static final String YDXQ06 = "DRIVER-YDXQ06";
    public static final String YDXQ07 = "DRIVER-YDXQ07";

    public static final String YDLB01 = "DRIVER-YDLB01";
    public static final String YDLB02 = "DRIVER-YDLB02";
    public static final String YDLB03 = "DRIVER-YDLB03";
    public static final String YDLB04 = "DRIVER-YDLB04";
    public static final String YDLB05 = "DRIVER-YDLB05";
    public static final String YDLB06 = "DRIVER-YDLB06";

    /**
     * HY11 and HY12 follow the same pattern as their neighbours despite the missing space before
     * the equals sign.
     */
    public static final String HY01 = "DRIVER-HY01";
    public static final String HY02 = "DRIVER-HY02";
    public static final String HY03 = "DRIVER-HY03";
    public static final String HY04 = "DRIVER-HY04";
    public static final String HY05 = "DRIVER-HY05";
    public static final String HY06 = "DRIVER-HY06";
    public static final String HY07 = "DRIVER-HY07";
    public static final String HY08 = "DRIVER-HY08";
    public static final String HY09 = "DRIVER-HY09";
    public static final String HY10 = "DRIVER-HY10";
    public static final String HY11= "DRIVER-HY11";
    public static final String HY12= "DRIVER-HY12";
    public static final String HY13 = "DRIVER-HY13";

    public static final String XGMM = "DRIVER-XGMM";

    public static final String WJMM = "DRIVER-WJMM";


    // 上报一次计数事件
    public static void onCountEvent(Context context, String eventId) {
        // Each call reports exactly one occurrence. eventId is passed through without being
        // checked against the constants above, so any string is accepted.
        JAnalyticsInterface.onEvent(context, new CountEvent(eventId));
    }
}
