/*
 * Stand-in for AMap search-SDK internals (no served package holds them), class
 * com.amap.api.search.core.AmapException: a failed search request, with an error code and detail.
 */
package com.amap.api.search.core;

public class AmapException extends Exception {

    private int errorCode;
    private String errorDetail;

    public AmapException(String errorMessage) {
        super(errorMessage);
    }

    public AmapException(String errorMessage, int errorCode, String errorDetail) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
