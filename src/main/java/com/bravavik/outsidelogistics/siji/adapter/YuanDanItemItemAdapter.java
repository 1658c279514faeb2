package com.bravavik.outsidelogistics.siji.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bravavik.baselibrary.bean.waybillCode.YunDanBean;
import com.bravavik.baselibrary.constant.Ids;
import com.bravavik.baselibrary.utils.RepeatClickFilterUtil;
import com.bravavik.baselibrary.utils.ScoreUtils;
import com.bravavik.outsidelogistics.siji.activity.YunDetailActivity;
import com.bravavik.outsidelogistics.siji.activity.YunDetailActivity2;
import com.bravavik.outsidelogistics.siji.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Paged waybill list. Each row shows the route, both parties, planned times, a code image, up to
 * two goods lines, and a state and time that depend on the status.
 */
public class YuanDanItemItemAdapter extends BaseQuickAdapter<YunDanBean.DataBean, BaseViewHolder>
        implements LoadMoreModule {

    private final SimpleDateFormat simpleDateFormat;

    public YuanDanItemItemAdapter(int layoutResId) {
        super(layoutResId);
        // One formatter serves every row. Times are treated as epoch milliseconds and formatted as
        // yyyy-MM-dd HH:mm in the device locale.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    @Override
    protected void convert(BaseViewHolder holder, YunDanBean.DataBean item) {
        holder.setText(R.id.tv_waybill_no, "运单号：" + item.getWaybillCodeDisplay())
                .setText(R.id.tv_waybill_pickup_city, item.getPickupCity())
                .setText(R.id.tv_waybill_unload_city, item.getUnloadCity())
                .setText(R.id.tv_waybill_shipper, item.getShippingName())
                .setText(R.id.tv_waybill_receiver, item.getReceiverName());

        // A time of 0 means unset, so the line is hidden instead of showing the epoch start.
        if (item.getAllocationTime() == 0) {
            holder.setGone(R.id.tv_waybill_pickup_time, true);
        } else {
            holder.setGone(R.id.tv_waybill_pickup_time, false);
            holder.setText(R.id.tv_waybill_pickup_time, "预提：" + simpleDateFormat.format(new Date(item.getAllocationTime())));
        }
        if (item.getAppTime() == 0) {
            holder.setGone(R.id.tv_waybill_unload_time, true);
        } else {
            holder.setGone(R.id.tv_waybill_unload_time, false);
            holder.setText(R.id.tv_waybill_unload_time, "预卸：" + simpleDateFormat.format(new Date(item.getAppTime())));
        }

        // This URL uses the raw waybill code, while the label above shows the display form. The
        // image is requested at 600 by 200.
        Glide.with(getContext()).load(Ids.URL_CODE + item.getWaybillCode() + "&width=600&height=200").into((ImageView) holder.getView(R.id.iv_waybill_code));


        // Repeated taps are filtered inside openDetail.
        holder.getView(R.id.ll_waybill_item).setOnClickListener(view -> openDetail(item, view));

        //物品信息
        if (item.getGoodList().size() > 0) {
            // With more than two goods, only the first two are listed, with "..." after the second
            // count. An empty list hides the view, which a recycled row may have shown.
            if (item.getGoodList().size() == 1) {
                holder.setText(R.id.tv_waybill_goods, item.getGoodList().get(0).getGoodsName() + " | " + item.getGoodList().get(0).getGoodsCount() + "件");
            } else if (item.getGoodList().size() == 2) {
                holder.setText(R.id.tv_waybill_goods,
                        item.getGoodList().get(0).getGoodsName() + " | " +
                                item.getGoodList().get(0).getGoodsCount() + "件\n" +
                                item.getGoodList().get(1).getGoodsName() + " | " +
                                item.getGoodList().get(1).getGoodsCount() + "件");
            } else if (item.getGoodList().size() > 2) {
                holder.setText(R.id.tv_waybill_goods,
                        item.getGoodList().get(0).getGoodsName() + " | " +
                                item.getGoodList().get(0).getGoodsCount() + "件\n" +
                                item.getGoodList().get(1).getGoodsName() + " | " +
                                item.getGoodList().get(1).getGoodsCount() + "件...");
            }
            holder.setVisible(R.id.tv_waybill_goods, true);
        } else {
            holder.setGone(R.id.tv_waybill_goods, true);
        }

        TextView content = holder.getView(R.id.tv_waybill_state);
        ImageView stateIcon = holder.getView(R.id.iv_waybill_state);
        long time = 0L;

        // Only statuses "1" to "5" are handled; any other value leaves the labels unchanged and
        // shows a blank time. Status "3" hides ll_waybill_code and does not set the
        // tv_waybill_code_label label.
        switch (item.getStatus()) {
            case "1":
                holder.setText(R.id.tv_waybill_state, "待提货");
                holder.setText(R.id.tv_waybill_code_label, "提货码");
                holder.setVisible(R.id.ll_waybill_code, true);
                ScoreUtils.setStateColor(getContext(), content, stateIcon, R.color.color_state_new);
                time = item.getReleaseTime();
                break;
            case "2":
                holder.setText(R.id.tv_waybill_state, "运输中");
                holder.setText(R.id.tv_waybill_code_label, "卸货码");
                holder.setVisible(R.id.ll_waybill_code, true);
                ScoreUtils.setStateColor(getContext(), content, stateIcon, R.color.color_state_in_progress);
                time = item.getShipermentTime();
                break;
            case "3":
                holder.setText(R.id.tv_waybill_state, "已收货");
                holder.setGone(R.id.ll_waybill_code, true);
                ScoreUtils.setStateColor(getContext(), content, stateIcon, R.color.color_state_ended);
                time = item.getRecTime();
                break;
            case "4":
                holder.setText(R.id.tv_waybill_state, "异常");
                holder.setText(R.id.tv_waybill_code_label, "卸货码");
                holder.setVisible(R.id.ll_waybill_code, true);
                ScoreUtils.setStateColor(getContext(), content, stateIcon, R.color.color_state_exception);
                time = item.getLateTime();
                break;
            case "5":
                holder.setText(R.id.tv_waybill_state, "拒收");
                holder.setText(R.id.tv_waybill_code_label, "卸货码");
                holder.setVisible(R.id.ll_waybill_code, true);
                ScoreUtils.setStateColor(getContext(), content, stateIcon, R.color.color_state_done);
                time = item.getAntiTime();
                break;
        }

        TextView tvTime = holder.getView(R.id.tv_waybill_time);
        String text = time == 0 ? "" : simpleDateFormat.format(new Date(time));
        // The time view is always shown, even when its text is blank.
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(text);
    }

    /**
     * Status "3" opens YunDetailActivity2 and every other status opens YunDetailActivity. Both
     * receive the raw waybill code as "carCode" and the status string.
     */
    private void openDetail(YunDanBean.DataBean item, View view) {
        if (RepeatClickFilterUtil.isFastClick()) {
            return;
        }
        Intent intent;
        if (item.getStatus().equals("3")) {
            intent = new Intent(getContext(), YunDetailActivity2.class);
        } else {
            intent = new Intent(getContext(), YunDetailActivity.class);
        }
        intent.putExtra("carCode", item.getWaybillCode());
        intent.putExtra("status", item.getStatus());
        getContext().startActivity(intent);
    }
}
