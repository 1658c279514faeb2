/*
 * A splash screen that waits on a one-second timer, then opens the onboarding, login or main
 * screen depending on stored preference flags. A Timer thread posts a decreasing index to a
 * main-thread handler, which navigates once on the tick that carries 0. initData sets the starting
 * count, and onDestroy cancels the timer so no ticks arrive after the screen is gone.
 */
package com.bravavik.outsidelogistics.siji.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import cn.jpush.android.api.JPushInterface;

import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.service.NetWorkConnectStatusManager;
import com.bravavik.outsidelogistics.siji.BaseActivity;
import com.bravavik.outsidelogistics.siji.MainActivity;
import com.bravavik.outsidelogistics.siji.R;
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {

    private Timer timer;
    /**
     * The countdown value. Starting at 3, ticks at about 0.1 s, 1.1 s, 2.1 s and 3.1 s post 3, 2,
     * 1 and 0, so navigation happens near 3.1 s; starting at 0 it happens on the first tick.
     */
    private int index = 0;
    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there even though the Timer posts from its own thread.
     */
    private Handler handler = new MyHandler(new WeakReference<>(WelcomeActivity.this));

    /**
     * Cleared after the first navigation so the routing below never runs twice.
     */
    private boolean canNavigate = true;

    private static class MyHandler extends Handler {
        /**
         * A weak reference lets a queued message find the activity gone, and such messages are
         * dropped.
         */
        WeakReference<WelcomeActivity> weakReference;

        MyHandler(WeakReference<WelcomeActivity> weakReference) {
            this.weakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            WelcomeActivity welcome = weakReference.get();
            if (welcome == null) {
                return;
            }
            // Only the message carrying 0 acts; every other tick is ignored.
            if (flag == 0 && welcome.canNavigate) {
                Intent intent = null;
                boolean first = SharedPreferencesWraper.isFirst();
                if (first) {
                    intent = new Intent(welcome, StartActivity.class);
                } else {
                    // When needsLogin is true, this goes to LoginActivity. Otherwise it registers the
                    // stored phone as the push alias (sequence 0), skipping an empty phone, and
                    // opens MainActivity.
                    if (SharedPreferencesWraper.needsLogin()) {
                        intent = new Intent(welcome, LoginActivity.class);
                    } else {
                        String phone = SharedPreferencesWraper.getPhone();
                        if (!TextUtils.isEmpty(phone))
                            JPushInterface.setAlias(welcome.getApplicationContext(), 0, phone);
                        intent = new Intent(welcome, MainActivity.class);
                    }
                }
                welcome.startActivity(intent);
                welcome.finish();
                welcome.canNavigate = false;
            }
        }
    }

    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = index;
            handler.sendMessage(message);
            // Decremented after each post, so once 0 has been sent the later values are negative
            // and never trigger navigation.
            index--;
        }
    };


    @Override
    public int getLayoutId() {
        // On API 21 and later the top system inset is replaced with 0 so the layout draws under
        // the now-transparent status bar; the left, right and bottom insets are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decor = window.getDecorView();
            decor.setOnApplyWindowInsetsListener((view, windowInsets) -> {
                WindowInsets defaultInsets = view.onApplyWindowInsets(windowInsets);
                return defaultInsets.replaceSystemWindowInsets(defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            ViewCompat.requestApplyInsets(decor);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
        return R.layout.activity_welcomel;
    }

    @Override
    public void initData() {
        // The count stays 0 on first launch, and also on later launches unless isFirstLogin is
        // true, in which case it becomes 3.
        boolean first = SharedPreferencesWraper.isFirst();
        if (first) {
            index = 0;
        } else {
            if (SharedPreferencesWraper.isFirstLogin()) {
                index = 3;
            }
        }
        timer = new Timer();
        // The first tick comes after 100 ms and the rest every 1000 ms.
        timer.schedule(task, 100, 1000);
    }

    @Override
    public void initView() {
        needPermission = false;
        NetWorkConnectStatusManager.getInstance().register(getApplicationContext());
    }

    @Override
    public void success(int code, Base base) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both the timer and the task stops further posts to the handler after
        // destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
