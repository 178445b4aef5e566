/*
 * Adds no fields or methods; parsing, paging and getters all come from MessengerReportListBean.
 */
package com.evdeza.rlqb.biz.messagereport.bean;

import androidx.annotation.Keep;

import com.evdeza.rlqb.biz.police.bean.MessengerReportListBean;

/**
 * Page of a messenger's reports (event/list and the police lists by messenger or task). It has the
 * shape of MessengerReportListBean, whose RecordsBean it shares; TaskBean names that record's task.
 */
@Keep
public class ReportHistoryListBean extends MessengerReportListBean {

    @Keep
    public static class TaskBean extends MessengerReportListBean.RecordsBean.TaskBean {
    }
}
