/*
 * Stand-in for AMap's location SDK (com.amap.api:location; the served versions either throw until
 * privacy-consent calls the app never makes or drop the fixes Android's LocationManager gives here),
 * class com.amap.api.location.AMapLocation: an android.location.Location with AMap's error code
 * (0 = success), trusted level and the address parts AMapLocationClient fills in.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private int trustedLevel = 1;
    private String address = "";
    private String city = "";
    private String district = "";
    private String street = "";

    /** A failure: no position, the given code. */
    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    /** A fix: a copy of the Android location (position, accuracy, speed, time ...). */
    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** 1 high, 2 normal, 3 low, 4 bad. */
    public int getTrustedLevel() {
        return trustedLevel;
    }

    void setTrustedLevel(int trustedLevel) {
        this.trustedLevel = trustedLevel;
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

    public String getStreet() {
        return street;
    }

    /**
     * Package-private here, so only AMapLocationClient fills in the address parts; the SDK's
     * AMapLocation has public setters such as setAddress, setCity, setDistrict and setStreet
     * instead.
     */
    void setAddress(String address, String city, String district, String street) {
        this.address = address;
        this.city = city;
        this.district = district;
        this.street = street;
    }
}
