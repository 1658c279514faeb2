/*
 * Loads the settings JSON from assets on the first getInstance call and keeps that ConsoleConfig
 * for the life of the process; a failed read is logged, leaves config null and is not tried again.
 */
package com.bravavik.outsidelogistics.siji.face;

import android.content.Context;

import com.bravavik.baselibrary.utils.LogUtils;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the face check's settings once from assets/face_config.json. getConfig is null when the
 * file is missing or is not valid JSON.
 */
public class ConsoleConfigManager {

    private static final String TAG = "ConsoleConfigManager";

    private static final String CONFIG_FILE = "face_config.json";

    private static ConsoleConfigManager instance;

    private ConsoleConfig config;

    private ConsoleConfigManager(Context context) {
        // try-with-resources closes the asset stream whether or not parsing succeeds.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            config = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), ConsoleConfig.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "read " + CONFIG_FILE + " failed: " + e);
        }
    }

    public static ConsoleConfigManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so passing an Activity does not tie the singleton to
            // that screen.
            instance = new ConsoleConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    public ConsoleConfig getConfig() {
        return config;
    }
}
