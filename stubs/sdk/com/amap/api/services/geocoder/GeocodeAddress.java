/*
 * Stand-in for the AMap Search SDK's com.amap.api.services.geocoder.GeocodeAddress: one place a
 * geocoding result found.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private LatLonPoint latLonPoint;

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
