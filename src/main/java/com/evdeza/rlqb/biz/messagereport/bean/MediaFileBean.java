/*
 * Mutable pair of type code and location. The no-argument constructor leaves type at 0 (file) and
 * url null until the setters run.
 */
package com.evdeza.rlqb.biz.messagereport.bean;

/**
 * One attachment shown in a media grid. type: 0 file, 1 image, 2 audio, 3 video; url is a remote
 * address or a local path.
 */
public class MediaFileBean {

    private int type;
    private String url;

    public MediaFileBean() {
    }

    public MediaFileBean(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
