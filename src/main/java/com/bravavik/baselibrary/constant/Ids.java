package com.bravavik.baselibrary.constant;

import android.os.Environment;

import com.bravavik.baselibrary.net.NetWorkUrl;

/**
 * Shared values: the token of this session and the addresses of the server's pictures, which
 * follow the server address (NetWorkUrl.getServerUrl()).
 */
public class Ids {
    public static String TOKEN_STR = "";
    /** Uploaded pictures, by their stored name. */
    public static final String URL_PIC = NetWorkUrl.getServerUrl() + "file/";
    /** A waybill number drawn as a code picture; width and height follow. */
    public static final String URL_CODE = NetWorkUrl.getServerUrl() + "code/barcode?content=";
    /** The waybill as a picture; width and height follow. */
    public static final String URL_WAYBILL = NetWorkUrl.getServerUrl() + "code/waybill?content=";
    /** Where downloads (the update package) are saved. */
    public static final String Path = Environment.getExternalStorageDirectory().getPath() + "/outsidelogistics";
}
