/*
 * Implements BasePagingBean so shared paging code can read the total and this page's records
 * without knowing the record type. Neither class has setters, so all values come from
 * deserialization, and @Keep on both keeps the field names.
 */
package com.evdeza.rlqb.biz.rewardpoints.bean;

import androidx.annotation.Keep;

import com.evdeza.rlqb.biz.common.bean.BasePagingBean;

import java.util.List;

/**
 * One page of reward point records from score/list.
 */
@Keep
public class RewardPointsListBean implements BasePagingBean<RewardPointsListBean.RecordsBean> {

    private int total;
    /**
     * Returned as held, with no null check.
     */
    private List<RecordsBean> records;

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One record: where the points came from, when, and how many (negative when spent).
     */
    @Keep
    public static class RecordsBean {

        private String name;
        private String createDate;
        private int score;

        public String getName() {
            return name;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getScore() {
            return score;
        }
    }
}
