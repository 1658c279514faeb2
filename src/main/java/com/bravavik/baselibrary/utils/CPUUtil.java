package com.bravavik.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The device's CPU word size and this app's version, as the update check sends them.
 */
public class CPUUtil {

    /**
     * "64" when the device runs 64-bit ABIs, else "32".
     */
    public static String getArchType(Context context) {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32";
    }

    /**
     * versionCode of the installed package, 0 if it cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
