/*
 * Stand-in for the AMap SDK's com.amap.api.maps.CoordinateConverter: converts a point of another
 * coordinate system into AMap's GCJ-02. The app converts Baidu (BD-09) points; this uses the
 * published BD-09 -> GCJ-02 formula.
 */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        BAIDU
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordType from;
    private LatLng source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.source = latLng;
        return this;
    }

    /** The GCJ-02 point; null when no point or no source type was given. */
    public LatLng convert() {
        if (source == null || from == null) {
            return null;
        }
        // BD-09 -> GCJ-02
        double x = source.longitude - 0.0065;
        double y = source.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
