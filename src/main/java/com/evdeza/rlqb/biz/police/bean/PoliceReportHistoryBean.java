/*
 * Models one page of a paged result of report records and implements BasePagingBean with
 * RecordsBean as the row type. Only getRecords and getTotal are marked as overrides, so those two
 * are what the interface requires. Paging figures such as current, pages and size are stored
 * exactly as set and are never derived from each other or from the records list. RecordsBean
 * describes one row and carries every field that PoliceRecordDetailsBean has, except that it holds
 * a task object instead of the detail fields. TaskBean is a separate nested holder for task data
 * with its own getters and setters.
 */
package com.evdeza.rlqb.biz.police.bean;

import com.evdeza.rlqb.biz.common.bean.BasePagingBean;
import com.evdeza.rlqb.biz.messagereport.bean.ReportHistoryListBean;

import java.util.List;

/**
 * Binding the interface's type argument to RecordsBean means code written against
 * BasePagingBean<PoliceReportHistoryBean.RecordsBean> gets typed rows from getRecords without
 * casting.
 */
public class PoliceReportHistoryBean implements BasePagingBean<PoliceReportHistoryBean.RecordsBean> {

    /**
     * current, pages and size are independent ints; nothing checks that current does not exceed
     * pages or that the records list holds at most size rows.
     */
    private int current;
    /**
     * hitCount and searchCount are plain booleans that read false until set.
     */
    private boolean hitCount;
    /**
     * The wildcard element type lets callers read elements only as Object.
     */
    private List<?> orders;
    private int pages;
    /**
     * Null until setRecords is called, so getRecords, and any code using it through the interface,
     * can return null.
     */
    private List<RecordsBean> records;
    private boolean searchCount;
    private int size;
    private int total;

    public int getCurrent() {
        return current;
    }

    public List<?> getOrders() {
        return orders;
    }

    public int getPages() {
        return pages;
    }

    @Override
    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getSize() {
        return size;
    }

    /**
     * total is the overall count across all pages, not records.size(). For example, total 45 with
     * size 10 matches a pages value of 5, but this class stores pages as given and never computes
     * it.
     */
    @Override
    public int getTotal() {
        return total;
    }

    /**
     * Boolean fields use the is prefix for their getters, while their setters keep the set prefix.
     */
    public boolean isHitCount() {
        return hitCount;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setHitCount(boolean hitCount) {
        this.hitCount = hitCount;
    }

    public void setOrders(List<?> orders) {
        this.orders = orders;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One row of the page. Its fields repeat those of PoliceRecordDetailsBean, except for the
     * added task object and the detail-only fields it leaves out.
     */
    public static class RecordsBean {
        private int approvalStatus;
        private String city;
        private String content;
        private String district;
        private int hasFile;
        private String id;
        private String lat;
        private String lng;
        private MessengerBean messenger;
        private String messengerId;
        private String reportDate;
        private String street;
        /**
         * Typed as the TaskBean nested in ReportHistoryListBean, not the TaskBean declared later
         * in this file, so edits to that nested class do not change this field.
         */
        private ReportHistoryListBean.TaskBean task;
        /**
         * Set independently of task; nothing ensures that taskId matches the id inside the task
         * object.
         */
        private String taskId;
        private String type;

        public int getApprovalStatus() {
            return approvalStatus;
        }

        public String getCity() {
            return city;
        }

        public String getContent() {
            return content;
        }

        public String getDistrict() {
            return district;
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

        public String getReportDate() {
            return reportDate;
        }

        public String getStreet() {
            return street;
        }

        public ReportHistoryListBean.TaskBean getTask() {
            return task;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getType() {
            return type;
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

        public void setDistrict(String district) {
            this.district = district;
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

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setTask(ReportHistoryListBean.TaskBean task) {
            this.task = task;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * A standalone task holder whose times are split across two forms: startTime and endTime are
     * longs, while createDate, createTime and surplusDate are strings, and no conversion between
     * them happens here.
     */
    public static class TaskBean {
        private String attendFlag;
        private String content;
        private String createDate;
        private String createIdP;
        private String createTime;
        /**
         * An int that reads 0 until set.
         */
        private int delFlag;
        private long endTime;
        private String hasFile;
        private String id;
        private String isPatroled;
        private String isReceive;
        private String isReported;
        private String name;
        private String personSum;
        private String receiverNames;
        private String reportCount;
        private long startTime;
        private String surplusDate;
        /**
         * taskLinePoints and userList use wildcard lists, so their elements can be read only as
         * Object.
         */
        private List<?> taskLinePoints;
        private String title;
        private String type;
        private String urgentLevel;
        private List<?> userList;
        private String username;

        /**
         * This getter, like several others in TaskBean, is declared to return Object although its
         * field is a String. Callers need a cast or toString() to use the text, and null stays
         * null.
         */
        public Object getAttendFlag() {
            return attendFlag;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public Object getCreateIdP() {
            return createIdP;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public long getEndTime() {
            return endTime;
        }

        public Object getHasFile() {
            return hasFile;
        }

        public String getId() {
            return id;
        }

        public Object getIsPatroled() {
            return isPatroled;
        }

        public Object getIsReceive() {
            return isReceive;
        }

        public Object getIsReported() {
            return isReported;
        }

        public String getName() {
            return name;
        }

        public Object getPersonSum() {
            return personSum;
        }

        public Object getReceiverNames() {
            return receiverNames;
        }

        public Object getReportCount() {
            return reportCount;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getSurplusDate() {
            return surplusDate;
        }

        public List<?> getTaskLinePoints() {
            return taskLinePoints;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public Object getUrgentLevel() {
            return urgentLevel;
        }

        public List<?> getUserList() {
            return userList;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Setters accept String, so values go in as String and some come back out typed as Object.
         */
        public void setAttendFlag(String attendFlag) {
            this.attendFlag = attendFlag;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateIdP(String createIdP) {
            this.createIdP = createIdP;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setHasFile(String hasFile) {
            this.hasFile = hasFile;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsPatroled(String isPatroled) {
            this.isPatroled = isPatroled;
        }

        public void setIsReceive(String isReceive) {
            this.isReceive = isReceive;
        }

        public void setIsReported(String isReported) {
            this.isReported = isReported;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPersonSum(String personSum) {
            this.personSum = personSum;
        }

        public void setReceiverNames(String receiverNames) {
            this.receiverNames = receiverNames;
        }

        public void setReportCount(String reportCount) {
            this.reportCount = reportCount;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setSurplusDate(String surplusDate) {
            this.surplusDate = surplusDate;
        }

        public void setTaskLinePoints(List<?> taskLinePoints) {
            this.taskLinePoints = taskLinePoints;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrgentLevel(String urgentLevel) {
            this.urgentLevel = urgentLevel;
        }

        public void setUserList(List<?> userList) {
            this.userList = userList;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
