/*
 * Loads each image path string as a network thumbnail into the row's image view. Glide shows a
 * placeholder and a local loading image first, falls back to an error image if the load fails, and
 * cross-fades to the loaded result.
 */
package com.bravavik.outsidelogistics.siji.adapter;

import android.widget.ImageView;

import com.baidu.ocr.ui.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bravavik.baselibrary.constant.Ids;

public class NetImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The constructor is package-private, so only adapters in this package create it, each passing
     * the item layout.
     */
    NetImageAdapter(int res) {
        super(res);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Load the "small_" thumbnail variant of the image file
        String[] pathParts = item.split("/");
        String fileName = pathParts[pathParts.length - 1];
        // "a/b/c.jpg" yields "a/b/small_c.jpg". A path with no slash splits into one part, so
        // "c.jpg" becomes "small_c.jpg". The result is then appended to Ids.URL_PIC.
        String thumbnailPath = item.replace(fileName, "small_" + fileName);
        Glide.with(getContext())
                .load(Ids.URL_PIC + thumbnailPath)
                .placeholder(2131099696)
                .error(2131230979)
                .thumbnail(Glide.with(getContext()).load(2131231047))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.image));
    }
}
