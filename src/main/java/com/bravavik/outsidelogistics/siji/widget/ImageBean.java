/*
 * Describes one grid image: type selects which of path, resourceId or imageUri ImagesAdapter
 * loads.
 */
package com.bravavik.outsidelogistics.siji.widget;

import android.net.Uri;

public class ImageBean {
    public int type;
    public static final int net = 0;
    static final int memory = 1;
    static final int resource = 2;
    public static final int uri = 3;

    String path;
    int resourceId;
    Uri imageUri;
}
