package com.bravavik.baselibrary.utils;

import android.widget.Toast;

import com.bravavik.baselibrary.base.MyApplication;

/**
 * Short toasts on the application context, so any screen or callback can show one.
 */
public class ToastUtil {

    public static void showShortToast(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
