/*
 * Holds one page of a paged result whose records are ApplyBindListBean.RecordsBean entries, each
 * carrying a messenger id, a nick name and a user code. Paging numbers and the record list are
 * stored by plain setters and read back by getters. Only getTotal and getRecords override
 * BasePagingBean, so code written against that interface sees just those two. Unlike the int-typed
 * pages in some sibling list beans, pages here is a String.
 */
package com.evdeza.rlqb.biz.police.bean;

import com.evdeza.rlqb.biz.common.bean.BasePagingBean;

import java.util.List;

public class ApplyBindListBean implements BasePagingBean<ApplyBindListBean.RecordsBean> {

    private int current;
    private boolean hitCount;
    /**
     * Kept as a String, so it has no numeric default and stays null until setPages is called.
     */
    private String pages;
    private boolean searchCount;
    private int size;
    private int total;
    private List<?> orders;
    /**
     * Null until setRecords runs; the setter keeps the caller's list reference, so later changes
     * to that list show through getRecords.
     */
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

    public static class RecordsBean {

        private String messenger_id;
        private String nick_Name;
        private String user_code;

        public String getMessenger_id() {
            return messenger_id;
        }

        public String getNick_Name() {
            return nick_Name;
        }

        public String getUser_code() {
            return user_code;
        }

        public void setMessenger_id(String messenger_id) {
            this.messenger_id = messenger_id;
        }

        public void setNick_Name(String nick_Name) {
            this.nick_Name = nick_Name;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }
    }
}
