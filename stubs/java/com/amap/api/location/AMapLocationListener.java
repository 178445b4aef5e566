/*
 * Stand-in for AMap's location SDK (com.amap.api:location; the served versions either throw until
 * privacy-consent calls the app never makes or drop the fixes Android's LocationManager gives here),
 * interface com.amap.api.location.AMapLocationListener: receives each fix or failure.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
