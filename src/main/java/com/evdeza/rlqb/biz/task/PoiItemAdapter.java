package com.evdeza.rlqb.biz.task;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.b.a.a.a.a_2;
import com.b.a.a.a.c_2;
import com.evdeza.rlqb.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows place items. The first row shows a tip label, and the row at selectedPosition gets a
 * highlighted background.
 */
public class PoiItemAdapter extends a_2<com.amap.api.c.d.c_2, c_2> {
    private Activity activity;
    private WeakReference<Activity> activityRef;
    private int selectedPosition = 0;

    public PoiItemAdapter(Activity activity, int layoutResId, List<com.amap.api.c.d.c_2> data) {
        super(layoutResId, data);
        this.activityRef = new WeakReference<>(activity);
        this.activity = activity;
    }

    @Override
    protected void a(c_2 helper, com.amap.api.c.d.c_2 item) {
        helper.a(R.id.text_title, item.d());

        TextView tv2 = helper.c(R.id.text_title_sub);
        tv2.setText(item.b() + item.a() + item.e());

        TextView viewById = helper.c(R.id.text_title_tip);
        int layoutPosition = helper.e();
        if (layoutPosition == 0) {
            viewById.setVisibility(View.VISIBLE);
        } else {
            viewById.setVisibility(View.GONE);
        }

        // A first row whose c() is "regeo" hides the subtitle and shows only the title.
        if (layoutPosition == 0 && item.c().equals("regeo")) {
            tv2.setVisibility(View.GONE);
        } else {
            tv2.setVisibility(View.VISIBLE);
        }

        helper.c(R.id.poi_item, selectedPosition == layoutPosition ? activity.getResources().getColor(R.color.colorBanTransparent) : activity.getResources().getColor(R.color.white));
        helper.a(R.id.poi_tv_select);
    }

    /**
     * Only stores the index. Rows must be rebound for the new highlight to show.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
