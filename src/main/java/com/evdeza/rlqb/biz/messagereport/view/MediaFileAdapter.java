/*
 * Binds each media attachment row of a RecyclerView: the thumbnail, the remove control and a play
 * overlay are reset on every bind, and then the item's numeric type picks what the thumbnail
 * shows. Glide loads images and video frames from the item URL into one ImageView, audio gets a
 * fixed drawable, and plain files get a fixed background after any pending load is cleared.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class MediaFileAdapter extends BaseQuickAdapter<MediaFileBean, BaseViewHolder> {

    /**
     * Held weakly so the adapter does not keep the Activity alive; every Glide call reads it
     * through get().
     */
    private WeakReference<Activity> activityRef;

    /**
     * Shows the remove control when true; the default is shown.
     */
    private boolean removeEnabled = true;

    public MediaFileAdapter(int layoutResId, List<MediaFileBean> list, Activity activity) {
        super(layoutResId, list);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaFileBean item) {
        ImageView imageView = helper.getView(R.id.imf_iv_img);
        int type = item.getType();

        // Every view state is set on every bind because rows are recycled; the pause overlay
        // starts hidden and only type 3 shows it again.
        helper.setGone(R.id.imf_iv_img, true);
        helper.setGone(R.id.imf_cl_remove, removeEnabled);
        helper.setGone(R.id.imf_iv_pause, false);
        // Clicks on the remove control are reported through the adapter's item-child click
        // callback rather than the row click.
        helper.addOnClickListener(R.id.imf_cl_remove);

        switch (type) {
            case 1: // image
                Glide.with(activityRef.get()).load(item.getUrl()).into(imageView);
                break;
            case 2: // audio
                Glide.with(activityRef.get()).load(R.drawable.audio_default).into(imageView);
                break;
            case 3: // video
                helper.setGone(R.id.imf_iv_pause, true);
                Glide.with(activityRef.get()).load(item.getUrl()).into(imageView);
                break;
            case 0: // file
                // A recycled row may still hold, or still be loading, the picture of its last item.
                Glide.with(activityRef.get()).clear(imageView);
                helper.setGone(R.id.imf_cl_remove, removeEnabled);
                helper.setBackgroundRes(R.id.imf_iv_img, R.drawable.ic_file_64);
                break;
            default:
        }
    }

    /**
     * Affects only rows bound after the call; nothing here redraws rows already on screen.
     */
    public void setRemoveEnabled(boolean removeEnabled) {
        this.removeEnabled = removeEnabled;
    }
}
