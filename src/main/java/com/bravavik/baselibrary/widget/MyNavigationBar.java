/*
 * A custom title bar that inflates its own layout, then reads XML attributes for the title, right
 * text, their colors and whether the back and right icons show. Tapping the back icon finishes the
 * hosting activity. The views are public fields, so callers can change them directly as well as
 * through the setters.
 */
package com.bravavik.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ruffian.library.widget.RTextView;
import com.bravavik.baselibrary.R;
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil;

/**
 * 自定义导航条
 */
public class MyNavigationBar extends RelativeLayout {

    /**
     * Public so screens can set click listeners or content on these views directly.
     */
    public ImageView iv_back;
    public TextView tv_title;
    public TextView tv_right;
    public ImageView iv_right;
    public RTextView tv_image;
    private Context context;

    public MyNavigationBar(Context context) {
        this(context, null);
    }

    public MyNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    /**
     * 添加监听事件
     */
    private void initListener() {
        iv_back.setOnClickListener(v -> {
            // Rapid repeat taps are ignored.
            if (RepeatClickFilterUtil.isFastClick())
                return;
            if (context instanceof AppCompatActivity) {
                ((AppCompatActivity) context).finish();
            }
            // If the context is not an AppCompatActivity, the cast throws here, and the error is
            // caught and logged.
            try {
                ((AppCompatActivity) context).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView(AttributeSet attrs) {
        // With a null root the inflated layout loses its own layout_ attributes, so addView gives
        // it this RelativeLayout's default params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.g, null);
        iv_back = inflate.findViewById(R.id.d);
        tv_title = inflate.findViewById(R.id.F);
        tv_right = inflate.findViewById(R.id.z);
        iv_right = inflate.findViewById(R.id.e);
        tv_image = inflate.findViewById(R.id.w);
        addView(inflate);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.k);
        String title = typedArray.getString(R.styleable.q);
        String right = typedArray.getString(R.styleable.m);
        // Colors are read as resource ids and resolved below. The title defaults to R.color.p and
        // the right text and tv_image to R.color.n.
        int titleColor = typedArray.getResourceId(R.styleable.p, R.color.p);
        int rightColor = typedArray.getResourceId(R.styleable.l, R.color.n);
        // By default the back icon shows and the right icon is hidden.
        boolean showBackIcon = typedArray.getBoolean(R.styleable.n, true);
        boolean showRightIcon = typedArray.getBoolean(R.styleable.o, false);
        typedArray.recycle();
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
            tv_title.setTextColor(context.getResources().getColor(titleColor));
        }

        // A hidden back icon is INVISIBLE and keeps its space, while a hidden right icon is GONE
        // and takes none.
        iv_back.setVisibility(showBackIcon ? View.VISIBLE : View.INVISIBLE);

        iv_right.setVisibility(showRightIcon ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(right)) {
            tv_right.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(right);
            tv_right.setTextColor(context.getResources().getColor(rightColor));
        }
        // tv_image always gets the right-text color, but its visibility is left as the layout sets
        // it until showRightIconText is called.
        tv_image.setTextColor(context.getResources().getColor(rightColor));
        initListener();
    }

    /**
     * Shows the back icon even when the XML attribute hid it.
     */
    public void setBackIcon(int icon_res) {
        iv_back.setImageResource(icon_res);
        iv_back.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(int rightIcon) {
        iv_right.setImageResource(rightIcon);
        iv_right.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the RTextView's normal-state icon and text, then makes it visible.
     */
    public void setRightIconText(int rightIcon, String text) {
        tv_image.getHelper()
                .setIconNormal(getResources().getDrawable(rightIcon));
        tv_image.setText(text);
        showRightIconText(true);
    }

    /**
     * Only the text changes; a title hidden because the XML title was empty stays hidden.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void showRightIconText(boolean show) {
        tv_image.setVisibility(show ? VISIBLE : GONE);
    }
}
