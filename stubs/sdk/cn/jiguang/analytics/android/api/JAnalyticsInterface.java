/*
 * Stand-in for the JAnalytics SDK's cn.jiguang.analytics.android.api.JAnalyticsInterface. Nothing
 * is sent: what the app reports is recorded per app, in order, as "<call> <argument>" lines
 * ("onPageStart MainActivity", "onPageEnd MainActivity", "onEvent DRIVER-DL01"), readable through
 * getRecorded. Calls without a context are dropped, as the SDK refuses them.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class JAnalyticsInterface {
    private static final Map<Context, List<String>> RECORDED = new WeakHashMap<>();

    public static void init(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
        record(context, "onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record(context, "onPageEnd " + pageName);
    }

    public static void onEvent(Context context, CountEvent event) {
        record(context, "onEvent " + event.eventId);
    }

    /** What this app has reported so far (the stand-in's record), oldest first. */
    public static List<String> getRecorded(Context context) {
        synchronized (RECORDED) {
            List<String> lines = RECORDED.get(context.getApplicationContext());
            return lines == null ? new ArrayList<>() : new ArrayList<>(lines);
        }
    }

    private static void record(Context context, String line) {
        if (context == null) {
            return;
        }
        synchronized (RECORDED) {
            RECORDED.computeIfAbsent(context.getApplicationContext(), app -> new ArrayList<>()).add(line);
        }
    }
}
