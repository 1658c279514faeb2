/*
 * Handles JPush callbacks. When a notification arrives and no task of this app is running, it
 * starts GuardService. When a notification is opened, it parses the extras into a MessageBean and
 * opens one of two detail screens, chosen by type, passing along the waybill code, title and
 * content. Tag, alias, tag-check and mobile-number results are first given to the
 * TagAliasOperatorHelper singleton and then to the base class. The remaining callbacks only log.
 */
package com.bravavik.outsidelogistics.siji.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.bravavik.baselibrary.utils.LogUtils;
import com.bravavik.outsidelogistics.siji.activity.LookDetailActivity;
import com.bravavik.outsidelogistics.siji.activity.LookJuShouDetailActivity;
import com.bravavik.outsidelogistics.siji.keepsave.service.GuardService;
import com.bravavik.outsidelogistics.siji.keepsave.utils.SystemUtils;

public class MyReceiver extends JPushMessageReceiver {

    /**
     * A single Gson instance per receiver, reused for every opened notification.
     */
    Gson gson = new Gson();

    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {

        LogUtils.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
        // Uses the same package check as SinglePixelActivity. Here the service is restarted
        // instead of an activity.
        boolean isAppRunning = SystemUtils.isAppRunning(context, "com.bravavik.outsidelogistics.siji");
        if (!isAppRunning) {
            Intent intent1 = new Intent(context, GuardService.class);
            context.startService(intent1);
            LogUtils.i(TAG, "APP被杀死，已重启");
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // Gson returns null when the extras string is null. The null bean or null type then throws
        // inside the try below and is swallowed, so nothing opens.
        MessageBean bean = gson.fromJson(notificationMessage.notificationExtras, MessageBean.class);
        Intent intent;
        try {
            // Type 1 opens LookDetailActivity and type 2 opens LookJuShouDetailActivity. Any other
            // type matches neither branch, so tapping the notification does nothing.
            if (bean.getType().intValue() == 1) {
                intent = new Intent(context, LookDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);
                bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
                intent.putExtras(bundle);
                // Starting an activity from a receiver's Context requires NEW_TASK. CLEAR_TOP
                // removes any activities above an existing instance of the target.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String wb = bean.getWaybillCode();
                // Both branches pass the waybill code under the same key, so the two target
                // screens must read "yundannumber".
                intent.putExtra("yundannumber", wb);
                context.startActivity(intent);
            } else if (bean.getType().intValue() == 2) {
                intent = new Intent(context, LookJuShouDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);
                bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String wb = bean.getWaybillCode();
                intent.putExtra("yundannumber", wb);
                context.startActivity(intent);
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtils.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");

        // Only the action-extra key is read. A null value ends the method after a debug log.
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nActionExtra == null) {
            LogUtils.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        // The values my_extra1, my_extra2 and my_extra3 each pick a different log line, and any
        // other value logs as undefined. No other action is taken.
        LogUtils.e(TAG, nActionExtra.equals("my_extra1") ? "[onMultiActionClicked] 用户点击通知栏按钮一" :
                nActionExtra.equals("my_extra2") ? "[onMultiActionClicked] 用户点击通知栏按钮二" :
                        nActionExtra.equals("my_extra3") ? "[onMultiActionClicked] 用户点击通知栏按钮三" :
                                "[onMultiActionClicked] 用户点击通知栏按钮未定义");

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        LogUtils.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        LogUtils.e(TAG, "[onRegister] " + registrationId);

    }

    @Override
    public void onConnected(Context context, boolean isConnected) {

        LogUtils.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtils.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper gets the result before the base class does. The other three operator
        // callbacks below follow the same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    private void processCustomMessage(Context context, CustomMessage customMessage) {

    }
}
