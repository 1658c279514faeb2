/*
 * Binds ImageBean items into a BaseQuickAdapter grid with Glide and relays taps to a
 * SelectPhotoViewItemClickListener set by the owner. convert picks the image source by the bean's
 * type and shows a delete button on every item except the ic_add placeholder. Item taps are routed
 * through the adapter itself, which the constructor registers as its own item click listener. Both
 * kinds of tap are dropped silently while no listener is set.
 */
package com.bravavik.outsidelogistics.siji.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.ocr.ui.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class ImagesAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder>
        implements OnItemClickListener {
    private SelectPhotoViewItemClickListener listener;

    ImagesAdapter(int layoutResId) {
        super(layoutResId);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImageBean imageBean) {
        ImageView imageView = baseViewHolder.getView(R.id.image);
        RequestBuilder<Drawable> load;
        // Memory and net beans both load from path; only the net case leaves the view's current
        // scale type unchanged, while the other three force CENTER_CROP.
        switch (imageBean.type) {
            case ImageBean.memory:
                load = Glide.with(getContext()).load(imageBean.path);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                load.into(imageView);
                break;
            case ImageBean.resource:
                load = Glide.with(getContext()).load(imageBean.resourceId);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                load.into(imageView);
                break;
            case ImageBean.uri:
                load = Glide.with(getContext()).load(imageBean.imageUri);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                load.into(imageView);
                break;
            case ImageBean.net:
                load = Glide.with(getContext()).load(imageBean.path);
                load.into(imageView);
                break;
        }

        ImageView deleteView = baseViewHolder.getView(com.bravavik.outsidelogistics.siji.R.id.cancelImage);
        // The add placeholder is recognised only by its resourceId, so any bean whose resourceId
        // equals ic_add also hides its delete button.
        deleteView.setVisibility(imageBean.resourceId == com.bravavik.outsidelogistics.siji.R.drawable.ic_add ? View.GONE : View.VISIBLE);
        deleteView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the button is clicked, not captured at bind time, so
                // it stays correct after earlier items are removed.
                listener.onItemDeleteClick(ImagesAdapter.this, baseViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
        if (listener != null) {
            listener.onItemClick(adapter, view, position);
        }
    }

    public void setSelectPhotoViewItemClickListener(SelectPhotoViewItemClickListener listener) {
        this.listener = listener;
    }

    public interface SelectPhotoViewItemClickListener {
        void onItemDeleteClick(BaseQuickAdapter adapter, int position);
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
