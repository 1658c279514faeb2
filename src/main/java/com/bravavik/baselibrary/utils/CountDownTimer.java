package com.bravavik.baselibrary.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Countdown on a get-code button of the screen context: disabled and showing the seconds left
 * while it runs, enabled again with "重新获取" when it ends. Stops touching the button once the
 * screen is finishing.
 */
public class CountDownTimer extends android.os.CountDownTimer {
    private final Context context;
    private final TextView textView;

    public CountDownTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
    }

    private boolean isFinishing() {
        return context instanceof android.app.Activity && ((android.app.Activity) context).isFinishing();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (isFinishing()) {
            cancel();
            return;
        }
        textView.setEnabled(false);
        textView.setText((millisUntilFinished / 1000) + "s后重新获取");
    }

    @Override
    public void onFinish() {
        if (isFinishing()) {
            return;
        }
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
