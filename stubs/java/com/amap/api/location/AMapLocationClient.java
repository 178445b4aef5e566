/*
 * Stand-in for AMap's location SDK (com.amap.api:location; the served versions either throw until
 * privacy-consent calls the app never makes or drop the fixes Android's LocationManager gives here),
 * class com.amap.api.location.AMapLocationClient. It hands on to android.location.LocationManager:
 * startLocation requests updates from the GPS and network providers at the option's interval, and
 * each fix goes to the listeners as an AMapLocation (error code 0, address parts from
 * android.location.Geocoder when one is present). With onceLocation the first fix (or, with
 * onceLocationLatest, the device's last known one) is delivered and the client stops. Without the
 * location permission the listeners get error 12; with no provider on, error 13 (AMap's codes).
 * Results arrive on the looper of the thread that made the client, or the main looper if it has none.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final Handler handler;
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Declares no checked exception here, unlike recent SDK versions, whose constructor is
     * declared to throw Exception.
     */
    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Read at the next startLocation. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Adds a listener; a listener already added is not added twice. */
    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @SuppressWarnings("MissingPermission")
    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            postError(13);
            return;
        }
        try {
            if (option.isOnceLocation() && option.isOnceLocationLatest()) {
                final Location last = latestKnown(manager);
                if (last != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFix(last);
                        }
                    });
                }
            }
            boolean anyEnabled = false;
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0f, systemListener,
                            handler.getLooper());
                    anyEnabled |= manager.isProviderEnabled(provider);
                }
            }
            if (!anyEnabled) {
                postError(13);
            }
        } catch (SecurityException e) {
            postError(12);
        }
    }

    public void stopLocation() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    /** The H5 assistant location is never started by this stand-in; nothing to stop. */
    public void stopAssistantLocation() {
    }

    /** Stops and forgets the listeners; the client is not used afterwards. */
    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    @SuppressWarnings("MissingPermission")
    private static Location latestKnown(LocationManager manager) {
        Location latest = null;
        for (String provider : PROVIDERS) {
            if (!manager.getAllProviders().contains(provider)) {
                continue;
            }
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                latest = location;
            }
        }
        return latest;
    }

    private void onFix(Location location) {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        AMapLocation fix = new AMapLocation(location);
        fix.setTrustedLevel(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 1 : 2);
        fillAddress(fix);
        deliver(fix);
    }

    /** Address parts from the platform geocoder; left empty when it has none or fails. */
    @SuppressWarnings("deprecation")
    private void fillAddress(AMapLocation fix) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
            fix.setAddress(nonNull(line), nonNull(a.getLocality()), nonNull(a.getSubLocality()),
                    nonNull(a.getThoroughfare()));
        } catch (IOException | IllegalArgumentException e) {
            // An address is extra; the fix goes out without it.
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** A failure ends a single fix; a missing permission ends continuous fixes too. */
    private void postError(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                if (code == 12 || option.isOnceLocation()) {
                    stopLocation();
                }
                deliver(new AMapLocation(code));
            }
        });
    }

    private void deliver(AMapLocation location) {
        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}
