/*
 * Holds one page of report records, where each RecordsBean describes a reported event with its
 * place, time, approval status and the messenger who filed it, and may carry a nested
 * MessengerBean and a nested TaskBean. Paging fields and the record list are set and read through
 * plain accessors, with getTotal and getRecords serving BasePagingBean. Nothing in the nesting
 * keeps the parts in step: messengerId, messengerName and messenger, like taskId and taskBean, are
 * separate fields set independently, so a caller that updates one must update the others itself.
 */
package com.evdeza.rlqb.biz.police.bean;

import com.evdeza.rlqb.biz.common.bean.BasePagingBean;

import java.util.List;

public class MessengerReportListBean implements BasePagingBean<MessengerReportListBean.RecordsBean> {

    private int current;
    private boolean hitCount;
    /**
     * int-typed like MessengerListBean, so it reads 0 when never set.
     */
    private int pages;
    private boolean searchCount;
    private int size;
    private int total;
    private List<?> orders;
    /**
     * Null until setRecords is called; the setter stores the given list reference without copying.
     */
    private List<RecordsBean> records;

    public int getCurrent() {
        return current;
    }

    public boolean isHitCount() {
        return hitCount;
    }

    public int getPages() {
        return pages;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public int getSize() {
        return size;
    }

    @Override
    public int getTotal() {
        return total;
    }

    public List<?> getOrders() {
        return orders;
    }

    @Override
    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setHitCount(boolean hitCount) {
        this.hitCount = hitCount;
    }

    public void setPages(int pages) {
        this.pages = pages;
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

    public void setOrders(List<?> orders) {
        this.orders = orders;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Each record stores every value as given. Several getters declare Object as their return type
     * although the backing field and setter use String. Reading street, event, district,
     * queryTime, city, address, eventPerson, eventGood, reason, type, eventTime, eventGroup or
     * eventPlace as text therefore needs a cast or toString, while the value itself is still a
     * String or null.
     */
    public static class RecordsBean {

        private String reportDate;
        private String street;
        /**
         * Stored as an int flag with no tie to fileList: a nonzero hasFile does not ensure
         * fileList is non-null or non-empty, and setting fileList leaves hasFile unchanged.
         */
        private int hasFile;
        private String messengerName;
        private String event;
        private String district;
        private String queryTime;
        private String city;
        private String id;
        private String address;
        /**
         * lat and lng are Strings, so no numeric range is checked; any parsing to numbers is left
         * to callers, which must cope with null or non-numeric text.
         */
        private String lat;
        private String content;
        /**
         * Holds a reference to a full MessengerBean; setMessenger stores it as given, so changes
         * made to that bean elsewhere are visible through getMessenger.
         */
        private MessengerBean messenger;
        private String messengerId;
        private String eventPerson;
        /**
         * An int that defaults to 0 when unset; the class gives no meaning to particular values.
         */
        private int approvalStatus;
        private String eventGood;
        private String reason;
        private String lng;
        /**
         * Independent of taskBean: setTaskId does not load or replace taskBean, and setTaskBean
         * does not update taskId.
         */
        private String taskId;
        private String typeName;
        /**
         * type and typeName are separate fields; changing one leaves the other as it was.
         */
        private String type;
        /**
         * eventTime, reportDate, createDate and queryTime are all Strings stored as given, so none
         * is parsed or checked for order against the others.
         */
        private String eventTime;
        private String createDate;
        private String eventGroup;
        private String eventCode;
        private String eventPlace;
        /**
         * Null unless setTaskBean is called; the nested TaskBean also has its own id, which is not
         * compared with taskId.
         */
        private TaskBean taskBean;
        /**
         * Typed List<?>, so its elements can only be read as Object; no element type is fixed
         * here.
         */
        private List<?> fileList;

        public String getReportDate() {
            return reportDate;
        }

        public Object getStreet() {
            return street;
        }

        public int getHasFile() {
            return hasFile;
        }

        public String getMessengerName() {
            return messengerName;
        }

        public Object getEvent() {
            return event;
        }

        public Object getDistrict() {
            return district;
        }

        public Object getQueryTime() {
            return queryTime;
        }

        public Object getCity() {
            return city;
        }

        public String getId() {
            return id;
        }

        public Object getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getContent() {
            return content;
        }

        public MessengerBean getMessenger() {
            return messenger;
        }

        public String getMessengerId() {
            return messengerId;
        }

        public Object getEventPerson() {
            return eventPerson;
        }

        public int getApprovalStatus() {
            return approvalStatus;
        }

        public Object getEventGood() {
            return eventGood;
        }

        public Object getReason() {
            return reason;
        }

        public String getLng() {
            return lng;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getTypeName() {
            return typeName;
        }

        public Object getType() {
            return type;
        }

        public Object getEventTime() {
            return eventTime;
        }

        public String getCreateDate() {
            return createDate;
        }

        public Object getEventGroup() {
            return eventGroup;
        }

        public String getEventCode() {
            return eventCode;
        }

        public Object getEventPlace() {
            return eventPlace;
        }

        public List<?> getFileList() {
            return fileList;
        }

        public TaskBean getTaskBean() {
            return taskBean;
        }

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setHasFile(int hasFile) {
            this.hasFile = hasFile;
        }

        public void setMessengerName(String messengerName) {
            this.messengerName = messengerName;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setQueryTime(String queryTime) {
            this.queryTime = queryTime;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Replacing the nested bean does not update messengerId or messengerName; passing null
         * clears only this field.
         */
        public void setMessenger(MessengerBean messenger) {
            this.messenger = messenger;
        }

        public void setMessengerId(String messengerId) {
            this.messengerId = messengerId;
        }

        public void setEventPerson(String eventPerson) {
            this.eventPerson = eventPerson;
        }

        /**
         * Any int is accepted; no range or transition between values is checked.
         */
        public void setApprovalStatus(int approvalStatus) {
            this.approvalStatus = approvalStatus;
        }

        public void setEventGood(String eventGood) {
            this.eventGood = eventGood;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setEventGroup(String eventGroup) {
            this.eventGroup = eventGroup;
        }

        public void setEventCode(String eventCode) {
            this.eventCode = eventCode;
        }

        public void setEventPlace(String eventPlace) {
            this.eventPlace = eventPlace;
        }

        /**
         * Stores the list reference as given and does not set hasFile.
         */
        public void setFileList(List<?> fileList) {
            this.fileList = fileList;
        }

        public void setTaskBean(TaskBean taskBean) {
            this.taskBean = taskBean;
        }


        /**
         * Describes a task attached to a report record. startTime and endTime are longs defaulting
         * to 0, while surplusDate, createDate and createTime are Strings. The class does not check
         * that endTime follows startTime or compute surplusDate from them. Flags such as
         * isPatroled, isReceive, isReported and attendFlag, and counts such as reportCount and
         * personSum, are kept as Strings, and their getters return Object.
         */
        public static class TaskBean {

            private String id;
            private String title;
            /**
             * Plain long with no unit enforced here; it is 0 when never set, so an unset start
             * cannot be told from a stored 0.
             */
            private long startTime;
            private long endTime;
            private String surplusDate;
            private String createDate;
            private String createTime;
            private String type;
            private String isPatroled;
            private String isReceive;
            private String isReported;
            /**
             * Unlike reportCount in MessengerBean, which is an int, this one is a String, so
             * arithmetic on it needs parsing and a null check.
             */
            private String reportCount;
            private String personSum;
            private String content;
            private String createIdP;
            private String attendFlag;
            private String receiverNames;
            /**
             * delFlag is the only int flag in TaskBean and defaults to 0; hasFile here is a
             * String, unlike the int hasFile on the enclosing RecordsBean.
             */
            private int delFlag;
            private String hasFile;
            private String username;
            private String urgentLevel;
            private String name;
            /**
             * userList and taskLinePoints are List<?> fields that stay null until set; their
             * element types are not fixed here, so entries come back as Object.
             */
            private List<?> userList;
            private List<?> taskLinePoints;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getSurplusDate() {
                return surplusDate;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getType() {
                return type;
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

            public Object getReportCount() {
                return reportCount;
            }

            public Object getPersonSum() {
                return personSum;
            }

            public String getContent() {
                return content;
            }

            public Object getCreateIdP() {
                return createIdP;
            }

            public Object getAttendFlag() {
                return attendFlag;
            }

            public Object getReceiverNames() {
                return receiverNames;
            }

            public int getDelFlag() {
                return delFlag;
            }

            public Object getHasFile() {
                return hasFile;
            }

            public String getUsername() {
                return username;
            }

            public Object getUrgentLevel() {
                return urgentLevel;
            }

            public String getName() {
                return name;
            }

            public List<?> getUserList() {
                return userList;
            }

            public List<?> getTaskLinePoints() {
                return taskLinePoints;
            }

            /**
             * Sets only the task's own id; the enclosing record's taskId is a separate field and
             * is not touched.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Takes any long, including a negative value or one greater than endTime; no ordering
             * is enforced.
             */
            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setSurplusDate(String surplusDate) {
                this.surplusDate = surplusDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setType(String type) {
                this.type = type;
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

            public void setReportCount(String reportCount) {
                this.reportCount = reportCount;
            }

            public void setPersonSum(String personSum) {
                this.personSum = personSum;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateIdP(String createIdP) {
                this.createIdP = createIdP;
            }

            public void setAttendFlag(String attendFlag) {
                this.attendFlag = attendFlag;
            }

            public void setReceiverNames(String receiverNames) {
                this.receiverNames = receiverNames;
            }

            public void setDelFlag(int delFlag) {
                this.delFlag = delFlag;
            }

            public void setHasFile(String hasFile) {
                this.hasFile = hasFile;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setUrgentLevel(String urgentLevel) {
                this.urgentLevel = urgentLevel;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Stores the given list reference as is, so later changes by the caller show through
             * getUserList.
             */
            public void setUserList(List<?> userList) {
                this.userList = userList;
            }

            /**
             * Same reference-keeping behaviour as setUserList; passing null clears the field.
             */
            public void setTaskLinePoints(List<?> taskLinePoints) {
                this.taskLinePoints = taskLinePoints;
            }
        }

    }
}
