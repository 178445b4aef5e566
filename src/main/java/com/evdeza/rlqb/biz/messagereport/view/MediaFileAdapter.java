package com.evdeza.rlqb.biz.messagereport.view;

import android.app.Activity;
import android.widget.ImageView;

import com.b.a.a.a.a_2;
import com.b.a.a.a.c_2;
import com.bumptech.glide.Glide;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Adapter for report attachments; the item's type decides which thumbnail is loaded into the image
 * view.
 */
public class MediaFileAdapter extends a_2<MediaFileBean, c_2> {

    /**
     * Held weakly so the adapter does not keep the activity alive after it is finished.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Read on every bind, so a change shows only on rows bound after it is set.
     */
    private boolean removeEnabled = true;

    public MediaFileAdapter(int layoutResId, List<MediaFileBean> list, Activity ctx) {
        super(layoutResId, list);
        this.activityRef = new WeakReference<>(ctx);
    }

    @Override
    protected void a(c_2 helper, MediaFileBean item) {
        ImageView imageView = helper.c(R.id.imf_iv_img);
        int type = item.getType();

        helper.b(R.id.imf_iv_img, true);
        helper.b(R.id.imf_cl_remove, removeEnabled);
        helper.b(R.id.imf_iv_pause, false);
        helper.a(R.id.imf_cl_remove);

        // Any type outside 0 to 3 leaves the image view as this pass found it.
        switch (type) {
            case 1: // image
                Glide.with(activityRef.get()).load(item.getUrl()).into(imageView);
                break;
            case 2: // audio
                Glide.with(activityRef.get()).load(R.drawable.audio_default).into(imageView);
                break;
            case 3: // video
                // Overrides the false for this id set above; that reset runs for every row, so
                // recycled rows never keep a video's setting.
                helper.b(R.id.imf_iv_pause, true);
                Glide.with(activityRef.get()).load(item.getUrl()).into(imageView);
                break;
            case 0: // file
                helper.b(R.id.imf_cl_remove, removeEnabled);
                helper.d(R.id.imf_iv_img, R.drawable.ic_file_64);
                break;
            default:
        }
    }

    public void setRemoveEnabled(boolean removeEnabled) {
        this.removeEnabled = removeEnabled;
    }
}
