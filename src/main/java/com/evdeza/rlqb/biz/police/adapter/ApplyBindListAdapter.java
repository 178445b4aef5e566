/*
 * Fills a row from one record. The code and nickname are set on every bind, so a recycled row
 * never keeps an older record's text. addOnClickListener registers both buttons, so
 * BaseQuickAdapter passes their taps with the row position to the child-click listener, which must
 * tell accept from reject by view id.
 */
package com.evdeza.rlqb.biz.police.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.police.bean.ApplyBindListBean;

import java.util.List;

/**
 * One messenger waiting for bind review: code, nickname and the accept and reject buttons, whose
 * taps reach the list's OnItemChildClickListener.
 */
public class ApplyBindListAdapter extends BaseQuickAdapter<ApplyBindListBean.RecordsBean, BaseViewHolder> {

    public ApplyBindListAdapter(int layoutResId, List<ApplyBindListBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyBindListBean.RecordsBean item) {
        helper.setText(R.id.iabm_tv_userCode, item.getUser_code());
        helper.setText(R.id.iabm_tv_nickName, item.getNick_Name());
        helper.addOnClickListener(R.id.iabm_tv_accept);
        helper.addOnClickListener(R.id.iabm_tv_defuse);
    }
}
