/*
 * Stand-in for AMap's search SDK (com.amap.api:search; no served package reaches AMap's servers),
 * class com.amap.api.services.geocoder.GeocodeSearch with its OnGeocodeSearchListener: the reverse
 * geocode, handed on to android.location.Geocoder.getFromLocation. getFromLocationAsyn works on a
 * background thread and reports on the main thread: rCode 1000 (with a null address when none was
 * found), or 1900 when the geocoder fails or is missing.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

    /** Coordinates as AMap gives them (the only type the stand-ins hand out). */
    public static final String AMAP = "autonavi";

    private static final int CODE_UNKNOWN_ERROR = 1900;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * AMap's own getFromLocationAsyn sends the query to AMap's servers; this one asks the device's
     * Geocoder instead, so what comes back depends on the platform geocoder.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener listener = this.listener;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    address = lookUp(query.getPoint());
                } catch (IOException | RuntimeException e) {
                    code = CODE_UNKNOWN_ERROR;
                }
                final RegeocodeResult result = new RegeocodeResult(address);
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    @SuppressWarnings("deprecation")
    private RegeocodeAddress lookUp(LatLonPoint point) throws IOException {
        if (!Geocoder.isPresent()) {
            throw new UnsupportedOperationException("no geocoder");
        }
        List<Address> found = new Geocoder(context).getFromLocation(point.getLatitude(), point.getLongitude(), 1);
        if (found == null || found.isEmpty()) {
            return null;
        }
        Address a = found.get(0);
        String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
        return new RegeocodeAddress(nonNull(line), nonNull(a.getLocality()), nonNull(a.getSubLocality()),
                new StreetNumber(nonNull(a.getThoroughfare())));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
