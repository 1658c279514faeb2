package com.bravavik.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's one preferences file "config".
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringData(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    /**
     * Written with commit(), so the value is on disk when this returns (EnvironmentDialog kills
     * the process right after saving).
     */
    public static void saveStringData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }
}
