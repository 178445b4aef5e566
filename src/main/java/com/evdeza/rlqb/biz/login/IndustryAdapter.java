/*
 * Shows IndustryBean items, putting each name into ir_tv_title. It uses the same row layout and
 * text view id as the district list, so RegisterActivity can swap the two adapters on one
 * RecyclerView.
 */
package com.evdeza.rlqb.biz.login;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.login.bean.IndustryBean;

import java.util.List;

/**
 * 公交分局下的具体行业
 */
public class IndustryAdapter extends BaseQuickAdapter<IndustryBean, BaseViewHolder> {

    public IndustryAdapter(int layoutResId, List<IndustryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndustryBean item) {
        helper.setText(R.id.ir_tv_title, item.getName());
    }
}
