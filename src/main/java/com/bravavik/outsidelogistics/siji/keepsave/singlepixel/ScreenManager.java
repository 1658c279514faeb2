package com.bravavik.outsidelogistics.siji.keepsave.singlepixel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Opens the one-pixel screen (SinglePixelActivity) while the screen is off and closes it when the
 * screen comes on. The open screen registers itself with setSingleActivity.
 */
public class ScreenManager {

    private static ScreenManager instance;

    private final Context context;

    private WeakReference<Activity> activityRef;

    private ScreenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager(context);
        }
        return instance;
    }

    public void setSingleActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void startActivity() {
        Intent intent = new Intent(context, SinglePixelActivity.class);
        // Started from outside any screen, so in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void finishActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
            activityRef = null;
        }
    }
}
