package com.bravavik.baselibrary.net;

import com.bravavik.baselibrary.base.MyApplication;
import com.bravavik.baselibrary.utils.SharedPreferencesUtil;

/**
 * Where the company's server is. The default comes from the setting "siji.server" (this machine
 * unless set); the preference "environment", which EnvironmentDialog edits, overrides it.
 */
public class NetWorkUrl {
    private static final String DEFAULT_URL = "http://127.0.0.1:8086/";

    public static String getBaseUrl() {
        return System.getProperty("siji.server", DEFAULT_URL);
    }

    /**
     * The address calls go to now: the saved "environment", else the default.
     */
    public static String getServerUrl() {
        if (MyApplication.getInstance() == null) {
            return getBaseUrl();
        }
        return SharedPreferencesUtil.getStringData(MyApplication.getContext(), "environment", getBaseUrl());
    }
}
