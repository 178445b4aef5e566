/*
 * Plain holder for one approval step, filled from JSON or through its setters. operate is an int,
 * so an absent key reads as 0, which is none of the listed codes.
 */
package com.evdeza.rlqb.biz.messagereport.bean;

import androidx.annotation.Keep;

/**
 * One approval step of a report. operate: 1 初审, 2 被退回, 3 已作废, 4 已采纳, 5 已上报, 6 已复审.
 */
@Keep
public class ApprovalRecordBean {

    private String createDate;
    private int operate;
    private String name;
    private String reason;

    public String getCreateDate() {
        return createDate;
    }

    public int getOperate() {
        return operate;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
