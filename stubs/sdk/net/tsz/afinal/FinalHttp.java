/*
 * Stand-in for aFinal's net.tsz.afinal.FinalHttp: download(url, target, callback) hands the request
 * on to OkHttp for real, writes the body to the target file and reports progress, the file, or the
 * failure to the callback on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FinalHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** Progress is reported at most this often (ms), and at the end. */
    private static final long PROGRESS_INTERVAL = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Nothing is returned here, so a running download cannot be stopped. The library's download
     * returns a handler for that.
     */
    public void download(String url, String target, AjaxCallBack<File> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            mainHandler.post(() -> callback.onFailure(e, 0, e.getMessage()));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(e, 0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        int code = r.code();
                        String message = r.message();
                        IOException e = new IOException("HTTP " + code + " " + message);
                        mainHandler.post(() -> callback.onFailure(e, code, message));
                        return;
                    }
                    File file = new File(target);
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    ResponseBody body = r.body();
                    long count = body.contentLength();
                    long current = 0;
                    long lastReport = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (count > 0 && now - lastReport >= PROGRESS_INTERVAL) {
                                lastReport = now;
                                long done = current;
                                mainHandler.post(() -> callback.onLoading(count, done));
                            }
                        }
                    }
                    long size = current;
                    long total = count > 0 ? count : size;
                    mainHandler.post(() -> {
                        if (total > 0) {
                            callback.onLoading(total, size);
                        }
                        callback.onSuccess(file);
                    });
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFailure(e, 0, e.getMessage()));
                }
            }
        });
    }
}
