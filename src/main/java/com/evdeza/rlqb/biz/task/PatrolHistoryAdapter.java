package com.evdeza.rlqb.biz.task;

import com.b.a.a.a.a_2;
import com.b.a.a.a.c_2;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.task.bean.PatrolHistoryBean;
import com.evdeza.rlqb.util.ErrorHandler;

import java.util.List;

/**
 * Binds one patrol record: the creation date, then mileage and duration, each passed through
 * ErrorHandler.format after a fixed label.
 */
public class PatrolHistoryAdapter extends a_2<PatrolHistoryBean.RecordsBean, c_2> {

    public PatrolHistoryAdapter(int layoutResId, List<PatrolHistoryBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(c_2 helper, PatrolHistoryBean.RecordsBean item) {
        helper.a(R.id.iph_tv_date, item.getCreateDate());
        helper.a(R.id.iph_tv_mileage, "\u91cc\u7a0b\uff1a" + ErrorHandler.format(item.getMileage()));
        helper.a(R.id.iph_tv_duration, "\u65f6\u957f\uff1a" + ErrorHandler.format(item.getTimeLength()));
    }
}
