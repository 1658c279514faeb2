/*
 * Runs as a foreground service paired with LocationService: each start command binds to
 * LocationService, and every time that binding connects it may look up the driver's orders and
 * starts LocationService if SystemUtils reports it is not alive. When the binding drops, or this
 * service is destroyed, it starts and rebinds LocationService, so each of the two services keeps
 * bringing the other back. The lookup answers through the BaseView callbacks. A success stores the
 * order list on App, and a 401 error replaces it with an empty list.
 */
package com.bravavik.outsidelogistics.siji.keepsave.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.base.BaseView;
import com.bravavik.baselibrary.base.MyApplication;
import com.bravavik.baselibrary.bean.UploadOrderBean;
import com.bravavik.baselibrary.net.CommonApi;
import com.bravavik.baselibrary.utils.LogUtils;
import com.bravavik.outsidelogistics.siji.App;
import com.bravavik.outsidelogistics.siji.IMyAidlInterface;
import com.bravavik.outsidelogistics.siji.MainActivity;
import com.bravavik.outsidelogistics.siji.keepsave.notification.ForegroundNotificationUtils;
import com.bravavik.outsidelogistics.siji.keepsave.utils.SystemUtils;
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper;

import java.util.ArrayList;

public class GuardService extends Service implements BaseView {

  private static final String TAG = "==========>GuardService";

  /**
   * Tags the order lookup so that success handles only that response.
   */
  private int getOrdersCode = 123;

  /**
   * The binder only reports the class name; neither service's connection callbacks call getName,
   * so a connection alone is what counts.
   */
  @Nullable @Override public IBinder onBind(Intent intent) {
    return new IMyAidlInterface.Stub() {
      @Override public String getName() {
        return GuardService.class.getName();
      }
    };
  }

  @Override public void onCreate() {
    super.onCreate();
    // Runs once per service instance, before any start command reaches it.
    ForegroundNotificationUtils.startForegroundNotification(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // On destruction it restarts and rebinds its partner, so killing this service brings
    // LocationService back rather than letting it go too.
    startService(new Intent(this, LocationService.class));
    bindService(new Intent(this, LocationService.class), mServiceConnection, BIND_AUTO_CREATE);
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // Every start command binds again. START_STICKY asks the system to recreate the service after
    // its process is killed.
    bindService(new Intent(this, LocationService.class), mServiceConnection, BIND_AUTO_CREATE);
    return START_STICKY;
  }

  /**
   * One connection object serves every bind call here, including the rebind made from its own
   * onServiceDisconnected.
   */
  private ServiceConnection mServiceConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      LogUtils.d(TAG, "GuardService:建立链接");
      // The lookup runs only when SystemUtils reports no MainActivity. Its result arrives later in
      // success or error, tagged with getOrdersCode.
      if (!SystemUtils.isExistMainActivity(getApplicationContext(), MainActivity.class)) {
        CommonApi.getInstance()
            .lookOrders(SharedPreferencesWraper.getToken(), GuardService.this, getOrdersCode);
      }
      boolean isServiceWork =
          SystemUtils.isServiceAlive(getApplicationContext(), LocationService.SERVICE_NAME);
      if (!isServiceWork) {
        startService(new Intent(GuardService.this, LocationService.class));
      }
    }

    // Called when LocationService's process goes away; it is started and bound again at once.
    @Override public void onServiceDisconnected(ComponentName name) {
      startService(new Intent(GuardService.this, LocationService.class));
      bindService(new Intent(GuardService.this, LocationService.class), mServiceConnection,
          BIND_AUTO_CREATE);
    }
  };

  @Override public void loading() {

  }

  @Override public void error(int requestCode, Base base) {
    // A 401 empties the stored orders, and UpdateLocation.update then sends no points because it
    // needs at least one order.
    if (base != null && base.getCode() == 401) {
      ((App) MyApplication.getInstance()).setOrdersBean(new ArrayList<>());
    }
  }

  @Override public void success(int requestCode, Base base) {
    // A null result or null data leaves the existing order list untouched.
    if (requestCode == getOrdersCode) {
      UploadOrderBean uploadOrderBean = (UploadOrderBean) base;
      if (uploadOrderBean != null && uploadOrderBean.getData() != null) {
        ((App) MyApplication.getInstance()).setOrdersBean(uploadOrderBean.getData());
      }
    }
  }

  @Override public void finishLoading() {

  }
}
