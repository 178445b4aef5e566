/*
 * Renders each shipping address into one row, writing the phone, the recipient behind a fixed
 * receiver label, and the address text into three TextViews found by id.
 */
package com.evdeza.rlqb.biz.rewardpoints;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.rewardpoints.bean.ShippingAddressBean;

import java.util.List;

public class ShippingAddressAdapter extends BaseQuickAdapter<ShippingAddressBean,BaseViewHolder> {

    public ShippingAddressAdapter(int layoutResId,  List<ShippingAddressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert( BaseViewHolder helper,  ShippingAddressBean item) {
        helper.setText(R.id.isa_tv_phone, item.getPhone());
        // Only the recipient gets a label; phone and address are shown as they are.
        helper.setText(R.id.isa_tv_people, "接收人："+item.getPeople());
        helper.setText(R.id.isa_tv_address, item.getAddress());
    }
}
