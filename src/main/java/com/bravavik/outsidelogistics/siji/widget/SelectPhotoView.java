/*
 * Shows a three-column photo picker grid whose last cell is an add placeholder, with data holding
 * the entries. initView inflates the layout, attaches an ImagesAdapter and seeds data with the
 * placeholder. addUris and remove edit data in place, then pass the whole list back to the adapter
 * with setList. Callers listen for add and delete taps through the public adapter.
 */
package com.bravavik.outsidelogistics.siji.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.outsidelogistics.siji.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoView extends FrameLayout {
    public List<ImageBean> data = new ArrayList<>();
    public ImagesAdapter adapter;
    Context context;
    RecyclerView recyclerView;

    public SelectPhotoView(@NonNull Context context) {
        this(context, null);
    }

    public SelectPhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectPhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_select_photo, null);
        adapter = new ImagesAdapter(R.layout.item_image);
        recyclerView = inflate.findViewById(R.id.rv_image);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        addView(inflate);

        ImageBean imageBean = new ImageBean();
        imageBean.type = ImageBean.resource;
        imageBean.resourceId = R.drawable.ic_add;
        data.add(imageBean);
        adapter.setList(data);
    }

    public void addUris(List<Uri> uris) {
        //去除+
        data.remove(data.size() - 1);
        for (Uri uri : uris) {
            ImageBean imageBean = new ImageBean();
            imageBean.type = ImageBean.uri;
            imageBean.imageUri = uri;
            data.add(imageBean);
        }
        // The placeholder is only appended while fewer than six entries exist, so a grid holding
        // six photos shows no add cell.
        if (data.size() < 6) {
            ImageBean imageBean = new ImageBean();
            imageBean.type = ImageBean.resource;
            imageBean.resourceId = R.drawable.ic_add;
            data.add(imageBean);
        }
        adapter.setList(data);
    }

    public void remove(int position) {
        //列表已满且没有+时补回+
        if (data.size() >= 6 && data.get(data.size() - 1).resourceId != R.drawable.ic_add) {
            ImageBean imageBean = new ImageBean();
            imageBean.type = ImageBean.resource;
            imageBean.resourceId = R.drawable.ic_add;
            data.add(imageBean);
        }
        data.remove(position);
        adapter.setList(data);
    }
}
