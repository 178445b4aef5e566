/*
 * Sets only the messenger code on each row. The layout id and the backing list come from the
 * caller. Every bind sets the code again, so a recycled row shows the current record.
 */
package com.evdeza.rlqb.biz.police.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.police.bean.DevelopingMessengerBean;

import java.util.List;

/**
 * One messenger the officer has asked to develop, shown by messenger code.
 */
public class DevelopingMessengerAdapter extends BaseQuickAdapter<DevelopingMessengerBean.RecordsBean, BaseViewHolder> {

    public DevelopingMessengerAdapter(int layoutResId, List<DevelopingMessengerBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DevelopingMessengerBean.RecordsBean item) {
        helper.setText(R.id.idm_tv_userCode, item.getUser_code());
    }
}
