/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.HttpRequest: only its Protocol, the scheme a RequestBase is sent with.
 */
package com.amap.api.net.request;

public class HttpRequest {

    public enum Protocol {
        HTTP,
        HTTPS
    }
}
