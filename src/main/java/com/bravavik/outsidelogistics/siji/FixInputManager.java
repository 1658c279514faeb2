package com.bravavik.outsidelogistics.siji;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bravavik.baselibrary.base.MyApplication;

import java.lang.reflect.Field;

/**
 * InputMethodManager keeps the last focused view, and with it the screen it belongs to, after that
 * screen is gone. Called from onDestroy, this clears those references when their screen is
 * finishing or destroyed.
 */
public class FixInputManager {

    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void fixFocusedViewLeak() {
        InputMethodManager imm = (InputMethodManager) MyApplication.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View) {
                    Context context = ((View) value).getContext();
                    if (context instanceof Activity
                            && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                        field.set(imm, null);
                    }
                }
            } catch (Exception e) {
                // The field does not exist on this Android version.
            }
        }
    }
}
