/*
 * Holds one page of news parsed from JSON. total is the server's record count and records holds
 * the items of this page. Both are read through BasePagingBean's getters, so shared paging code
 * can treat this page like other page beans. There are no setters: values arrive only through
 * parsing, and @Keep keeps the field names matching the JSON keys.
 */
package com.evdeza.rlqb.biz.home.bean;

import androidx.annotation.Keep;

import com.evdeza.rlqb.biz.common.bean.BasePagingBean;

import java.util.List;

/**
 * One page of news from news/list, with the same paging shape as TaskListBean.
 */
@Keep
public class NewsBean implements BasePagingBean<NewsBean.RecordsBean> {

    private int total;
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
     * One news item. The id is a String because the details screen reads it back with
     * getStringExtra.
     */
    @Keep
    public static class RecordsBean {

        private String id;
        /**
         * Relative path under the media host.
         */
        private String titleImg;
        /**
         * "yyyy-MM-dd HH:mm:ss"
         */
        private String createDate;
        /**
         * Read count as the server reports it; 0 when the key is absent.
         */
        private int readCount;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getReadCount() {
            return readCount;
        }

        public String getTitle() {
            return title;
        }
    }
}
