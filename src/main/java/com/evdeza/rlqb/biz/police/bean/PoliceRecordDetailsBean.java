/*
 * Holds the full details of one record as a mutable bean with no logic or validation. It covers
 * the location parts, event fields, approval status, attached files, approval history and roles.
 * Each field has a plain getter and setter, so the object is filled by calling the setters and
 * read back through the getters. Nothing in the class checks values, fills defaults or keeps
 * related fields in agreement. A field that is never set reads as null, or as 0 for the two int
 * fields.
 */
package com.evdeza.rlqb.biz.police.bean;

import androidx.annotation.Keep;

import com.evdeza.rlqb.biz.messagereport.bean.ApprovalRecordBean;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;

import java.util.List;

/**
 * The androidx Keep annotation tells the Android build's code shrinker not to remove or rename
 * this class, so its field and accessor names survive a shrunk build.
 */
@Keep
public class PoliceRecordDetailsBean {

    private String address;
    /**
     * A plain int with no range check; it reads 0 until setApprovalStatus is called.
     */
    private int approvalStatus;
    private String city;
    private String content;
    private String createDate;
    private String district;
    private String event;

    private String eventCode;
    private String eventGroup;
    private String eventPerson;
    private String eventPlace;
    private String eventTime;

    /**
     * Stored apart from fileList, and nothing here ties the two together, so hasFile can be
     * nonzero while fileList is null or empty, and the reverse.
     */
    private int hasFile;
    private String id;
    /**
     * lat and lng are held as strings, so callers must parse them before any numeric use and
     * handle null when they were never set.
     */
    private String lat;
    private String lng;
    /**
     * The messenger object, messengerId and messengerName are set independently; the class does
     * not check that they describe the same entity.
     */
    private MessengerBean messenger;
    private String messengerId;
    private String reason;
    /**
     * Null until setRecordList is called; an empty list and an unset list are different states for
     * callers.
     */
    private List<ApprovalRecordBean> recordList;
    private String reportDate;
    private String street;
    private String taskId;
    private String type;
    private String typeName;
    private List<String> roles;
    private List<UploadFileBean> fileList;
    private String eventGood;
    private String messengerName;
    private String queryTime;

    /**
     * Each getter returns the stored reference itself, so a list obtained from getFileList,
     * getRecordList or getRoles is shared with this bean, and changing it changes the bean.
     */
    public String getAddress() {
        return address;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public String getCity() {
        return city;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDistrict() {
        return district;
    }

    public String getEvent() {
        return event;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getEventGood() {
        return eventGood;
    }

    public String getEventGroup() {
        return eventGroup;
    }

    public String getEventPerson() {
        return eventPerson;
    }

    public String getEventPlace() {
        return eventPlace;
    }

    public String getEventTime() {
        return eventTime;
    }

    public List<UploadFileBean> getFileList() {
        return fileList;
    }

    public int getHasFile() {
        return hasFile;
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public MessengerBean getMessenger() {
        return messenger;
    }

    public String getMessengerId() {
        return messengerId;
    }

    public String getMessengerName() {
        return messengerName;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public String getReason() {
        return reason;
    }

    public List<ApprovalRecordBean> getRecordList() {
        return recordList;
    }

    public String getReportDate() {
        return reportDate;
    }

    public List<String> getRoles() {
        return roles;
    }

    public String getStreet() {
        return street;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Each setter stores its argument exactly as given, with no null check or copy, so a list
     * passed in and later modified by the caller changes what this bean returns.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventGood(String eventGood) {
        this.eventGood = eventGood;
    }

    public void setEventGroup(String eventGroup) {
        this.eventGroup = eventGroup;
    }

    public void setEventPerson(String eventPerson) {
        this.eventPerson = eventPerson;
    }

    public void setEventPlace(String eventPlace) {
        this.eventPlace = eventPlace;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setFileList(List<UploadFileBean> fileList) {
        this.fileList = fileList;
    }

    public void setHasFile(int hasFile) {
        this.hasFile = hasFile;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMessenger(MessengerBean messenger) {
        this.messenger = messenger;
    }

    public void setMessengerId(String messengerId) {
        this.messengerId = messengerId;
    }

    public void setMessengerName(String messengerName) {
        this.messengerName = messengerName;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRecordList(List<ApprovalRecordBean> recordList) {
        this.recordList = recordList;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
