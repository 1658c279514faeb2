/*
 * Stand-in for the AMap Navi SDK's com.amap.api.navi.model.AMapNaviLocation: the type of the
 * position INaviInfoCallback.onLocationChange reports. This stand-in never navigates, so none is
 * ever made.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
