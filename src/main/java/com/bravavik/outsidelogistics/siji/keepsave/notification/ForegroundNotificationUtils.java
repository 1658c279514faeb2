package com.bravavik.outsidelogistics.siji.keepsave.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Puts a service in the foreground under one shared notification, so the system does not stop it.
 */
public class ForegroundNotificationUtils {

    private static final int NOTIFICATION_ID = 1001;

    private static final String CHANNEL_ID = "keep_alive";

    public static void startForegroundNotification(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "后台运行", NotificationManager.IMPORTANCE_LOW));
        }
        // The app's own icon and name, as the manifest gives them.
        Notification notification = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(service.getApplicationInfo().icon)
                .setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
                .setContentText("正在后台运行")
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
