/*
 * Stand-in for the AMap Navi SDK's com.amap.api.navi.AmapNaviParams: a route request for the
 * navigation page (start, way points, end, kind of route, the truck's data).
 */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.AMapCarInfo;

import java.util.List;

public class AmapNaviParams {
    private final Poi start;
    private final List<Poi> ways;
    private final Poi end;
    private final AmapNaviType naviType;
    private AMapCarInfo carInfo;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
    }

    public AmapNaviParams setCarInfo(AMapCarInfo carInfo) {
        this.carInfo = carInfo;
        return this;
    }

    public Poi getEnd() {
        return end;
    }

    public AMapCarInfo getCarInfo() {
        return carInfo;
    }
}
