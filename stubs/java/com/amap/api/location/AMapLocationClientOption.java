/*
 * Stand-in for AMap's location SDK (com.amap.api:location; the served versions either throw until
 * privacy-consent calls the app never makes or drop the fixes Android's LocationManager gives here),
 * class com.amap.api.location.AMapLocationClientOption: the settings AMapLocationClient reads when it
 * starts. Only the settings and values the app uses; mode and purpose are taken and not read.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** GPS and network providers together. */
        Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        SignIn,
        Sport
    }

    private boolean onceLocation;
    private boolean onceLocationLatest;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose locationPurpose) {
        return this;
    }

    /** One fix, then the client stops by itself. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    /** With onceLocation: the latest fix the device has, when it has one, answers at once. */
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    /** Milliseconds between fixes in continuous mode; 2000 by default. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
