/*
 * Carries one page of patrol history results: paging counters plus a list of RecordsBean rows. It
 * implements BasePagingBean, exposing the rows through getRecords and the overall count through
 * getTotal, which are the two members marked as overrides; the remaining counters are plain
 * accessors. Each row holds ids, a creation date string, mileage and speed as floats and a long
 * time length, with no conversion done here.
 */
package com.evdeza.rlqb.biz.task.bean;

import androidx.annotation.Keep;

import com.evdeza.rlqb.biz.common.bean.BasePagingBean;

import java.util.List;

@Keep
public class PatrolHistoryBean implements BasePagingBean<PatrolHistoryBean.RecordsBean> {

    /**
     * current, pages, size and total are stored exactly as set; nothing here checks that they
     * agree, for example that pages equals total divided by size, rounded up.
     */
    private int current;
    private boolean hitCount;
    /**
     * The element type is left open as List<?>, so readers can only treat the entries as Object.
     */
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
     * Returns the stored list itself, or null if records was never set, so callers cannot rely on
     * an empty list.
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
     * One history row. Its fields match PatrolDetailBean.TaskReceiverLineBean plus createDate, but
     * the two types are unrelated, so values have to be copied field by field between them.
     */
    public static class RecordsBean {

        private String createDate;
        private String id;
        private float mileage;
        private float speed;
        private String taskId;
        private long timeLength;
        private String userId;

        public String getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public float getMileage() {
            return mileage;
        }

        public float getSpeed() {
            return speed;
        }

        public String getTaskId() {
            return taskId;
        }

        public long getTimeLength() {
            return timeLength;
        }

        public String getUserId() {
            return userId;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMileage(float mileage) {
            this.mileage = mileage;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setTimeLength(long timeLength) {
            this.timeLength = timeLength;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
