/*
 * Groups two Statistics objects, stored in fields named my and all, each holding five counts kept
 * as strings.
 */
package com.evdeza.rlqb.biz.police.bean;

public class StatisticsBean {

    /**
     * Both fields are null until their setters are called.
     */
    private Statistics my;
    private Statistics all;

    public Statistics getAll() {
        return all;
    }

    public Statistics getMy() {
        return my;
    }

    public void setAll(Statistics all) {
        this.all = all;
    }

    public void setMy(Statistics my) {
        this.my = my;
    }

    /**
     * All five values are Strings, so any arithmetic or comparison needs parsing first, and
     * callers must handle null or non-numeric text themselves.
     */
    public static class Statistics {
        private String awardCount;
        private String eventAcceptCount;
        private String eventTotalCount;
        private String rxsm;
        private String xxy;

        public String getAwardCount() {
            return awardCount;
        }

        public String getEventAcceptCount() {
            return eventAcceptCount;
        }

        public String getEventTotalCount() {
            return eventTotalCount;
        }

        public String getRxsm() {
            return rxsm;
        }

        public String getXxy() {
            return xxy;
        }

        public void setAwardCount(String awardCount) {
            this.awardCount = awardCount;
        }

        public void setEventAcceptCount(String eventAcceptCount) {
            this.eventAcceptCount = eventAcceptCount;
        }

        public void setEventTotalCount(String eventTotalCount) {
            this.eventTotalCount = eventTotalCount;
        }

        public void setRxsm(String rxsm) {
            this.rxsm = rxsm;
        }

        public void setXxy(String xxy) {
            this.xxy = xxy;
        }
    }
}
