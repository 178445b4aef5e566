/*
 * Plain data holder for one reference record as the user screens receive it. Every field is a
 * String with a matching getter and setter and no checks, so any field may be null.
 * QrCodeModelImpl and ReferencesModelImpl hand it to their callbacks. The presenters read only
 * codeInfo and id from it themselves, and the rest reaches the view unchanged.
 */
package com.evdeza.rlqb.biz.user.bean;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so anything that
 * reaches them by reflection still finds them.
 */
@Keep
public class ReferencesBean {
    /**
     * All time and date fields are plain strings, and nothing here parses them or checks their
     * format.
     */
    private String auditTime;
    /**
     * Content that QrCodePresenterImpl encodes into the QR image; a null or empty value means no
     * new image is drawn.
     */
    private String codeInfo;
    private String createCodeTime;
    private String createDate;
    private String createTime;
    private String createType;
    /**
     * ReferencesPresenterImpl keeps this as its referenceId, turning null or empty into "", and
     * sends it back as applyId on the next username search.
     */
    private String id;
    private String messengerId;
    private String reason;
    private String recordTime;
    private String reviewer;
    /**
     * status and statusStr are each stored as given; nothing here keeps the two in step.
     */
    private String status;
    private String statusStr;
    private String updateDate;
    private String userId;
    private String username;

    public String getAuditTime() {
        return auditTime;
    }

    public String getCodeInfo() {
        return codeInfo;
    }

    public String getCreateCodeTime() {
        return createCodeTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateType() {
        return createType;
    }

    public String getId() {
        return id;
    }

    public String getMessengerId() {
        return messengerId;
    }

    public String getReason() {
        return reason;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getReviewer() {
        return reviewer;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public void setCreateCodeTime(String createCodeTime) {
        this.createCodeTime = createCodeTime;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessengerId(String messengerId) {
        this.messengerId = messengerId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
