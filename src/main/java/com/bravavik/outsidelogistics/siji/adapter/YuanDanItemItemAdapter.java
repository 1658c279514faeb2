/*
 * Binds each waybill row in a paged list, since the adapter implements LoadMoreModule. Each row
 * shows its route, parties, optional planned times, up to two goods lines, a code image loaded by
 * Glide, and a status section. The status string picks the status text, the code label, the
 * colors, and which timestamp fills the time view. Tapping the row's clickable area calls
 * openDetail, which filters repeat taps and starts one of two detail activities chosen by status.
 * All times are epoch milliseconds formatted by the one shared formatter.
 */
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YuanDanItemItemAdapter extends BaseQuickAdapter<YunDanBean.DataBean, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * Created once per adapter with the pattern yyyy-MM-dd HH:mm in the device's default locale.
     * It is reused for every time shown in every row.
     */
    private final SimpleDateFormat simpleDateFormat;

    public YuanDanItemItemAdapter(int layoutResId) {
        super(layoutResId);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    @Override
    protected void convert(BaseViewHolder holder, YunDanBean.DataBean item) {
        holder.setText(2131362743, "运单号：" + item.getWaybillCodeDisplay())
                .setText(2131362777, item.getPickupCity())
                .setText(2131362760, item.getUnloadCity())
                .setText(2131362779, item.getShippingName())
                .setText(2131362762, item.getReceiverName());

        // A time of 0 means unset and hides the view. Both branches set visibility because a
        // recycled holder may still have the view hidden, or shown, from an earlier item.
        if (item.getAllocationTime() == 0) {
            holder.setGone(2131362780, true);
        } else {
            holder.setGone(2131362780, false);
            // The value is taken as milliseconds since the epoch, so 0 would format as the epoch
            // itself. That is why 0 is treated as unset just above.
            holder.setText(2131362780, "预提：" + simpleDateFormat.format(new Date(item.getAllocationTime())));
        }
        if (item.getAppTime() == 0) {
            holder.setGone(2131362763, true);
        } else {
            holder.setGone(2131362763, false);
            holder.setText(2131362763, "预卸：" + simpleDateFormat.format(new Date(item.getAppTime())));
        }

        // The image URL is Ids.URL_CODE followed by the raw waybill code, not the display form
        // shown in the text, plus a requested width of 600 and height of 200.
        Glide.with(getContext()).load(Ids.URL_CODE + item.getWaybillCode() + "&width=600&height=200").into((ImageView) holder.getView(2131362209));


        // The listener captures this bind's item, so a recycled holder always opens the item it
        // currently shows.
        holder.getView(2131362497).setOnClickListener(view -> openDetail(item, view));

        //物品信息
        if (item.getGoodList().size() > 0) {
            // With more than two goods, only the first two are listed, with "..." after the second
            // count. An empty list hides the view, which a recycled row may have shown.
            if (item.getGoodList().size() == 1) {
                holder.setText(2131362713, item.getGoodList().get(0).getGoodsName() + " | " + item.getGoodList().get(0).getGoodsCount() + "件");
            } else if (item.getGoodList().size() == 2) {
                holder.setText(2131362713,
                        item.getGoodList().get(0).getGoodsName() + " | " +
                                item.getGoodList().get(0).getGoodsCount() + "件\n" +
                                item.getGoodList().get(1).getGoodsName() + " | " +
                                item.getGoodList().get(1).getGoodsCount() + "件");
            } else if (item.getGoodList().size() > 2) {
                holder.setText(2131362713,
                        item.getGoodList().get(0).getGoodsName() + " | " +
                                item.getGoodList().get(0).getGoodsCount() + "件\n" +
                                item.getGoodList().get(1).getGoodsName() + " | " +
                                item.getGoodList().get(1).getGoodsCount() + "件...");
            }
            // setVisible undoes a setGone left by an earlier bind of this holder. getGoodList must
            // not return null, because size is read on it directly.
            holder.setVisible(2131362713, true);
        } else {
            holder.setGone(2131362713, true);
        }

        TextView content = holder.getView(2131362744);
        ImageView stateIcon = holder.getView(2131362216);
        long time = 0L;

        // There is no default branch. A status outside "1" to "5" leaves the status text, code
        // label, code section and colors as the holder last had them, and time stays 0, so the
        // time view shows blank.
        switch (item.getStatus()) {
            case "1":
                holder.setText(2131362744, "待提货");
                // Status "1" labels the code section as a pickup code. Statuses "2", "4" and "5"
                // label it as an unloading code.
                holder.setText(2131362504, "提货码");
                holder.setVisible(2131362279, true);
                ScoreUtils.setStateColor(getContext(), content, stateIcon, 2131099817);
                // Each status picks its own timestamp: release for "1", shipment for "2", receipt
                // for "3", late for "4" and anti for "5".
                time = item.getReleaseTime();
                break;
            case "2":
                holder.setText(2131362744, "运输中");
                holder.setText(2131362504, "卸货码");
                holder.setVisible(2131362279, true);
                ScoreUtils.setStateColor(getContext(), content, stateIcon, 2131099790);
                time = item.getShipermentTime();
                break;
            case "3":
                holder.setText(2131362744, "已收货");
                // Only "3" hides the code section, and it leaves the code label as it was.
                holder.setGone(2131362279, true);
                ScoreUtils.setStateColor(getContext(), content, stateIcon, 2131099788);
                time = item.getRecTime();
                break;
            case "4":
                holder.setText(2131362744, "异常");
                holder.setText(2131362504, "卸货码");
                holder.setVisible(2131362279, true);
                ScoreUtils.setStateColor(getContext(), content, stateIcon, 2131099795);
                time = item.getLateTime();
                break;
            case "5":
                holder.setText(2131362744, "拒收");
                holder.setText(2131362504, "卸货码");
                holder.setVisible(2131362279, true);
                ScoreUtils.setStateColor(getContext(), content, stateIcon, 2131099792);
                time = item.getAntiTime();
                break;
        }

        TextView tvTime = holder.getView(2131362872);
        // A time of 0 gives empty text, but the view stays visible, so the row keeps its space.
        String text = time == 0 ? "" : simpleDateFormat.format(new Date(time));
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(text);
    }

    private void openDetail(YunDanBean.DataBean item, View view) {
        // Taps that RepeatClickFilterUtil reports as too quick after the previous one are dropped,
        // so a double tap does not start two activities.
        if (RepeatClickFilterUtil.isFastClick()) {
            return;
        }
        Intent intent;
        // Status "3", shown as 已收货 in convert, opens YunDetailActivity2, and every other status
        // opens YunDetailActivity. Both get the raw waybill code as carCode and the status string.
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
