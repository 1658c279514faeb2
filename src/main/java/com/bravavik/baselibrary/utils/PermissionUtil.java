package com.bravavik.baselibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions. Each check returns true when all its permissions are granted already;
 * otherwise it asks for them under its request code (the answer comes to the activity's
 * onRequestPermissionsResult) and returns false.
 */
public class PermissionUtil {
    private static final int REQUEST_STORAGE = 256;
    private static final int REQUEST_CAMERA = 257;
    private static final int REQUEST_LOCATION = 258;

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean checkStoragePermission(Activity activity) {
        return checkPermissions(activity, STORAGE, REQUEST_STORAGE);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return checkPermissions(activity, CAMERA, REQUEST_CAMERA);
    }

    public static boolean checkLocationPermission(Activity activity) {
        return checkPermissions(activity, LOCATION, REQUEST_LOCATION);
    }

    /**
     * Whether location is switched on: the GPS or the network provider is enabled.
     */
    public static boolean isOpenLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Told by the activity when a requested permission has been granted.
     */
    public interface PermissionCallBack {
        void PermissionSure();
    }
}
