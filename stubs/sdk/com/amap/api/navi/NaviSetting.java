/*
 * Stand-in for the AMap Navi SDK's com.amap.api.navi.NaviSetting: the privacy-consent switches the
 * app sets before using AMap services.
 */
package com.amap.api.navi;

import android.content.Context;

public class NaviSetting {
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
