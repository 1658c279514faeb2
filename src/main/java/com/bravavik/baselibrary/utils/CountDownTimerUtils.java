package com.bravavik.baselibrary.utils;

import android.widget.TextView;

/**
 * Countdown on a get-code button: disabled and showing the seconds left while it runs, enabled
 * again with "重新获取" when it ends.
 */
public class CountDownTimerUtils extends android.os.CountDownTimer {
    private final TextView textView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText((millisUntilFinished / 1000) + "s后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
