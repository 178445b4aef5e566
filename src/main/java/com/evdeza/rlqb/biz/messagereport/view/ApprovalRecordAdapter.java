/*
 * Binds one approval record into a list row: the creation date is shown as is, the integer operate
 * code becomes a fixed status label, and the status, person and reason text views are each shown
 * only when their text is non-empty. Rows are recycled, so visibility is set in both branches on
 * every bind, not only hidden when empty.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.messagereport.bean.ApprovalRecordBean;

import java.util.List;

public class ApprovalRecordAdapter extends BaseQuickAdapter<ApprovalRecordBean, BaseViewHolder> {
    public ApprovalRecordAdapter(int layoutResId, List<ApprovalRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalRecordBean item) {
        helper.setText(R.id.iar_tv_date, item.getCreateDate());

        // Codes 1 to 6 each map to one label; any other code, such as 0 or 7, leaves status null,
        // and the emptiness check below then hides the status view.
        String status = null;
        switch (item.getOperate()) {
            case 1:
                status = "已初审";
                break;
            case 2:
                status = "被退回";
                break;
            case 3:
                status = "已作废";
                break;
            case 4:
                status = "已采纳";
                break;
            case 5:
                status = "已上报";
                break;
            case 6:
                status = "已复审";
                break;
            default:
                break;
        }
        if(org.apache.commons.lang3.StringUtils.isEmpty(status)){
            // With BaseViewHolder.setGone, false sets the view to GONE so it takes no space, and
            // true makes it visible.
            helper.setGone(R.id.iar_tv_approvalStatus,false);
        }else {
            helper.setGone(R.id.iar_tv_approvalStatus,true);
        }
        if(org.apache.commons.lang3.StringUtils.isEmpty(item.getName())){
            helper.setGone(R.id.iar_tv_people,false);
        }else {
            helper.setGone(R.id.iar_tv_people,true);
        }
        if(org.apache.commons.lang3.StringUtils.isEmpty(item.getReason())){
            helper.setGone(R.id.iar_tv_reason,false);
        }else {
            helper.setGone(R.id.iar_tv_reason,true);
        }
        // Text is set even on hidden views, so a null status, name or reason just blanks a view
        // that is already gone.
        helper.setText(R.id.iar_tv_approvalStatus, status);
        helper.setText(R.id.iar_tv_people, item.getName());
        helper.setText(R.id.iar_tv_reason, item.getReason());
    }
}
