/*
 * Shows a screen that can appear over the lock screen and counts up the elapsed time in a
 * TextView. initData starts a java.util.Timer whose task runs once a second on the timer's own
 * thread, formats the time since baseTime as HH:MM:SS, and hands the string to a Handler on the
 * main thread, which is the only code that touches the view. On creation the activity registers
 * itself with ScreenManager. On destruction it asks SystemUtils whether any running task belongs
 * to this app's package, launches MainActivity if none does, and cancels the timer.
 */
package com.bravavik.outsidelogistics.siji.keepsave.singlepixel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bravavik.baselibrary.base.Base;
import com.bravavik.baselibrary.utils.LogUtils;
import com.bravavik.outsidelogistics.siji.BaseActivity;
import com.bravavik.outsidelogistics.siji.MainActivity;
import com.bravavik.outsidelogistics.siji.R;
import com.bravavik.outsidelogistics.siji.keepsave.utils.SystemUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class SinglePixelActivity extends BaseActivity {

    private static final String TAG = "==========>SinglePixelActivity";

    private TextView tvTime;
    private Timer timer;
    private TimerTask timerTask;
    //计时起点
    private long baseTime;
    //计时起点向前回退的时长（毫秒）
    private long restoreTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_pixel;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.e1222A44;
    }

    @Override
    public void initView() {
        tvTime = findViewById(R.id.tvTime);
    }

    @Override
    public void initData() {
        startTimer();
    }

    @Override
    public void success(int id, Base base) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate--->启动1像素保活");
        //锁屏时也能显示，并解除锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // The flags are added to the window before super.onCreate runs, so they are already set
        // before the base class does any of its setup.
        super.onCreate(savedInstanceState);

        //将当前activity注册给管理器，管理1像素透明界面
        ScreenManager.getInstance(this).setSingleActivity(SinglePixelActivity.this);
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "onDestroy--->1像素保活被终止");
        // The package literal has to equal the app's package. isAppRunning looks at the base
        // activities of up to 100 running tasks.
        boolean isAppRunning = SystemUtils.isAppRunning(this, "com.bravavik.outsidelogistics.siji");
        if (!isAppRunning) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK starts MainActivity in a task of its own, because the check above found no
            // task of this app.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            LogUtils.i(TAG, "APP被干掉了，我要重启它");
        }
        // timer is null if initData never ran. Cancelling it stops later runs, so the task no
        // longer posts to the handler after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();

    }

    /**
     * The Handler is built without a Looper, so it binds to the thread that creates the activity,
     * which is the main thread. That means setText always runs on the UI thread.
     */
    private final Handler startTimehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This guards against a message that arrives before initView has set tvTime.
            if (tvTime != null) {
                String text = (String) msg.obj;
                tvTime.setText(text);
            }
        }
    };

    private void startTimer() {
        //记录计时起点
        baseTime = SystemClock.elapsedRealtime() - restoreTime;
        //新建计时器
        timer = new Timer();
        //为计时器初始化任务
        timerTask = new TimerTask() {
            // Example: 3725 s gives 3725/3600 = 1 hour, 3725%3600/60 = 2 minutes and 3725%60 = 5
            // seconds, which formats as "01:02:05". The "00" pattern only sets a minimum of two
            // digits, so 100 hours shows as "100".
            @Override
            public void run() {
                //需要先将毫秒转化为秒
                int time = (int) ((SystemClock.elapsedRealtime() - baseTime) / 1000);
                //转化成时分秒
                String hms = new DecimalFormat("00").format(time / (60 * 60)) + ":" + new DecimalFormat("00").format(time % (60 * 60) / 60) + ":" + new DecimalFormat("00").format(time % 60);
                //更新ui
                Message msg = new Message();
                msg.obj = hms;
                // Each tick builds a new Message that carries only the formatted string in obj.
                startTimehandler.sendMessage(msg);
            }
        };
        //立即开始，每秒执行一次
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }
}
