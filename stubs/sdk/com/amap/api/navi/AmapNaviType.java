/*
 * Stand-in for the AMap Navi SDK's com.amap.api.navi.AmapNaviType (the kind of route).
 */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
