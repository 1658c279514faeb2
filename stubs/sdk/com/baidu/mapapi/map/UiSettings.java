/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.UiSettings: the gesture switches the app
 * sets (nothing is rendered or touched here, so they change nothing).
 */
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
