/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor: an icon for a marker or
 * a line texture. Nothing is drawn, so it only remembers where the image comes from.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final String assetName;
    final int resourceId;

    BitmapDescriptor(String assetName, int resourceId) {
        this.assetName = assetName;
        this.resourceId = resourceId;
    }
}
