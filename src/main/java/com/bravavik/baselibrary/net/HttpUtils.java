/*
 * Builds the HTTP stack: one shared OkHttpClient with a 15-second connect timeout and 30-second
 * read and write timeouts, and Retrofit instances that parse JSON with Gson and return RxJava 3
 * types.
 */
package com.bravavik.baselibrary.net;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    private static OkHttpClient okHttpClient;

    public static OkHttpClient getOkHttp() {
        // Built on the first call and reused afterwards, so every Retrofit given this client
        // shares its connection pool.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * An empty url means the current server address (NetWorkUrl.getServerUrl()).
     */
    public static Retrofit getRetrofit(OkHttpClient client, String url) {
        String baseUrl = TextUtils.isEmpty(url) ? NetWorkUrl.getServerUrl() : url;
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }
}
