/*
 * Shows a centred single-button dialog from a caller-supplied layout, sized to 80% of the screen
 * width and to its content's height. The layout must contain a view with id tv_sure. Tapping it
 * dismisses the dialog and then calls the TipSureListener given through setSureListener. The back
 * key can dismiss the dialog, but touches outside it cannot.
 */
package com.bravavik.outsidelogistics.siji.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravavik.baselibrary.base.BaseDialog;
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil;
import com.bravavik.outsidelogistics.siji.R;

import java.util.Objects;

public class WhiteOnePicDialog extends BaseDialog implements View.OnClickListener {
    private TipSureListener mTipSureListener;

    public WhiteOnePicDialog(Activity context, int id) {
        super(context, R.style.MyDialog);
        // 使用自定义dialog的样式创建dialog
        View view = LayoutInflater.from(context).inflate(id, null);

        TextView tvSure = view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);

        setContentView(view);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = Objects.requireNonNull(windowManager).getDefaultDisplay();
        if (null != getWindow()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();

            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // For a 1080 px wide display the cast truncates 864.0 to 864 px.
            params.width = (int) (display.getWidth()*0.8);  //宽度设置为屏幕的0.8
            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);
        } else {
            // Without a window the constructor stops here, and the cancel settings below are not
            // applied.
            return;
        }

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are ignored, so a double tap does not trigger onSure
        // twice.
        if (RepeatClickFilterUtil.isFastClick()) {
            return;
        }
        dismiss();
        int vId = v.getId();
        if (vId == R.id.tv_sure) {
            mTipSureListener.onSure();
        }
    }

    public void setSureListener(TipSureListener sureListener){
        mTipSureListener = sureListener;
    }

    public interface TipSureListener {
        void onSure();
    }
}
