/*
 * Fills one row of the points list per record, showing its name, its creation date and its score
 * with a sign.
 */
package com.evdeza.rlqb.biz.rewardpoints;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.rewardpoints.bean.RewardPointsListBean;

import java.util.List;

public class RewardPointsAdapter extends BaseQuickAdapter<RewardPointsListBean.RecordsBean,BaseViewHolder> {

    public RewardPointsAdapter(int layoutResId,  List<RewardPointsListBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert( BaseViewHolder helper,  RewardPointsListBean.RecordsBean item) {
        helper.setText(R.id.imrp_tv_source,item.getName());
        helper.setText(R.id.imrp_tv_date,item.getCreateDate());
        // Only positive scores get an added plus sign; negatives already carry their minus and
        // zero is shown bare, so 5 becomes +5, -3 stays -3 and 0 stays 0.
        helper.setText(R.id.imrp_tv_points, item.getScore() > 0 ? "+" + item.getScore() : "" + item.getScore());
    }
}
