/*
 * Stand-in for the keep-alive daemon library's com.shihoo.daemon.work.AbsWorkService: the base of
 * the app's worker service. Starting or binding it starts the work when the app wants it
 * (needStartWorkService) and it is not already running; binding answers onBindService; when the
 * service dies the app hears onServiceKilled and running work is stopped.
 */
package com.shihoo.daemon.work;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class AbsWorkService extends Service {
    /** Whether the work should be started now. */
    public abstract Boolean needStartWorkService();

    /** Whether the work is running. */
    public abstract Boolean isWorkRunning();

    public abstract IBinder onBindService(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled();

    public abstract void startWork();

    public abstract void stopWork();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startIfNeeded();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        startIfNeeded();
        return onBindService(intent, null);
    }

    @Override
    public void onDestroy() {
        onServiceKilled();
        if (Boolean.TRUE.equals(isWorkRunning())) {
            stopWork();
        }
        super.onDestroy();
    }

    private void startIfNeeded() {
        if (Boolean.TRUE.equals(needStartWorkService()) && !Boolean.TRUE.equals(isWorkRunning())) {
            startWork();
        }
    }
}
