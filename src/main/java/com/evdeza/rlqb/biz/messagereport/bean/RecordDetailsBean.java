/*
 * Read-only holder of a parsed report. eventInfo describes the report, fileInfos lists its stored
 * files and eventInfoRecords lists its approval steps; each is null if its key is missing. Only
 * reportDate has a setter, so callers can rewrite its raw yyyyMMddHHmmss text in place.
 */
package com.evdeza.rlqb.biz.messagereport.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One report as event/detail returns it: the event, its files and its approval records.
 */
@Keep
public class RecordDetailsBean {

    private EventInfoBean eventInfo;
    private List<UploadFileBean> fileInfos;
    private List<ApprovalRecordBean> eventInfoRecords;

    public EventInfoBean getEventInfo() {
        return eventInfo;
    }

    public List<UploadFileBean> getFileInfos() {
        return fileInfos;
    }

    public List<ApprovalRecordBean> getEventInfoRecords() {
        return eventInfoRecords;
    }

    /**
     * reportDate arrives as yyyyMMddHHmmss; approvalStatus uses the codes of ApprovalRecordBean's
     * operate.
     */
    @Keep
    public static class EventInfoBean {

        private String reportDate;
        private String address;
        private String city;
        private String district;
        /**
         * Latitude and longitude stay as text, exactly as received; parse them before any
         * arithmetic.
         */
        private String lat;
        private String lng;
        private String street;
        private String content;
        /**
         * int, so a missing key reads as 0, which none of the listed codes uses.
         */
        private int approvalStatus;

        public String getReportDate() {
            return reportDate;
        }

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getStreet() {
            return street;
        }

        public String getContent() {
            return content;
        }

        public int getApprovalStatus() {
            return approvalStatus;
        }
    }
}
