/*
 * Binds each abnormal-event row with a reason description, a late time, optional content text, and
 * a nested four-column grid of network thumbnails. The image paths are reordered in chunks of four
 * for the grid, and an unreordered copy is saved on the item and used for the popup. A thumbnail
 * click maps the tapped path back to its original index and asks the hosting LookPhotoActivity to
 * show the photo popup.
 */
package com.bravavik.outsidelogistics.siji.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bravavik.baselibrary.bean.waybillCode.YiChangBean;
import com.bravavik.outsidelogistics.siji.LookPhotoActivity;
import com.bravavik.outsidelogistics.siji.widget.RtlGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YiChangAdapter extends BaseQuickAdapter<YiChangBean.DataBean, BaseViewHolder> {
    public YiChangAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, YiChangBean.DataBean item) {
        holder.setText(2131362758, item.getReasonDes());
        holder.setText(2131362790, item.getLateTime());

        // Content text is set only when non-empty. A recycled row whose item has no content
        // therefore keeps whatever text that view held before.
        if (!TextUtils.isEmpty(item.getConent())) {
            holder.setText(2131362691, item.getConent());
        }

        // A fresh inner adapter and layout manager per bind keep one row's images from leaking
        // into another.
        RecyclerView rv = holder.getView(2131362477);
        NetImageAdapter adapter = new NetImageAdapter(2131558527);
        rv.setAdapter(adapter);
        RtlGridLayoutManager layoutmanager = new RtlGridLayoutManager(getContext(), 4);
        rv.setLayoutManager(layoutmanager);
        List<String> imgPath = item.getImgPath();
        List<String> currentlist = new ArrayList<>();
        List<String> list = new ArrayList<>();
        // A null or empty path list leaves both lists empty. The grid then shows nothing, and no
        // click can reach the popup.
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
                // The reversal writes through the subList view into imgPath. Nine paths a..i
                // become d,c,b,a,h,g,f,e,i: two full chunks reversed and a final chunk of one.
                Collections.reverse(subList);
                list.addAll(subList);
                m += 4;
            }

            // Puts the copy taken before reordering back on the item, so the item keeps its
            // original order.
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
            // The tapped path is resolved to its index in the original order, and the last match
            // wins if paths repeat. Any exception, including a host of another activity type, is
            // caught and printed.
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
