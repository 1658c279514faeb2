/*
 * Lists a waybill's extra charges in a fixed row layout. Each row shows the charge name and its
 * amount, formatted by StringUtils.getNumberString with a 元 suffix.
 */
package com.bravavik.outsidelogistics.siji.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bravavik.baselibrary.bean.waybillCode.DetailFujiafeiBean;
import com.bravavik.baselibrary.utils.StringUtils;

public class YundanFujiafeiAdapter extends BaseQuickAdapter<DetailFujiafeiBean, BaseViewHolder> {

    public YundanFujiafeiAdapter() {
        // The layout is fixed here, so callers pass no layout id.
        super(2131558653);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, DetailFujiafeiBean datum) {

        viewHolder.setText(2131362196, datum.getCostName());
        viewHolder.setText(2131362195, StringUtils.getNumberString(datum.getMoney()) + "元");
    }
}
