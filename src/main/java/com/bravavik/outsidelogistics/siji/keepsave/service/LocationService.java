/*
 * Keeps location tracking running in the background. Each start holds a partial wake lock and a
 * high-performance Wi-Fi lock, sets an exact alarm that starts the service again ten minutes
 * later, and binds to GuardService. Each time that binding connects it starts MusicService and the
 * job scheduler. When GuardService disconnects, or this service is destroyed, it starts and
 * rebinds GuardService, which does the same in return. onDestroy releases whichever locks were
 * taken.
 */
package com.bravavik.outsidelogistics.siji.keepsave.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.bravavik.baselibrary.base.MyApplication;
import com.bravavik.baselibrary.utils.LogUtils;
import com.bravavik.outsidelogistics.siji.IMyAidlInterface;
import com.bravavik.outsidelogistics.siji.keepsave.music.MusicService;
import com.bravavik.outsidelogistics.siji.keepsave.notification.ForegroundNotificationUtils;
import com.bravavik.outsidelogistics.siji.keepsave.restart.JobSchedulerManager;

public class LocationService extends Service {

    /**
     * GuardService passes this to SystemUtils.isServiceAlive, so it must match this class's fully
     * qualified name if the class or package moves.
     */
    public static final String SERVICE_NAME = "com.bravavik.outsidelogistics.siji.keepsave.service.LocationService";

    private final static String TAG = LocationService.class.getSimpleName();

    /**
     * Null until the first onStart; the null check there keeps a single lock per service instance.
     */
    private PowerManager.WakeLock wakeLock;

    private WifiManager.WifiLock wifiLock;

    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes between alarm starts.
     */
    private static final long INTERVAL = 10 * 60 * 1000;


    private void startAlarmTask() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, LocationService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so a
        // new alarm replaces the pending one rather than adding another. From Android 12 a
        // PendingIntent must say whether it is mutable; this one is not changed.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setExact fires once, so only the next onStart keeps the chain of alarm starts going.
        // Below KitKat, or without an AlarmManager, no alarm is set and the chain stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && alarmManager != null) {
            // RTC_WAKEUP wakes the device at wall-clock time now + 600000 ms, even if it is
            // asleep.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL, pendingIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IMyAidlInterface.Stub() {

            @Override
            public String getName() {
                return LocationService.class.getName();
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ForegroundNotificationUtils.startForegroundNotification(this);
    }

    @Override
    public void onDestroy() {
        // The locks may be null if onStart never ran or an exception stopped it before they were
        // created.
        if (null != wakeLock) {
            wakeLock.release();
        }
        if (null != wifiLock) {
            wifiLock.release();
        }
        super.onDestroy();
        // Restarts GuardService after this one is torn down, mirroring GuardService.onDestroy.
        startService(new Intent(this, GuardService.class));
        bindService(new Intent(this, GuardService.class), mServiceConnection, BIND_AUTO_CREATE);
    }

    @SuppressLint({"InvalidWakeLockTag", "WakelockTimeout"})
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtils.d(TAG, "onStart");
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        try {
            if (pm != null && wakeLock == null) {
                // A partial wake lock keeps the CPU running with the screen off. It is acquired
                // once, without a timeout, and held until onDestroy releases it; later starts
                // (the alarm's) keep it.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPUKeepRunning");
                wakeLock.acquire();
            }
            // The Wi-Fi lock follows the same once-only rule as the wake lock and is held until
            // onDestroy.
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (wm != null && wifiLock == null) {
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "Location");
                wifiLock.acquire();
            }
            // The alarm is set again on every start, even when both locks already exist. An
            // exception thrown while taking a lock skips this call, so no new alarm is set for
            // that start.
            startAlarmTask();
        } catch (Exception e) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "onStartCommand");
        // The base method hands the start to onStart, which takes the locks and sets the alarm.
        super.onStartCommand(intent, flags, startId);
        try {
            // Binding on each start command means a fresh start always reconnects to GuardService,
            // and that connection starts MusicService and the job scheduler.
            bindService(new Intent(this, GuardService.class), mServiceConnection, BIND_AUTO_CREATE);
            MyApplication.getInstance().onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // START_STICKY has the system recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d(TAG, "LocationService:建立链接");
            // Runs on every connection, so each reconnect starts MusicService and the job
            // scheduler again.
            startService(new Intent(LocationService.this, MusicService.class));
            JobSchedulerManager.getJobSchedulerInstance(LocationService.this).startJobScheduler();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A lost GuardService is started and bound again straight away, as GuardService does
            // for this service.
            startService(new Intent(LocationService.this, GuardService.class));
            bindService(new Intent(LocationService.this, GuardService.class), mServiceConnection, BIND_AUTO_CREATE);
        }
    };
}
