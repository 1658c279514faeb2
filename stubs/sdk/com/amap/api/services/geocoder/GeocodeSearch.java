/*
 * Stand-in for the AMap Search SDK's com.amap.api.services.geocoder.GeocodeSearch: the app makes
 * one and sets its listener, and starts no query, so there is nothing to answer.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }
}
