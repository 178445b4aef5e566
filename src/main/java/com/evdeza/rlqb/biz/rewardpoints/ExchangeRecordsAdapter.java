/*
 * Renders each ExchangeRecordBean into one row of the given layout by writing its date, name,
 * count and point text into four TextViews found by id.
 */
package com.evdeza.rlqb.biz.rewardpoints;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.rewardpoints.bean.ExchangeRecordBean;

import java.util.List;

public class ExchangeRecordsAdapter extends BaseQuickAdapter<ExchangeRecordBean,BaseViewHolder> {

    public ExchangeRecordsAdapter(int layoutResId,  List<ExchangeRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert( BaseViewHolder helper,  ExchangeRecordBean item) {
        helper.setText(R.id.ier_tv_date, item.getDate());
        helper.setText(R.id.ier_tv_name, item.getName());
        // The count follows a multiplication sign, so a record with count 3 shows ×3.
        helper.setText(R.id.ier_tv_count, "×"+item.getCount());
        helper.setText(R.id.ier_tv_point, item.getPoint());
    }
}
