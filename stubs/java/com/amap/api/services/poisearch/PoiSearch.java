/*
 * Stand-in for AMap's search SDK (com.amap.api:search; no served package reaches AMap's servers),
 * class com.amap.api.services.poisearch.PoiSearch with its Query, SearchBound and
 * OnPoiSearchListener. It keeps AMap's API shape and hands the work on to android.location.Geocoder:
 * a keyword is looked up by name (within the bound's box when a bound is set, the query's city added
 * otherwise), and a bound with no keyword lists the addresses at its centre. searchPOIAsyn works on
 * a background thread and reports on the main thread, rCode 1000 on success, 1901 for a query with
 * neither keyword nor bound, 1900 when the geocoder fails or is missing.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int CODE_UNKNOWN_ERROR = 1900;
    private static final int CODE_INVALID_PARAMETER = 1901;

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;

        /** query: keyword (may be empty with a bound); ctgr: POI type, not read; city: name, may be empty. */
        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int size) {
            this.pageSize = size;
        }

        public int getPageSize() {
            return pageSize;
        }
    }

    /** A circle around a centre. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query query = this.query;
        final SearchBound bound = this.bound;
        final OnPoiSearchListener listener = this.listener;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> pois = new ArrayList<>();
                int code = AMapException.CODE_AMAP_SUCCESS;
                if (query == null || (TextUtils.isEmpty(query.getQueryString()) && bound == null)) {
                    code = CODE_INVALID_PARAMETER;
                } else {
                    try {
                        // There is no page number here, unlike AMap's Query.setPageNum, so each
                        // search returns only the first pageSize places.
                        List<Address> found = lookUp(query, bound, Math.max(1, query.getPageSize()));
                        for (int i = 0; i < found.size(); i++) {
                            pois.add(toPoiItem(found.get(i), i));
                        }
                    } catch (IOException | RuntimeException e) {
                        code = CODE_UNKNOWN_ERROR;
                    }
                }
                final PoiResult result = new PoiResult(pois);
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(result, rCode);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    @SuppressWarnings("deprecation")
    private List<Address> lookUp(Query query, SearchBound bound, int max) throws IOException {
        if (!Geocoder.isPresent()) {
            throw new UnsupportedOperationException("no geocoder");
        }
        Geocoder geocoder = new Geocoder(context);
        List<Address> found;
        String keyword = query.getQueryString();
        if (TextUtils.isEmpty(keyword)) {
            // The range is not used here, so this gives addresses at the centre, where AMap's
            // bound search returns places inside the circle.
            LatLonPoint center = bound.getCenter();
            found = geocoder.getFromLocation(center.getLatitude(), center.getLongitude(), max);
        } else if (bound != null) {
            // The circle's enclosing box: 1 degree of latitude is about 111 km.
            LatLonPoint center = bound.getCenter();
            // The box's corners lie about 1.41 radii from the centre, so places outside AMap's
            // circle can come back; a 1000 m range gives dLat ≈ 0.009 degrees, and dLon twice that
            // at latitude 60.
            double dLat = bound.getRange() / 111000.0;
            double dLon = dLat / Math.max(0.01, Math.cos(Math.toRadians(center.getLatitude())));
            found = geocoder.getFromLocationName(keyword, max,
                    center.getLatitude() - dLat, center.getLongitude() - dLon,
                    center.getLatitude() + dLat, center.getLongitude() + dLon);
        } else {
            String city = query.getCity() == null ? "" : query.getCity();
            // AMap takes the city as a parameter of its own; here it is only put in front of the
            // keyword, so "Hangzhou" and "West Lake" become "HangzhouWest Lake".
            found = geocoder.getFromLocationName(city + keyword, max);
        }
        return found == null ? new ArrayList<Address>() : found;
    }

    /**
     * Title is the place's name (its first address line when it has none); snippet the street part;
     * city and district from the address's locality and sub-locality.
     */
    private static PoiItem toPoiItem(Address address, int index) {
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        String title = !TextUtils.isEmpty(address.getFeatureName()) ? address.getFeatureName() : line;
        String street = join(address.getThoroughfare(), address.getSubThoroughfare());
        String snippet = !street.isEmpty() ? street : (line == null ? "" : line);
        // Ids are "geocoder-" plus the index in this result, not AMap POI ids, so the same ids
        // come back in every search.
        PoiItem item = new PoiItem("geocoder-" + index,
                new LatLonPoint(address.getLatitude(), address.getLongitude()),
                title == null ? "" : title, snippet);
        item.setCityName(nonNull(address.getLocality()));
        item.setAdName(nonNull(address.getSubLocality()));
        return item;
    }

    private static String join(String a, String b) {
        return nonNull(a) + nonNull(b);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
