package com.evdeza.rlqb.biz.task;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.task.bean.PatrolHistoryBean;
import com.evdeza.rlqb.util.ErrorHandler;

import java.util.List;

/**
 * Binds one patrol record: the creation date, then mileage and duration, each passed through
 * ErrorHandler.formatDistance or formatDuration after a fixed label.
 */
public class PatrolHistoryAdapter extends BaseQuickAdapter<PatrolHistoryBean.RecordsBean, BaseViewHolder> {

    public PatrolHistoryAdapter(int layoutResId, List<PatrolHistoryBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolHistoryBean.RecordsBean item) {
        helper.setText(R.id.iph_tv_date, item.getCreateDate());
        helper.setText(R.id.iph_tv_mileage, "\u91cc\u7a0b\uff1a" + ErrorHandler.formatDistance(item.getMileage()));
        helper.setText(R.id.iph_tv_duration, "\u65f6\u957f\uff1a" + ErrorHandler.formatDuration(item.getTimeLength()));
    }
}
