/*
 * Runs the periodic order refresh inside the daemon framework. startWork subscribes an RxJava
 * interval, and its ticks, its disposal, stopWork and onServiceKilled all end in refreshOrders.
 * refreshOrders lets one lookup through per 3-second window, and only when SystemUtils reports no
 * MainActivity. A successful lookup stores the orders on App, and errors are ignored. mDisposable
 * is the only state the framework queries, through isWorkRunning.
 */
package com.bravavik.outsidelogistics.siji.keepsave.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.shihoo.daemon.work.AbsWorkService;
import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.base.BaseView;
import com.bravavik.baselibrary.base.MyApplication;
import com.bravavik.baselibrary.bean.UploadOrderBean;
import com.bravavik.baselibrary.net.CommonApi;
import com.bravavik.outsidelogistics.siji.App;
import com.bravavik.outsidelogistics.siji.MainActivity;
import com.bravavik.outsidelogistics.siji.keepsave.utils.SystemUtils;
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Worker for AbsWorkService. It ticks every 3 seconds and periodically refreshes the order list
 * through refreshOrders.
 */
public class MainWorkService extends AbsWorkService implements BaseView {


  /**
   * The interval subscription; isWorkRunning and stopWork read it, and it is null before the first
   * startWork.
   */
  private Disposable        mDisposable;
  /**
   * Seconds since the epoch at the last refreshOrders call, whether or not that call did a lookup.
   */
  private long              mRefreshStamp;
  private int getOrdersCode = 123;

  @Override public Boolean needStartWorkService() {
    return App.isCanStartWorkService;//提供给开发者决定是否启动 startWorkService()
  }

  /**
   * Work counts as running only while the subscription exists and is not disposed.
   */
  @Override public Boolean isWorkRunning() {
    return mDisposable != null && !mDisposable.isDisposed();
  }

  /**
   * The binder's handler receives no messages here; it only gives the framework something to bind
   * to.
   */
  @Override public IBinder onBindService(Intent intent, Void alwaysNull) {
    return new Messenger(new Handler()).getBinder();
  }

  /**
   * A kill triggers one more refresh, subject to the same 3-second window.
   */
  @Override public void onServiceKilled() {
    refreshOrders();
    Log.d("==========>", "onServiceKilled --- 保存数据到磁盘");
  }

  @Override public void startWork() {
    Log.d("==========>", "检查磁盘中是否有上次销毁时保存的数据");
    //轮询：每 3 秒一次，每 18 次保存一次数据
    mDisposable = Observable.interval(3, TimeUnit.SECONDS)
        .doOnDispose(() -> {
          Log.d("==========>",  " -- doOnDispose ---  取消订阅 .... ");
          refreshOrders();
        }).subscribe(count -> {
      Log.d("==========>",  "每 3 秒采集一次数据... count = " + count);
      // The count starts at 0 and 0 is skipped, so refreshes happen at 18, 36, … ticks, every 54
      // seconds. The logged saveCount is count / 18 - 1, e.g. count 36 gives 1.
      if (count > 0 && (count % 18 == 0)) {
        refreshOrders();
        Log.d("==========>",  "   采集数据  saveCount = " + (count / 18 - 1));
      }
    });
  }

  @Override public void stopWork() {//这里主防止任务数据丢失。
    // Disposing runs doOnDispose, which already calls refreshOrders. The refreshOrders below then falls
    // within 3 seconds of it and does no lookup.
    if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();//取消订阅
    refreshOrders();
  }

  /**
   * The first call always passes, since mRefreshStamp starts at 0. Example: last call at second
   * 100 and this one at 102 gives a gap of 2, so it is skipped, but the stamp still moves to 102.
   * Calls kept under 3 seconds apart therefore never look up. Math.abs also lets a clock set
   * backwards pass.
   */
  private void refreshOrders() {
    long stamp = System.currentTimeMillis() / 1000;
    if (Math.abs(mRefreshStamp - stamp) >= 3) {
      Log.d("==========>",  "保存数据到磁盘。");
      if (!SystemUtils.isExistMainActivity(getApplicationContext(), MainActivity.class)) {
        CommonApi.getInstance()
            .lookOrders(SharedPreferencesWraper.getToken(), MainWorkService.this, getOrdersCode);
      }
    }
    // Updated on skipped calls too, which is why a lookup needs a 3-second gap from the previous
    // call rather than from the previous lookup.
    mRefreshStamp = stamp;
  }

  @Override public void loading() {

  }

  /**
   * Errors, including 401, leave the order list as it is.
   */
  @Override public void error(int requestCode, Base base) {
  }

  /**
   * A null result or null data keeps the stored orders.
   */
  @Override public void success(int requestCode, Base base) {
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
