/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.Logger: writes to the Android log.
 */
package com.amap.api.net.request;

import android.util.Log;

public class Logger {

    private static final String TAG = "AmapRequest";

    public static void logException(Throwable t, String className, String methodName) {
        Log.w(TAG, className + "." + methodName, t);
    }

    public static void logResponse(String response) {
        Log.d(TAG, response);
    }
}
