/*
 * Holds one page of MessengerBean records together with its paging numbers, all set and read
 * through plain accessors with no checks or derivation between them. getTotal and getRecords
 * satisfy BasePagingBean, while current, size, pages and the two boolean flags are reachable only
 * through this concrete type.
 */
package com.evdeza.rlqb.biz.police.bean;

import com.evdeza.rlqb.biz.common.bean.BasePagingBean;

import java.util.List;

public class BondMessengerListBean implements BasePagingBean<MessengerBean>{

    private int current;
    private boolean hitCount;
    private int pages;
    private boolean searchCount;
    private int size;
    private int total;
    private List<?> orders;
    /**
     * Null until setRecords is called, so callers looping over getRecords must handle that; the
     * stored list is the same reference the setter received.
     */
    private List<MessengerBean> records;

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
    public List<MessengerBean> getRecords() {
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

    public void setRecords(List<MessengerBean> records) {
        this.records = records;
    }

}
