/*
 * Binds each fee row with its amount in 元, its creation time, its fee type, and a nested
 * four-column grid of network thumbnails. The image paths are reordered in chunks of four for the
 * grid, and an unreordered copy is kept for the item and the popup. A grid click resolves the
 * tapped path to its original index and hands the whole copy to the hosting LookPhotoActivity.
 */
package com.bravavik.outsidelogistics.siji.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bravavik.baselibrary.bean.waybillCode.FeiYongBean;
import com.bravavik.outsidelogistics.siji.LookPhotoActivity;
import com.bravavik.outsidelogistics.siji.widget.RtlGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeiYongItemItemAdapter extends BaseQuickAdapter<FeiYongBean.DataBean, BaseViewHolder> {

    public FeiYongItemItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, FeiYongBean.DataBean item) {
        holder.setText(2131362724, item.getMoney() + "元");
        holder.setText(2131362790, item.getCreateTime());

        // Each bind builds its own inner adapter, so thumbnails never carry over between recycled
        // rows.
        RecyclerView rv = holder.getView(2131362477);
        NetImageAdapter adapter = new NetImageAdapter(2131558527);
        rv.setAdapter(adapter);
        RtlGridLayoutManager layoutmanager = new RtlGridLayoutManager(getContext(), 4);
        rv.setLayoutManager(layoutmanager);
       // There is no null check here, so getImgPath must return a list. An empty list only skips
       // the reordering and leaves the grid empty.
       final List<String> currentList = item.getImgPath();
        List<String> newlist = new ArrayList<>(currentList);
        List<String> list = new ArrayList<>();
        if (currentList.size() > 0) {
            int length = currentList.size();
            for (int i = 0; i < length; i += 4) {
                List<String> subList;
                if (i + 4 >= length) {
                    subList = currentList.subList(i, length);
                } else {
                    subList = currentList.subList(i, i + 4);
                }
                // The reversal writes through the subList view into currentList. For five paths
                // a..e the grid gets d,c,b,a,e.
                Collections.reverse(subList);
                list.addAll(subList);
            }

            // newlist was copied before the loop, so this puts the original order back on the
            // item.
            item.setImgPath(newlist);

            adapter.setList(list);
        }
        holder.setText(2131362803, item.getType());

       // The listener captures this bind's list and newlist, so each row's clicks resolve against
       // its own images.
       adapter.setOnItemClickListener((adapter1, view, position) -> {
            showPhotoPopup(list, newlist, adapter1, view, position);
        });
    }

    private void showPhotoPopup(List<String> list, List<String> currentlist, BaseQuickAdapter adapter1, View view, int position) {
        try {
            LookPhotoActivity context = (LookPhotoActivity) getContext();
            // The loop maps the tapped path to its index in the original order, keeping the last
            // match when a path repeats. Exceptions, such as a host activity of another type, are
            // caught and printed.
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
