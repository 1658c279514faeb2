/*
 * Static helpers that query the ActivityManager about running tasks and services. They check
 * whether any task's base activity comes from a given package, whether a given activity class is
 * the base of a running task, and whether a service with a given class name is running. Each
 * helper returns false when the ActivityManager system service is unavailable.
 */
package com.bravavik.outsidelogistics.siji.keepsave.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class SystemUtils {

    /**
     * 检测该包名的应用是否有正在运行的任务
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // At most 100 tasks are read. The empty-list check gives the same false result the loop
        // would give.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            // A task counts only when its base activity's package equals packageName exactly.
            // Tasks with a null base activity are skipped.
            if (info.baseActivity != null && info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断指定的Activity是否为某个正在运行任务的根Activity
     *
     * @param context  上下文
     * @param cls      要查找的Activity
     * @return 存在返回true
     */
    public static boolean isExistMainActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        //通过包管理器获得指定intent捕获的“最佳”Activity
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean found = false;
        if (cmpName != null) {// 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }
            //最多取10个运行中的任务
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                // ComponentName.equals compares both package and class. A task whose root is a
                // different activity of the same app therefore does not count.
                if (cmpName.equals(taskInfo.baseActivity)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * @param context     上下文
     * @param serviceName 是包名+服务的类名
     * @return true代表正在运行；false代表服务没有正在运行
     */
    public static boolean isServiceAlive(Context context, String serviceName) {
        boolean isServiceRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for all running services. The loop keeps scanning after a match
        // but still returns true.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            // Only the class name is compared, so serviceName must be the fully qualified class
            // name, such as "a.b.SomeService". A null serviceName throws here.
            if (serviceName.equals(runningServiceInfo.service.getClassName()))
                isServiceRunning = true;
        }
        return isServiceRunning;
    }
}
