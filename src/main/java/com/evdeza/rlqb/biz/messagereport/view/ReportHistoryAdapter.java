/*
 * Binds one report history record per row: the report date reformatted for display, an optional
 * task badge, the content text and an approval status icon. Date parsing, badge styling and status
 * mapping run in that order inside convert.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.messagereport.bean.ReportHistoryListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReportHistoryAdapter extends BaseQuickAdapter<ReportHistoryListBean.RecordsBean, BaseViewHolder> {

    /**
     * Output pattern; keeps only the calendar day of the parsed stamp.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Input pattern: reportDate must be a 14-digit year, month, day, hour, minute, second string
     * with no separators.
     */
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    private int patrolColor = Color.parseColor("#fc7823");
    private int normalColor = Color.parseColor("#487fff");

    public ReportHistoryAdapter(int layoutResId, List<ReportHistoryListBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportHistoryListBean.RecordsBean item) {

        // A null date, or one that fails to parse, leaves the date text unset for this bind.
        if (item.getReportDate() != null) {
            try {
                Date date = timestampFormat.parse(item.getReportDate());
                helper.setText(R.id.irh_tv_dateTime, "上报时间：" + dateFormat.format(date));
            } catch (ParseException e) {
            }
        }

        // The badge shows only when the record has a non-empty task id and its task bean is
        // present; otherwise it is hidden.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(item.getTaskId()) && item.getTaskBean() != null) {
            helper.setGone(R.id.irh_tv_type, true);

            // Type "1" gets the normal-task style; any other type, null included, falls to the
            // patrol style.
            if ("1".equals(item.getTaskBean().getType())) {
                helper.setBackgroundRes(R.id.irh_tv_type, R.drawable.bg_task_type_normal);
                helper.setText(R.id.irh_tv_type, "普通任务");
                helper.setTextColor(R.id.irh_tv_type, normalColor);
            } else {
                helper.setBackgroundRes(R.id.irh_tv_type, R.drawable.bg_task_type_patrol);
                helper.setText(R.id.irh_tv_type, "巡逻任务");
                helper.setTextColor(R.id.irh_tv_type, patrolColor);
            }
        } else {
            helper.setGone(R.id.irh_tv_type, false);
        }

        helper.setText(R.id.irh_tv_theme, item.getContent());

        int imageRes;

        // Status codes 1 to 6 each map to one icon; any other value returns early and leaves the
        // icon view as it was.
        switch(item.getApprovalStatus()) {
            case 1:
                imageRes = R.drawable.ic_message_approval_status_preliminary_adopt;
                break;
            case 4:
                imageRes = R.drawable.ic_message_approval_status_accept;
                break;
            case 6:
                imageRes = R.drawable.ic_message_approval_status_review;
                break;
            case 3:
                imageRes = R.drawable.ic_message_approval_status_delete;
                break;
            case 2:
                imageRes = R.drawable.ic_message_approval_status_retrurn;
                break;
            case 5:
                imageRes = R.drawable.ic_message_approval_status_no_verify;
                break;
            default:
                return;
        }

        helper.setImageResource(R.id.irh_iv_status, imageRes);
    }


}
