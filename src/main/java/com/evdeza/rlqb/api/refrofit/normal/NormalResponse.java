/*
 * Gson-filled envelope with read-only getters. Gson sets the fields by reflection from the JSON
 * keys code, msg and data.
 */
package com.evdeza.rlqb.api.refrofit.normal;

/**
 * The envelope most endpoints answer with: {"code": int, "msg": string, "data": T}. Only code 200
 * means success; TokenRetry.retryTransformer unwraps data or turns the code into an ApiException.
 */
public class NormalResponse<T> {
    /**
     * A missing key leaves code at 0, which does not count as success.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply carries no data key.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
