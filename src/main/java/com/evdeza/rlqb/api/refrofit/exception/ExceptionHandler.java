/*
 * Stateless mapping from any Throwable to an ApiException, checked in a fixed order so that the
 * first matching kind wins.
 */
package com.evdeza.rlqb.api.refrofit.exception;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Maps any error of a request to an ApiException. An HTTP error keeps its status code, so a 401
 * status reaches TokenRetry like a 401 body code. The local codes are the ones ErrorHandler
 * shows: 1000 unknown, 1001 unreadable reply, 1002 network.
 */
public class ExceptionHandler {
    private static final int UNKNOWN = 1000;
    private static final int PARSE_ERROR = 1001;
    private static final int NETWORK_ERROR = 1002;

    public static ApiException toApiException(Throwable e) {
        // An error that is already mapped passes through unchanged, so mapping twice does no harm
        // and server codes survive.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // message() is the HTTP reason phrase, so a 401 status becomes code 401 with that
            // phrase as its display text.
            return new ApiException(httpException.code(), httpException.message());
        }
        // MalformedJsonException is an IOException, so the JSON check comes first.
        if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof MalformedJsonException) {
            return new ApiException(PARSE_ERROR, "解析错误");
        }
        if (e instanceof IOException) {
            // The IOException's own message is shown, and it can be null for some network
            // failures.
            return new ApiException(NETWORK_ERROR, e.getMessage());
        }
        // Anything else, including runtime exceptions, gets code 1000 with its own message.
        return new ApiException(UNKNOWN, e.getMessage());
    }
}
