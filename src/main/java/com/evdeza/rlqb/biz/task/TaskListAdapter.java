/*
 * Binds one task row: title, creation date, a type badge, and a status label. The status text,
 * colour and background come from the received, reported and patrolled flags together with the
 * remaining time parsed from surplusDate. The status rules are checked in order and the first
 * match wins, so a received and reported task shows as completed even after its time has run out.
 */
package com.evdeza.rlqb.biz.task;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.task.bean.TaskListBean;

import java.util.List;

public class TaskListAdapter extends BaseQuickAdapter<TaskListBean.RecordsBean, BaseViewHolder> {
    /**
     * One fixed colour per status, used only in the setStatus calls below.
     */
    private final int colorNotReceived = Color.rgb(254, 104, 135);
    private final int colorTimeout = Color.rgb(224, 36, 37);
    private final int colorUnfinished = Color.rgb(139, 139, 139);
    private final int colorCompleted = Color.rgb(41, 167, 21);

    public TaskListAdapter(int layoutResId, List<TaskListBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskListBean.RecordsBean item) {
        helper.setText(R.id.taskItem_tv_title, item.getTitle());
        helper.setText(R.id.taskItem_tv_date, item.getCreateDate());
        // Boxed so an unparsable or null surplusDate becomes null; each time-based rule checks for
        // null before comparing.
        Long surplusDate;
        try {
            surplusDate = Long.parseLong(item.getSurplusDate());
        } catch (NumberFormatException e) {
            surplusDate = null;
        }
        // Only the type strings "2" and "1" set the badge text and background.
        if ("2".equals(item.getType())) {
            helper.setText(R.id.taskItem_tv_type, "\u5de1\n\u903b");
            helper.setBackgroundRes(R.id.taskItem_tv_type, R.color.colorAssistOrange);
        } else if ("1".equals(item.getType())) {
            helper.setText(R.id.taskItem_tv_type, "\u666e\n\u901a");
            helper.setBackgroundRes(R.id.taskItem_tv_type, R.color.colorAssistBlue);
        }
        // Example: not received, not reported, surplusDate "3600" matches here. With "0" the first
        // three rules fail and the timeout rule matches. A received, unreported, unpatrolled task
        // with "0" also ends at timeout.
        if (!item.isReceive() && !item.isReported() && surplusDate != null && surplusDate > 0) {
            setStatus(helper, "\u672a\u9886\u53d6", colorNotReceived, R.drawable.bg_task_status_no_receive);
        } else if (item.isReceive() && !item.isReported() && !item.isPatroled() && surplusDate != null && surplusDate > 0) {
            setStatus(helper, "\u672a\u5b8c\u6210", colorUnfinished, R.drawable.bg_task_status_no_report);
        } else if (item.isReceive() && (item.isReported() || item.isPatroled())) {
            setStatus(helper, "\u5df2\u5b8c\u6210", colorCompleted, R.drawable.bg_task_status_reported);
        } else if (surplusDate != null && surplusDate <= 0) {
            setStatus(helper, "\u5df2\u8d85\u65f6", colorTimeout, R.drawable.bg_task_status_time_out);
        } else {
            helper.setText(R.id.taskItem_iv_status, "");
            helper.setBackgroundRes(R.id.taskItem_iv_status, 0);
        }
    }

    /**
     * Sets text, colour and background together so every status rule styles the label the same
     * way.
     */
    private void setStatus(BaseViewHolder helper, String status, int color, int drawableRes) {
        helper.setText(R.id.taskItem_iv_status, status);
        helper.setTextColor(R.id.taskItem_iv_status, color);
        helper.setBackgroundRes(R.id.taskItem_iv_status, drawableRes);
    }
}
