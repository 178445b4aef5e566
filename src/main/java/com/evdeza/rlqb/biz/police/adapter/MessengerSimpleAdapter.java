/*
 * Fills one messenger row: convert puts the shared fields in through bindMessenger, then hides the
 * two remark views, so this row never shows a remark. bindMessenger is static and package-visible,
 * so any class in this package can fill the same views from a MessengerBean.
 */
package com.evdeza.rlqb.biz.police.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.police.bean.MessengerBean;

import java.util.List;

/**
 * One messenger of the whole list: code, nickname, counts and development date, without the
 * officer's remark or the remark button.
 */
public class MessengerSimpleAdapter extends BaseQuickAdapter<MessengerBean, BaseViewHolder> {

    public MessengerSimpleAdapter(int layoutResId, List<MessengerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessengerBean item) {
        bindMessenger(helper, item);
        helper.setGone(R.id.ibm_tv_bz, false);
        helper.setGone(R.id.messgeger_bz_tv, false);
    }

    /**
     * The fields both messenger rows show, laid out as on the messenger's detail header.
     */
    static void bindMessenger(BaseViewHolder helper, MessengerBean item) {
        // A null or empty nickname becomes "", so a messenger with code 1001 and no nickname reads
        // "1001  " and never "1001  null".
        String name = TextUtils.isEmpty(item.getNickName()) ? "" : item.getNickName();
        helper.setText(R.id.ibm_tv_name, item.getUserCode() + "  " + name);
        // The counts get + "" because an int passed to setText would be taken as a string resource
        // id.
        helper.setText(R.id.ibm_tv_reportCount, item.getReportCount() + "");
        helper.setText(R.id.ibm_tv_acceptCount, item.getAcceptCount() + "");
        helper.setText(R.id.ibm_tv_awardCount, item.getAwardCount() + "");
        helper.setText(R.id.ibm_tv_score, item.getScore() + "");
        helper.setText(R.id.ibm_tv_date, item.getCreateDate());
    }
}
