/*
 * Holds one page of DevelopingMessengerBean.RecordsBean entries, each pairing a messenger id with
 * a user code, plus the usual paging numbers. Fields are filled by setters and returned unchanged
 * by getters, and getTotal and getRecords are the two BasePagingBean overrides. The nested
 * RecordsBean shares its simple name with the one inside ApplyBindListBean but is a separate type
 * with one field fewer, so one cannot be passed where the other is expected.
 */
package com.evdeza.rlqb.biz.police.bean;

import com.evdeza.rlqb.biz.common.bean.BasePagingBean;

import java.util.List;

public class DevelopingMessengerBean implements BasePagingBean<DevelopingMessengerBean.RecordsBean> {

    private int current;
    private boolean hitCount;
    /**
     * Typed String here, so unlike the int field in MessengerListBean it defaults to null rather
     * than 0.
     */
    private String pages;
    private boolean searchCount;
    private int size;
    private int total;
    private List<?> orders;
    private List<RecordsBean> records;

    public int getCurrent() {
        return current;
    }

    public boolean isHitCount() {
        return hitCount;
    }

    public String getPages() {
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

    public void setPages(String pages) {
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
     * Both fields start null and stay so unless set; no accessor trims or validates them.
     */
    public static class RecordsBean {

        private String messenger_id;
        private String user_code;

        public String getMessenger_id() {
            return messenger_id;
        }

        public String getUser_code() {
            return user_code;
        }

        public void setMessenger_id(String messenger_id) {
            this.messenger_id = messenger_id;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }
    }
}
