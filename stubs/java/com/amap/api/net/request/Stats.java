/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.Stats: request statistics, written to the Android log (AMap's SDK sends
 * them to its servers).
 */
package com.amap.api.net.request;

import android.content.Context;
import android.util.Log;

import com.amap.api.search.core.AmapException;

public class Stats {

    private static final String TAG = "AmapStats";

    public static void reportError(String path, String responseUrl, AmapException e) {
        Log.w(TAG, "error " + path + " " + responseUrl + ": " + e.getMessage());
    }

    public static void recordCacheHit(Context context, String path, Object tag) {
        Log.d(TAG, "cache hit " + path);
    }

    public static void recordRequest(Context context, String path, long millis, boolean success) {
        Log.d(TAG, "request " + path + " " + millis + " ms " + (success ? "ok" : "failed"));
    }
}
