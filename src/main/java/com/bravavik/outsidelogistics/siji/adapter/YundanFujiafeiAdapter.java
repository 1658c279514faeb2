package com.bravavik.outsidelogistics.siji.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bravavik.baselibrary.bean.waybillCode.DetailFujiafeiBean;
import com.bravavik.baselibrary.utils.StringUtils;
import com.bravavik.outsidelogistics.siji.R;

/**
 * Rows of named charges with a fixed layout. Each amount is formatted by
 * StringUtils.getNumberString and followed by 元.
 */
public class YundanFujiafeiAdapter extends BaseQuickAdapter<DetailFujiafeiBean, BaseViewHolder> {

    public YundanFujiafeiAdapter() {
        super(R.layout.item_fujiafei);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, DetailFujiafeiBean datum) {

        viewHolder.setText(R.id.tv_fee_item_name, datum.getCostName());
        viewHolder.setText(R.id.tv_fee_item_money, StringUtils.getNumberString(datum.getMoney()) + "元");
    }
}
