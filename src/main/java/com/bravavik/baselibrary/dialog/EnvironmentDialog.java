/*
 * Lets the user edit the address stored under the "environment" key through SharedPreferencesUtil,
 * with NetWorkUrl.getBaseUrl() given to the initial lookup. Either button writes the key,
 * dismisses the dialog and, after a 500 ms pause, finishes all activities and kills the process.
 * The only exception is a confirm with blank input.
 */
package com.bravavik.baselibrary.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bravavik.baselibrary.R;
import com.bravavik.baselibrary.base.BaseDialog;
import com.bravavik.baselibrary.base.MyApplication;
import com.bravavik.baselibrary.net.NetWorkUrl;
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil;
import com.bravavik.baselibrary.utils.SharedPreferencesUtil;
import com.bravavik.baselibrary.utils.ToastUtil;

public class EnvironmentDialog extends BaseDialog implements View.OnClickListener {
    private final EditText et_address;
    private final Context context;

    public EnvironmentDialog(Activity context) {
        super(context, R.style.c);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.c, null);
        TextView tv_left = view.findViewById(R.id.u);
        et_address = view.findViewById(R.id.c);
        TextView tv_sure = view.findViewById(R.id.v);

        et_address.setText(SharedPreferencesUtil.getStringData(context, "environment", NetWorkUrl.getBaseUrl()));

        tv_left.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        setContentView(view);
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(50, 0, 50, 0);
        getWindow().setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        if (RepeatClickFilterUtil.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.u) {//重置
            // Reset writes NetWorkUrl.getBaseUrl() back under the same key, replacing any custom
            // address.
            SharedPreferencesUtil.saveStringData(context, "environment", NetWorkUrl.getBaseUrl());
        } else if (view.getId() == R.id.v) {//确定
            // Blank input shows a toast and returns: nothing is saved, the dialog stays open and
            // the app keeps running. Trimming applies to both the check and the saved value, e.g.
            // " abc " is stored as "abc".
            if (TextUtils.isEmpty(et_address.getText().toString().trim())){
                ToastUtil.showShortToast("请输入ip地址");
                return;
            }
            SharedPreferencesUtil.saveStringData(context, "environment", et_address.getText().toString().trim());
        }
        dismiss();

        //延时500毫秒退出应用
        try {
            // The sleep runs on the thread that delivered the click, so that thread is held for
            // 500 ms before the activities are finished.
            Thread.sleep(500);
            MyApplication.finishActivities();//清空栈内所有活动
            android.os.Process.killProcess(android.os.Process.myPid());//杀死当前进程
        } catch (InterruptedException e) {
            // If the sleep is interrupted, the exception is printed and the activities and process
            // are left running.
            e.printStackTrace();
        }
    }
}
