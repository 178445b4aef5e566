/*
 * Feeds a ViewPager one zoomable image per URL, loading each with Glide and showing a gray
 * placeholder while it downloads. Pages are created and added to the container on demand, and
 * removed when the pager drops them. Each page's key object is the view itself.
 */
package com.evdeza.rlqb.biz.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.ZoomImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Held weakly, so the adapter does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef;
    private List<String> urls;

    public ImagePagerAdapter(Activity activity, List<String> urls) {
        this.urls = urls;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZoomImageView imageView = new ZoomImageView(activityRef.get());
        Glide
                .with(activityRef.get())
                .load(urls.get(position))
                .placeholder(R.drawable.ic_placeholder_gray)
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view it added as that page's key.
        return view == object;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

}
