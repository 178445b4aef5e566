/*
 * Binds the shared messenger fields through MessengerSimpleAdapter.bindMessenger, then adds the
 * remark and registers its button for child clicks.
 */
package com.evdeza.rlqb.biz.police.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.police.bean.MessengerBean;

import java.util.List;

/**
 * One of the officer's own messengers: code, nickname, remark, counts and development date. The
 * remark button's tap reaches the list's OnItemChildClickListener.
 */
public class MessengerInfoAdapter extends BaseQuickAdapter<MessengerBean, BaseViewHolder> {

    public MessengerInfoAdapter(int layoutResId, List<MessengerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessengerBean item) {
        MessengerSimpleAdapter.bindMessenger(helper, item);
        // The remark is wrapped in parentheses, so bz "old" shows "(old)". A null bz would format
        // as "(null)", but the next line hides the view when bz is null or empty.
        helper.setText(R.id.ibm_tv_bz, "(" + item.getBz() + ")");
        helper.setGone(R.id.ibm_tv_bz, !TextUtils.isEmpty(item.getBz()));
        helper.addOnClickListener(R.id.messgeger_bz_tv);
    }
}
