/*
 * Displays a list of PopBean items in a full-width popup through PopAdapter and reports the tapped
 * row's position to a TipSureListener. The constructor builds the RecyclerView and the adapter in
 * initContentView before it registers the item click handler, since popAdapter is null until then.
 * Selecting a row does not dismiss the popup.
 */
package com.bravavik.baselibrary.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravavik.baselibrary.R;
import com.bravavik.baselibrary.adapter.PopAdapter;
import com.bravavik.baselibrary.bean.PopBean;

import java.util.List;

public class CustomPopupWindow extends PopupWindow {

    private PopAdapter popAdapter;

    private final Context context;
    private TipSureListener tipSureListener;

    public CustomPopupWindow(Context context) {
        super(context);
        this.context = context;
        initContentView(R.layout.f);
        initPopWindow();
        popAdapter.setOnItemClickListener(this::onItemClick);
    }

    //初始化View
    private void initContentView(int resLayout) {
        View contentView = LayoutInflater.from(context).inflate(resLayout, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.n);
        //设置适配器
        popAdapter = new PopAdapter(R.layout.i);
        recyclerView.setAdapter(popAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        setContentView(contentView);
        // Clicks that reach the content view itself, rather than a list row, close the popup.
        contentView.setOnClickListener(this::onBackgroundClick);
    }

    private void onBackgroundClick(View view) {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Replaces the adapter's whole list and returns this, so calls can be chained, e.g. new
     * CustomPopupWindow(ctx).setData(list).setTipSureListener(l).
     */
    public CustomPopupWindow setData(List<PopBean> data) {
        popAdapter.setList(data);
        return this;
    }

    public CustomPopupWindow setTipSureListener(TipSureListener tipSureListener) {
        this.tipSureListener = tipSureListener;
        return this;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the position is passed on, so the caller maps it back to its own list. The listener
        // must be set before any row is tapped, because it is called without a null check.
        tipSureListener.onItemSelected(position);
    }

    private void initPopWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.a);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.o)));
        // Unlike AddressPopupWindow, this popup is dismissed by touches outside it.
        setOutsideTouchable(true);
        setTouchable(true);
        setClippingEnabled(true);
        // Allows multi-touch events to be split between this window and the windows behind it.
        setSplitTouchEnabled(true);
    }

    public interface TipSureListener {
        void onItemSelected(int position);
    }
}
