/*
 * Binds each receipt row with its receipt time and a nested four-column grid of network thumbnails
 * of the pick images. The paths are reordered in chunks of four for display, and an unreordered
 * copy is stored back on the item. On a thumbnail click, the tapped path is looked up in that copy
 * and the copy and index are passed to the hosting activity's popup.
 */
package com.bravavik.outsidelogistics.siji.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bravavik.baselibrary.bean.waybillCode.HuiDanBean;
import com.bravavik.outsidelogistics.siji.LookPhotoActivity;
import com.bravavik.outsidelogistics.siji.activity.LookHuiDanActivity;
import com.bravavik.outsidelogistics.siji.widget.RtlGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HuiDanAdapter extends BaseQuickAdapter<HuiDanBean.DataBean, BaseViewHolder> {
    public HuiDanAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuiDanBean.DataBean item) {
        helper.setText(2131362790, item.getReceiptTime());
        // The grid's adapter and layout manager are rebuilt on every bind, so a recycled row shows
        // only this item's images.
        RecyclerView rv = helper.getView(2131362477);
        NetImageAdapter adapter = new NetImageAdapter(2131558527);
        rv.setAdapter(adapter);
        RtlGridLayoutManager layoutmanager = new RtlGridLayoutManager(getContext(), 4);
        rv.setLayoutManager(layoutmanager);
        List<String> pickImg = item.getPickImg();
        // The copy is taken before the reversal below changes pickImg. pickImg has no null check,
        // so it must be a list.
        List<String> currentlist = new ArrayList<>(pickImg);
        List<String> list = new ArrayList<>();
        if (pickImg.size() > 0) {
            int size = pickImg.size();
            int m = 0;
            while (m < size) {
                List<String> subList;
                if ((m + 4) >= size) {
                    subList = pickImg.subList(m, size);
                } else {
                    subList = pickImg.subList(m, m + 4);
                }
                // Four paths a..d form a single chunk, because m+4 equals size, and they come out
                // d,c,b,a. A fifth path e would start a second chunk and stay last.
                Collections.reverse(subList);
                list.addAll(subList);
                m += 4;
            }
            // Restores the pre-reversal order on the item, because the loop above reordered the
            // list it returned.
            item.setPickImg(currentlist);
            adapter.setList(list);
        }


        adapter.setOnItemClickListener((adapter1, view, position) -> {
            showPhotoPopup(list, currentlist, adapter1, view, position);
        });

    }

    private void showPhotoPopup(List<String> list, List<String> currentlist, BaseQuickAdapter adapter1, View view, int position) {
        try {
            // The host must be a LookHuiDanActivity, which this assignment shows is a
            // LookPhotoActivity. Any other host throws ClassCastException, which is caught and
            // printed, and no popup appears.
            LookPhotoActivity context = (LookHuiDanActivity) getContext();
            // The path comes from the displayed order and is matched against the original order.
            // With duplicate paths, the last match wins.
            String url = list.get(position);
            for (int i = 0; i < currentlist.size(); i++) {
                if (url.equals(currentlist.get(i))) {
                    position = i;
                }
            }
            context.showPopWindow(currentlist, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
