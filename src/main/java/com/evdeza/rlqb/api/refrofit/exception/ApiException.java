/*
 * Checked exception carrying a numeric code and a display message; the message also goes to
 * Exception, so getMessage returns the same text.
 */
package com.evdeza.rlqb.api.refrofit.exception;

/**
 * A failed request as the callers see it: the server's code (or a local one from
 * ExceptionHandler) and the message to show.
 */
public class ApiException extends Exception {
    /**
     * Holds an HTTP status, a server envelope code, or one of ExceptionHandler's local codes 1000
     * to 1002.
     */
    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
