package com.bravavik.outsidelogistics.siji.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Tells the phone's maker from Build.MANUFACTURER and opens the maker's settings where the app can
 * be allowed to start and run in the background.
 */
public class MobileInfoUtils {

    private static boolean isMaker(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return isMaker("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return isMaker("xiaomi");
    }

    public static boolean isOPPO() {
        return isMaker("oppo");
    }

    public static boolean isVIVO() {
        return isMaker("vivo");
    }

    public static boolean isMeizu() {
        return isMaker("meizu");
    }

    public static boolean isSamsung() {
        return isMaker("samsung");
    }

    public static boolean isSmartisan() {
        return isMaker("smartisan");
    }

    /**
     * Opens the maker's phone manager, where auto-start and background running are allowed; for
     * other makers, or when it is not installed, this app's details in the system settings.
     */
    public static void goBackgroundOperation(Context context) {
        String managerPackage = null;
        if (isHuawei()) {
            managerPackage = "com.huawei.systemmanager";
        } else if (isXiaomi()) {
            managerPackage = "com.miui.securitycenter";
        } else if (isOPPO()) {
            managerPackage = "com.coloros.safecenter";
        } else if (isVIVO()) {
            managerPackage = "com.iqoo.secure";
        } else if (isMeizu()) {
            managerPackage = "com.meizu.safe";
        } else if (isSamsung()) {
            managerPackage = "com.samsung.android.sm_cn";
        } else if (isSmartisan()) {
            managerPackage = "com.smartisanos.security";
        }
        Intent intent = null;
        if (managerPackage != null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(managerPackage);
        }
        if (intent == null) {
            goAppDetails(context);
            return;
        }
        startActivity(context, intent);
    }

    /**
     * Opens MIUI's battery saver setting of this app; where there is none, this app's details in
     * the system settings.
     */
    public static void openXiaomiMode(Context context) {
        Intent intent = new Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY");
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("package_label", context.getApplicationInfo().loadLabel(context.getPackageManager()));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            goAppDetails(context);
            return;
        }
        startActivity(context, intent);
    }

    private static void goAppDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
