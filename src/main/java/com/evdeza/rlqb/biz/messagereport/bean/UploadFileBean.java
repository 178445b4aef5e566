/*
 * One stored file record, filled by parsing or built locally through its setters. Because it is
 * Serializable, it can be put into an Intent or Bundle as an extra.
 */
package com.evdeza.rlqb.biz.messagereport.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One stored file as the server returns it (file/upload, event/detail fileInfos). name echoes the
 * uploaded filename, which is the absolute path on the device; fullPath is the server-relative
 * path, whose extension tells the media type.
 */
@Keep
public class UploadFileBean implements Serializable {

    private String id;
    private String name;
    private String fullPath;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }
}
