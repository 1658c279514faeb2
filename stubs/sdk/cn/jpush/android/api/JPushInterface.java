/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface. setAlias records the alias for
 * the app (readable through getRecordedAlias) and reports the result the way the SDK does: to the
 * app's JPushMessageReceiver subclasses that its manifest declares for the action
 * cn.jpush.android.intent.RECEIVE_MESSAGE, through onAliasOperatorResult, later on the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    /** The alias set per app (application context). */
    private static final Map<Context, String> ALIASES = new WeakHashMap<>();

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Context app = context.getApplicationContext();
        synchronized (ALIASES) {
            ALIASES.put(app, alias);
        }
        JPushMessage message = new JPushMessage();
        message.alias = alias;
        message.sequence = sequence;
        message.errorCode = 0;
        Handler main = new Handler(Looper.getMainLooper());
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            JPushMessageReceiver receiver;
            try {
                Class<?> type = Class.forName(info.activityInfo.name, true, app.getClassLoader());
                if (!JPushMessageReceiver.class.isAssignableFrom(type)) {
                    continue;
                }
                receiver = (JPushMessageReceiver) type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            main.post(() -> receiver.onAliasOperatorResult(app, message));
        }
    }

    /** The alias last set for this app, null before any (the stand-in's record). */
    public static String getRecordedAlias(Context context) {
        synchronized (ALIASES) {
            return ALIASES.get(context.getApplicationContext());
        }
    }
}
