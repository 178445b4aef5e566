package com.evdeza.rlqb.biz.task;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows place items. The first row shows a tip label, and the row at selectedPosition gets a
 * highlighted background.
 */
public class PoiItemAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    private Activity activity;
    private WeakReference<Activity> activityRef;
    private int selectedPosition = 0;

    public PoiItemAdapter(Activity activity, int layoutResId, List<PoiItem> data) {
        super(layoutResId, data);
        this.activityRef = new WeakReference<>(activity);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.text_title, item.getTitle());

        TextView tv2 = helper.getView(R.id.text_title_sub);
        tv2.setText(item.getCityName() + item.getAdName() + item.getSnippet());

        TextView viewById = helper.getView(R.id.text_title_tip);
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition == 0) {
            viewById.setVisibility(View.VISIBLE);
        } else {
            viewById.setVisibility(View.GONE);
        }

        // A first row whose poi id is "regeo" hides the subtitle and shows only the title.
        if (layoutPosition == 0 && item.getPoiId().equals("regeo")) {
            tv2.setVisibility(View.GONE);
        } else {
            tv2.setVisibility(View.VISIBLE);
        }

        helper.setBackgroundColor(R.id.poi_item, selectedPosition == layoutPosition ? activity.getResources().getColor(R.color.colorBanTransparent) : activity.getResources().getColor(R.color.white));
        helper.addOnClickListener(R.id.poi_tv_select);
    }

    /**
     * Only stores the index. Rows must be rebound for the new highlight to show.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
