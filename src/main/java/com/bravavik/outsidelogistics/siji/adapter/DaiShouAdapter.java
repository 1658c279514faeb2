/*
 * Binds each collection row with its creation time, its amount with a 元 suffix, and a nested
 * four-column grid of network thumbnails drawn by NetImageAdapter. convert reorders the image
 * paths in chunks of four for the grid and keeps a copy in the original order. Grid clicks go to
 * showPhotoPopup, which maps the tapped thumbnail back to its index in that copy and asks the
 * hosting LookPhotoActivity to open its photo popup.
 */
package com.bravavik.outsidelogistics.siji.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bravavik.baselibrary.bean.waybillCode.DaiShouKuanBean;
import com.bravavik.outsidelogistics.siji.LookPhotoActivity;
import com.bravavik.outsidelogistics.siji.widget.RtlGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DaiShouAdapter extends BaseQuickAdapter<DaiShouKuanBean.DataBean, BaseViewHolder> {
    public DaiShouAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, DaiShouKuanBean.DataBean item) {
        // A new NetImageAdapter and layout manager are made on every bind, so a recycled row never
        // shows the previous item's images.
        RecyclerView rv = helper.getView(2131362477);
        NetImageAdapter adapter = new NetImageAdapter(2131558527);
        rv.setAdapter(adapter);
        RtlGridLayoutManager layoutmanager = new RtlGridLayoutManager(getContext(), 4);
        rv.setLayoutManager(layoutmanager);
        helper.setText(2131362790, item.getCreateTime());
        helper.setText(2131362724, item.getMoney() + "元");
        List<String> currentlist = new ArrayList<>();
        List<String> imgPath = item.getImgPath();
        List<String> list = new ArrayList<>();
        // A null or empty path list skips setList, so the nested grid stays empty and its click
        // listener never fires.
        if (imgPath != null && imgPath.size() > 0) {
            currentlist.addAll(imgPath);
            int size = imgPath.size();
            int m = 0;
            while (m < size) {
                List<String> subList;
                if ((m + 4) >= size) {
                    subList = imgPath.subList(m, size);
                } else {
                    subList = imgPath.subList(m, m + 4);
                }
                // subList is a view, so reversing it writes into imgPath itself. For six paths
                // a..f, list becomes d,c,b,a,f,e, while currentlist, copied before the loop, keeps
                // a..f.
                Collections.reverse(subList);
                list.addAll(subList);
                m += 4;
            }

            // Stores the copy made before the reversal back on the item, so the item again holds
            // its paths in their original order.
            item.setImgPath(currentlist);
            adapter.setList(list);
        }
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            showPhotoPopup(list, currentlist, adapter1, view, position);
        });
    }

    private void showPhotoPopup(List list, List<String> currentlist, BaseQuickAdapter adapter1, View view, int position) {
        try {
            LookPhotoActivity context = (LookPhotoActivity) getContext();
            // position indexes the reordered list. The loop finds the same path in the original
            // order, and with duplicate paths the last match wins. Any failure, such as a host
            // that is not a LookPhotoActivity, is caught and printed, and no popup opens.
            String url = (String) list.get(position);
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
