/*
 * Stand-in for the AMap Search SDK's com.amap.api.services.geocoder.GeocodeResult. The app sets a
 * listener but never starts an AMap geocoding query, so no result is ever made.
 */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> geocodeAddressList = new ArrayList<>();

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
