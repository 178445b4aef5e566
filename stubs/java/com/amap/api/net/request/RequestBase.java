/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.RequestBase: the superclass of BaseRequest, with just the members it
 * names and overrides.
 */
package com.amap.api.net.request;

import java.util.Map;

public abstract class RequestBase {

    public void setConnectionTimeout(int connectionTimeout) {
    }

    public void setSoTimeout(int soTimeout) {
    }

    public void setProtocol(HttpRequest.Protocol protocol) {
    }

    public abstract String getRequestUrl();

    public abstract Map<String, String> getHeaders();

    public abstract Map<String, String> getParams();

    public abstract String getScene();
}
