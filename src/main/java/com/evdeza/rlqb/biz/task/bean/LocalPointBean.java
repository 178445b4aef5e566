/*
 * Holds one location point (an identifier, latitude and longitude as doubles, a creation date
 * string and a sequence string) and lets Android pass it between components inside a Parcel.
 * writeToParcel flattens the five fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.evdeza.rlqb.biz.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalPointBean implements Parcelable {
    private String pid;
    private double latitude;
    private double longitude;
    private String appCreateDate;
    private String sequence;

    /**
     * Leaves both coordinates at 0.0 and the three strings null until the setters fill them.
     */
    public LocalPointBean() {
    }

    /**
     * Reads must mirror writeToParcel exactly: pid, latitude, longitude, appCreateDate, sequence.
     * Reordering either side does not fail; it shifts values into the wrong fields, so a date
     * string would end up in pid.
     */
    public LocalPointBean(Parcel in) {
        pid = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        appCreateDate = in.readString();
        sequence = in.readString();
    }

    public LocalPointBean(String pid, double latitude, double longitude, String appCreateDate, String sequence) {
        this.pid = pid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.appCreateDate = appCreateDate;
        this.sequence = sequence;
    }

    /**
     * Android finds this static field by its name to rebuild instances; newArray only allocates an
     * empty array of the requested size for typed-array unparceling.
     */
    public static final Creator<LocalPointBean> CREATOR = new Creator<LocalPointBean>() {
        @Override
        public LocalPointBean createFromParcel(Parcel in) {
            return new LocalPointBean(in);
        }

        @Override
        public LocalPointBean[] newArray(int size) {
            return new LocalPointBean[size];
        }
    };

    public String getAppCreateDate() {
        return appCreateDate;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPid() {
        return pid;
    }

    public String getSequence() {
        return sequence;
    }

    public void setAppCreateDate(String appCreateDate) {
        this.appCreateDate = appCreateDate;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    @Override
    public int describeContents() {
        // Zero tells the Parcelable machinery that the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(appCreateDate);
        dest.writeString(sequence);
    }
}
