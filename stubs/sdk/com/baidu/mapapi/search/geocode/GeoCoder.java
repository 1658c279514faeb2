/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCoder. Geocoding answers from
 * the addresses the backend stand-in knows: GET <siji.server>stub/geocode?address=.. answers
 * {"lat":..,"lng":..}, 404 when the address is unknown (RESULT_NOT_FOUND). The result reaches the
 * listener on the main thread, later, as the SDK's would.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GeoCoder {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts a lookup; false when none could be started (destroyed, or no address). */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.address == null) {
            return false;
        }
        String url;
        try {
            url = server() + "stub/geocode?address=" + URLEncoder.encode(option.address, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new GeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                GeoCodeResult result;
                try (Response r = response) {
                    if (r.code() == 404) {
                        result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
                    } else if (!r.isSuccessful()) {
                        result = new GeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
                    } else {
                        JSONObject json = new JSONObject(r.body().string());
                        result = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
                                new LatLng(json.getDouble("lat"), json.getDouble("lng")));
                    }
                } catch (Exception e) {
                    result = new GeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
                }
                deliver(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private void deliver(GeoCodeResult result) {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
    }

    /**
     * The stub reads its base address from the system property siji.server, falling back to a
     * local address when the property is unset. It adds a trailing slash when one is missing, so
     * "stub/geocode" can be appended directly. The Baidu SDK itself sends geocoding requests to
     * Baidu's online service, not to this configurable server.
     */
    private static String server() {
        String server = System.getProperty("siji.server", "http://127.0.0.1:8086/");
        return server.endsWith("/") ? server : server + "/";
    }
}
