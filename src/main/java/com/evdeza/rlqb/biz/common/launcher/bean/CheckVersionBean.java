/*
 * Holds the version-check response: the update flags, a relative download url, the version text
 * and the district list that the launcher caches and the about screen reads.
 */
package com.evdeza.rlqb.biz.common.launcher.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CheckVersionBean {

    private String VersionCode;
    private String VersionName;
    private String describe;
    private String url;
    /**
     * Decides between showing the update dialog and continuing the launch routing or updating the
     * about screen.
     */
    private boolean isUpdate;
    /**
     * Passed to UpdateManager.showUpdateDialog to choose whether the update is forced.
     */
    private boolean isCoerceUpdate;
    /**
     * The launcher serializes this list to JSON and stores it in preferences under "districts".
     */
    private List<DistrictsBean> districts;

    public String getDescribe() {
        return describe;
    }

    public List<DistrictsBean> getDistricts() {
        return districts;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public boolean isIsCoerceUpdate() {
        return isCoerceUpdate;
    }

    public boolean isIsUpdate() {
        return isUpdate;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDistricts(List<DistrictsBean> districts) {
        this.districts = districts;
    }

    public void setIsCoerceUpdate(boolean isCoerceUpdate) {
        this.isCoerceUpdate = isCoerceUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    /**
     * A code and name pair for one district entry in the cached list.
     */
    public static class DistrictsBean {

        private String code;

        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
