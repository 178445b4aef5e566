/*
 * Shows a list of District items, one row per item from the given layout, with each item's name in
 * the ir_tv_title text view; RegisterActivity uses it for the district list in its region sheet.
 */
package com.evdeza.rlqb.biz.login;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.login.bean.District;

import java.util.List;

/**
 * 区域列表的适配器
 */
public class DistrictAdapter extends BaseQuickAdapter<District, BaseViewHolder> {

    public DistrictAdapter(int layoutResId, List<District> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, District item) {
        helper.setText(R.id.ir_tv_title, item.getName());
    }
}
