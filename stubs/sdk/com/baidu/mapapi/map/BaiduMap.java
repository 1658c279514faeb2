/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap, the map controller of a map
 * view. Nothing is rendered: it records the overlays the app adds and the map status it sets.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    static final float DEFAULT_ZOOM = 12f;

    private final UiSettings uiSettings = new UiSettings();
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(null, DEFAULT_ZOOM);

    BaiduMap() {
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.change.apply(mapStatus);
    }

    /** No animation here: the status is applied at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** What the app has added, in order (markers and polylines): the stand-in's record. */
    public List<OverlayOptions> getAddedOverlays() {
        return Collections.unmodifiableList(overlays);
    }
}
