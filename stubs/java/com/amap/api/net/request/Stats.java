/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.Stats: just the members BaseRequest names; nothing is recorded.
 */
package com.amap.api.net.request;

import android.content.Context;

import com.amap.api.search.core.AmapException;

public class Stats {

    public static void reportError(String path, String responseUrl, AmapException e) {
    }

    public static void recordCacheHit(Context context, String path, Object tag) {
    }

    public static void recordRequest(Context context, String path, long millis, boolean success) {
    }
}
