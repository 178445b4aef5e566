/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.net.request.NetworkException: a failed HTTP exchange, with a message and a detail.
 */
package com.amap.api.net.request;

public class NetworkException extends Exception {

    private final String errorDetail;

    public NetworkException(String errorMessage, String errorDetail) {
        super(errorMessage);
        this.errorDetail = errorDetail;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
