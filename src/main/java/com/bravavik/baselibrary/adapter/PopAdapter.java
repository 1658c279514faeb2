/*
 * Binds PopBean items into list rows for BaseQuickAdapter. Each row's R.id.m text view shows the
 * item's name, and the text colour is chosen from that name.
 */
package com.bravavik.baselibrary.adapter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bravavik.baselibrary.R;
import com.bravavik.baselibrary.bean.PopBean;

public class PopAdapter extends BaseQuickAdapter<PopBean, BaseViewHolder> {
    /**
     * layoutResId is the item layout resource handed to BaseQuickAdapter.
     */
    public PopAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopBean item) {
        helper.setText(R.id.m, item.getName());
        Resources resources = getContext().getResources();
        // TextUtils.equals returns false for a null name instead of throwing. A name equal to "全部"
        // or "默认" gets R.color.n; every other name, null included, gets R.color.d.
        if (TextUtils.equals("全部", item.getName()) || TextUtils.equals("默认", item.getName())) {
            helper.setTextColor(R.id.m, resources.getColor(R.color.n));
        } else {
            helper.setTextColor(R.id.m, resources.getColor(R.color.d));
        }
    }
}
