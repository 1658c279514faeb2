/*
 * Stand-in for the AMap Navi SDK's com.amap.api.navi.AmapNaviPage, the built-in route and
 * navigation page. Navigation is a device here: showRouteActivity records the route request (and
 * its callback) instead of opening a page.
 */
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviParams routeParams;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        routeParams = params;
    }

    /** The last route request shown (the stand-in's record), null before any. */
    public AmapNaviParams getRouteParams() {
        return routeParams;
    }
}
