/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.Logger: just the members BaseRequest names; nothing is written.
 */
package com.amap.api.net.request;

public class Logger {

    public static void logException(Throwable t, String className, String methodName) {
    }

    public static void logResponse(String response) {
    }
}
