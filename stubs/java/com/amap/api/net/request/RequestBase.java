/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.RequestBase: what HttpClient needs to send a request (URL, headers, form
 * parameters, timeouts, scheme), the superclass of BaseRequest.
 */
package com.amap.api.net.request;

import java.util.Map;

public abstract class RequestBase {

    private int connectionTimeout;
    private int soTimeout;
    private HttpRequest.Protocol protocol = HttpRequest.Protocol.HTTP;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    int getSoTimeout() {
        return soTimeout;
    }

    public void setProtocol(HttpRequest.Protocol protocol) {
        this.protocol = protocol;
    }

    HttpRequest.Protocol getProtocol() {
        return protocol;
    }

    /** The full URL; its scheme is replaced by the protocol when sent. */
    public abstract String getRequestUrl();

    /** Extra request headers, or null. */
    public abstract Map<String, String> getHeaders();

    /** Form parameters, sent by POST; null sends a GET. */
    public abstract Map<String, String> getParams();

    /** A label of the calling feature, for statistics. */
    public abstract String getScene();
}
