/*
 * Keeps the signed-in driver's session and app flags as static getters and setters over one
 * private SharedPreferences file named "user". The file is opened once, when the class loads,
 * through the application context of MyApplication. Each setter opens an editor, writes one key
 * and calls apply, which updates the in-memory values at once and writes to disk in the
 * background, so a getter called right after sees the new value. Missing keys fall back to
 * defaults: empty strings, 0 for the int flags, and true for both first-run booleans.
 */
package com.bravavik.outsidelogistics.siji.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravavik.baselibrary.base.MyApplication;

public class SharedPreferencesWraper {
    private static final String HAS_SET_WHITE = "hasSetWhite";
    /**
     * Resolved at class load, so MyApplication.getInstance() must already return the running
     * application before any method here is first used.
     */
    private static SharedPreferences preferences = MyApplication.getInstance().
            getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);

    public static boolean isFirst() {
        return preferences.getBoolean("first", true);
    }

    public static void setNotFirst() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first", false);
        editor.apply();
    }

    public static String getPhone() {
        return preferences.getString("phone", "");
    }

    public static void setPhone(String phone) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone", phone);
        editor.apply();
    }

    public static void setToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    public static String getToken() {
        return preferences.getString("token", "");
    }

    public static void setCid(String cid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cid", cid);
        editor.apply();
    }

    public static void setUserFlag(int flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("flag", flag);
        editor.apply();
    }

    /**
     * Returns 0 when no flag has been stored, which isIndividualDriver treats as not an individual
     * driver.
     */
    private static int getUserFlag() {
        return preferences.getInt("flag", 0);
    }

    public static boolean isIndividualDriver() {
        //4--person，个人司机；
        return getUserFlag() == 4;
    }

    public static void setVehicleNumber(String vehicleNumber) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("vehicleNumber", vehicleNumber);
        editor.apply();
    }

    public static String getCid() {
        return preferences.getString("cid", "");
    }

    public static String getVehicleNumber() {
        return preferences.getString("vehicleNumber", "");
    }

    /**
     * Reads the token key directly rather than via getToken; a missing key and a stored empty
     * string both count as logged out.
     */
    public static Boolean needsLogin() {
//        token为空时返回true
        return TextUtils.isEmpty(preferences.getString("token", ""));
    }

    public static void setCarInfoFlag(int carInfoFlag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("carInfoFlag", carInfoFlag);
        editor.apply();
    }

    public static int getCarInfoFlag() {
        return preferences.getInt("carInfoFlag", 0);
    }

    public static void setFirstLogin(boolean b){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("firstLogin", b);
        editor.apply();
    }

    public static boolean isFirstLogin(){
        // Defaults to true, so a fresh install reports a first login until setFirstLogin(false) is
        // called.
        return preferences.getBoolean("firstLogin", true);
    }

    public static String getHasSetWhite() {
        return preferences.getString(HAS_SET_WHITE, "");
    }

    public static void setHasSetWhite(String hasSetWhite) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HAS_SET_WHITE, hasSetWhite);
        editor.apply();
    }
}
