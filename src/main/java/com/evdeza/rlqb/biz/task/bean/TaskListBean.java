/*
 * Carries one page of task list results: paging counters and a list of RecordsBean rows, exposed
 * to generic paging code through BasePagingBean's getRecords and getTotal. Each row summarises a
 * task with string dates, int delete and file flags and three boolean state flags. The class
 * stores values as set and does no validation, conversion or ordering.
 */
package com.evdeza.rlqb.biz.task.bean;

import androidx.annotation.Keep;

import com.evdeza.rlqb.biz.common.bean.BasePagingBean;

import java.util.List;

@Keep
public class TaskListBean implements BasePagingBean<TaskListBean.RecordsBean> {

    /**
     * These are the same paging fields as in PatrolHistoryBean. The two classes share only the
     * BasePagingBean interface, so code that needs current or pages must use the concrete type.
     */
    private int current;
    private boolean hitCount;
    private List<?> orders;
    private int pages;
    private List<RecordsBean> records;
    private boolean searchCount;
    private int size;
    private int total;

    public int getCurrent() {
        return current;
    }

    public boolean isHitCount() {
        return hitCount;
    }

    public List<?> getOrders() {
        return orders;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Returns the stored list itself, or null if records was never set.
     */
    @Override
    public List<RecordsBean> getRecords() {
        return records;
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
     * When a value is never set, the booleans stay false and the int flags stay 0, so an unset
     * value cannot be told apart from an explicit false or 0.
     */
    public static class RecordsBean {
        private String attendFlag;
        private String content;
        private String createDate;
        private int delFlag;
        private String endTime;
        private int hasFile;
        private String id;
        /**
         * The fields keep the "is" prefix, while the accessors follow the JavaBeans boolean form:
         * isPatroled() with setPatroled(), and likewise for receive and reported.
         */
        private boolean isPatroled;
        private boolean isReceive;
        private boolean isReported;
        private String personSum;
        private String startTime;
        /**
         * surplusDate is a String here but a long in TaskDetailBean.TaskBean. Moving it across
         * needs an explicit conversion such as Long.parseLong, which throws NumberFormatException
         * on null or non-numeric text.
         */
        private String surplusDate;
        private String title;
        private String type;
        private String urgentLevel;

        public String getAttendFlag() {
            return attendFlag;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getHasFile() {
            return hasFile;
        }

        public String getId() {
            return id;
        }

        public String getPersonSum() {
            return personSum;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getSurplusDate() {
            return surplusDate;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrgentLevel() {
            return urgentLevel;
        }

        public boolean isPatroled() {
            return isPatroled;
        }

        public boolean isReceive() {
            return isReceive;
        }

        public boolean isReported() {
            return isReported;
        }

        public void setAttendFlag(String attendFlag) {
            this.attendFlag = attendFlag;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setHasFile(int hasFile) {
            this.hasFile = hasFile;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPatroled(boolean patroled) {
            isPatroled = patroled;
        }

        public void setPersonSum(String personSum) {
            this.personSum = personSum;
        }

        public void setReceive(boolean receive) {
            isReceive = receive;
        }

        public void setReported(boolean reported) {
            isReported = reported;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setSurplusDate(String surplusDate) {
            this.surplusDate = surplusDate;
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
    }
}
