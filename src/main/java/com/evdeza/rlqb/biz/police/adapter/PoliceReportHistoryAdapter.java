/*
 * Turns one report record into a row in a fixed order: date, task badge, messenger line, content,
 * status icon. The two date formats and the two badge colors are built once per adapter and reused
 * for every row. The badge and messenger views are set on every bind, in both branches, because
 * rows are recycled.
 */
package com.evdeza.rlqb.biz.police.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.police.bean.MessengerBean;
import com.evdeza.rlqb.biz.police.bean.PoliceReportHistoryBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Binds one report of the police report records: its date, optional task badge, the reporting
 * messenger, content and approval status icon, as the messenger's own ReportHistoryAdapter does.
 */
public class PoliceReportHistoryAdapter extends BaseQuickAdapter<PoliceReportHistoryBean.RecordsBean, BaseViewHolder> {

    /**
     * Output pattern that keeps only the year, month and day of the parsed stamp and drops the
     * time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Fourteen-digit input pattern; a stamp in any other form throws ParseException.
     */
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    private int patrolColor = Color.parseColor("#fc7823");
    private int normalColor = Color.parseColor("#487fff");

    public PoliceReportHistoryAdapter(int layoutResId, List<PoliceReportHistoryBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoliceReportHistoryBean.RecordsBean item) {

        // reportDate is a yyyyMMddHHmmss stamp; only the date part is shown.
        if (item.getReportDate() != null) {
            try {
                Date date = timestampFormat.parse(item.getReportDate());
                // A null stamp or a ParseException skips this, so the date view keeps whatever
                // text it had before.
                helper.setText(R.id.pirh_tv_dateTime, "上报时间：" + dateFormat.format(date));
            } catch (ParseException e) {
            }
        }

        // Type "1" is a normal task, any other value a patrol.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(item.getTaskId()) && item.getTask() != null) {
            // The badge needs both a non-empty task id and a task object; if either is missing it
            // is hidden below.
            helper.setGone(R.id.pirh_tv_type, true);

            // Written as "1".equals so a null type throws nothing and falls through to the patrol
            // badge.
            if ("1".equals(item.getTask().getType())) {
                helper.setBackgroundRes(R.id.pirh_tv_type, R.drawable.bg_task_type_normal);
                helper.setText(R.id.pirh_tv_type, "普通任务");
                helper.setTextColor(R.id.pirh_tv_type, normalColor);
            } else {
                helper.setBackgroundRes(R.id.pirh_tv_type, R.drawable.bg_task_type_patrol);
                helper.setText(R.id.pirh_tv_type, "巡逻任务");
                helper.setTextColor(R.id.pirh_tv_type, patrolColor);
            }
        } else {
            // Hidden explicitly so that a recycled row which showed a badge does not keep it.
            helper.setGone(R.id.pirh_tv_type, false);
        }

        MessengerBean messenger = item.getMessenger();
        if (messenger != null) {
            String nickname = TextUtils.isEmpty(messenger.getNickName()) ? "" : messenger.getNickName();
            helper.setText(R.id.pirh_tv_messenger, "信息员：" + messenger.getUserCode() + "   " + nickname);
        } else {
            // Cleared for the same reason. A present messenger with code 1001 and an empty
            // nickname shows the label, "1001" and three trailing spaces.
            helper.setText(R.id.pirh_tv_messenger, "");
        }

        helper.setText(R.id.pirh_tv_theme, item.getContent());

        int imageRes;
        switch (item.getApprovalStatus()) {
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
                // An unlisted status sets no icon.
                return;
        }

        // Reached only for statuses 1 to 6; for example, status 4 sets the accept icon and status
        // 2 the return icon.
        helper.setImageResource(R.id.pirh_iv_status, imageRes);
    }
}
