/*
 * Application subclass that stores itself in a static field in onCreate and registers itself for
 * activity lifecycle callbacks. Each activity created after that is added to a list and removed
 * again when it is destroyed. finishActivities walks a copy of that list, finishes each activity,
 * then empties the list.
 */
package com.bravavik.baselibrary.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bravavik.baselibrary.loadmore.CustomLoadMoreView;
import com.chad.library.adapter.base.module.LoadMoreModuleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Application: keeps the one instance and the open activities, so that any screen can close
 * them all.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until onCreate runs; getContext dereferences it, so calling getContext before then
     * throws a NullPointerException.
     */
    private static MyApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        // every paged list ends with the app's own footer (layout k) instead of the library's
        LoadMoreModuleConfig.setDefLoadMoreView(new CustomLoadMoreView());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static void finishActivities() {
        // Iterates a copy, so removals made through onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(instance.activities)) {
            activity.finish();
        }
        // Clears at once instead of waiting for each onActivityDestroyed, so the list is empty as
        // soon as the call returns; the later remove calls then find nothing.
        instance.activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes by equality, so an activity no longer in the list, for example after
        // finishActivities cleared it, is simply ignored.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
