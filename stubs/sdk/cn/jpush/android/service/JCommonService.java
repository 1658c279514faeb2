/*
 * Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService, the service an app
 * subclasses and declares so that the push core can run in it. Nothing runs here: binding answers
 * no binder.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
