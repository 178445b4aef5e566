/*
 * Stand-in for AMap's search SDK (com.amap.api:search; no served package reaches AMap's servers),
 * class com.amap.api.services.geocoder.RegeocodeAddress: the address found for a point.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final String district;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String formatAddress, String city, String district, StreetNumber streetNumber) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.district = district;
        this.streetNumber = streetNumber;
    }

    /** The whole address in one line. */
    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
