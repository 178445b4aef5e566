/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.HttpClient: just the members BaseRequest names; nothing is sent.
 */
package com.amap.api.net.request;

public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public static ResponseData sendPrimary(RequestBase request) throws NetworkException {
        return null;
    }

    public static ResponseData sendSecondary(RequestBase request) throws NetworkException {
        return null;
    }
}
