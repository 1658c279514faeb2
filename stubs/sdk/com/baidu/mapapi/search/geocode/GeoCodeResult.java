/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult: the point an
 * address was found at (null when not found, with error set).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private final LatLng location;

    GeoCodeResult(ERRORNO error, LatLng location) {
        this.error = error;
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
