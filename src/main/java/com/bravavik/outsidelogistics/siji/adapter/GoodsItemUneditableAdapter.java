/*
 * Shows one goods entry read-only: name, count, weight, unit and type. An empty name or type shows
 * as blank text. A weight or unit of exactly zero is also left blank instead of being formatted by
 * StringUtils.getStringFromDouble.
 */
package com.bravavik.outsidelogistics.siji.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bravavik.baselibrary.bean.waybillCode.GoodsVo;
import com.bravavik.baselibrary.utils.StringUtils;

public class GoodsItemUneditableAdapter extends BaseQuickAdapter<GoodsVo, BaseViewHolder> {

    public GoodsItemUneditableAdapter(int layoutResId) {
        super(layoutResId);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, GoodsVo item) {
        //货物名称
        TextView tvGoodsName = helper.getView(2131362730);
        TextView tvGoodsCount = helper.getView(2131362735);
        TextView tvPackage = helper.getView(2131362807);
        TextView tvPackUnit = helper.getView(2131362805);
        TextView tvGoodsType = helper.getView(2131362803);
        tvGoodsName.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        // The count is converted with string concatenation, so zero shows as "0", unlike weight
        // and unit.
        tvGoodsCount.setText(item.getNum() + "");
        tvPackage.setText(item.getWeight() == 0 ? "" : StringUtils.getStringFromDouble(item.getWeight()));
        tvPackUnit.setText(item.getUnit() == 0 ? "" : StringUtils.getStringFromDouble(item.getUnit()));
        tvGoodsType.setText(TextUtils.isEmpty(item.getType()) ? "" : item.getType());
    }

}
