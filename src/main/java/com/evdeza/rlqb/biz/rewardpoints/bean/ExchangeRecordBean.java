/*
 * Plain exchange record with four read-write fields. @Keep stops code shrinking from removing or
 * renaming them, so the names stay matched to the JSON.
 */
package com.evdeza.rlqb.biz.rewardpoints.bean;

import androidx.annotation.Keep;

/**
 * 兑换记录bean
 */
@Keep
public class ExchangeRecordBean {

    private int count;
    private String date;
    private String name;
    /**
     * Points are kept as a String and shown as received, not summed; count is an int that defaults
     * to 0.
     */
    private String point;

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getPoint() {
        return point;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
