/*
 * Pages through a fixed array of local drawable resource ids, one page per id, with each page a
 * new ImageView that uses the resource as its background. instantiateItem returns that view itself
 * as the page key. This is why isViewFromObject compares the view with the key directly and
 * destroyItem casts the key back to a View to remove it.
 */
package com.bravavik.outsidelogistics.siji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import org.jetbrains.annotations.NotNull;

public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final int[] resourceIds;

    public ImagePagerAdapter(Context context, int[] resourceIds) {
        this.resourceIds = resourceIds;
        this.context = context;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return resourceIds.length;
    }

    @Override
    @NotNull
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(resourceIds[position]);

        // The index passed to addView only sets child order inside the container. The pager finds
        // pages through the returned key.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, @NotNull Object object) {
        return view.equals(object);
    }
}
