/*
 * Lists map POIs, each showing a title and a subtitle made from city name, ad name and snippet
 * joined with no separator. The first row shows a tip view, and the row at selectedPosition gets a
 * tinted background. The owner moves the highlight with setSelectedPosition and receives taps on
 * each row's select button as child clicks.
 */
package com.evdeza.rlqb.biz.task;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;

import java.util.List;

public class PoiItemAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    private Activity activity;
    /**
     * Starts at 0, so the first row is highlighted until the owner picks another; changing it does
     * not redraw rows by itself.
     */
    private int selectedPosition = 0;

    public PoiItemAdapter(Activity activity, int layoutResId, List<PoiItem> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.text_title, item.getTitle());

        TextView subtitleView = helper.getView(R.id.text_title_sub);
        subtitleView.setText(item.getCityName() + item.getAdName() + item.getSnippet());

        TextView tipView = helper.getView(R.id.text_title_tip);
        // Layout position is used, so the tip and highlight follow a row's place in the list, not
        // a particular POI.
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition == 0) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }

        // A first row whose poi id is "regeo" hides the subtitle and shows only the title.
        if (layoutPosition == 0 && item.getPoiId().equals("regeo")) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
        }

        // The selected row gets the translucent colour and every other row white, so recycled rows
        // lose an old highlight.
        helper.setBackgroundColor(R.id.poi_item, selectedPosition == layoutPosition ? activity.getResources().getColor(R.color.colorBanTransparent) : activity.getResources().getColor(R.color.white));
        // Registers the select button so the owner's child-click listener gets its taps.
        helper.addOnClickListener(R.id.poi_tv_select);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
