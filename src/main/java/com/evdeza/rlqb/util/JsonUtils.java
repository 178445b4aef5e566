/*
 * Wraps one shared Gson instance for converting objects to and from JSON text.
 */
package com.evdeza.rlqb.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.MediaType;

public class JsonUtils {
    private static Gson gson = new Gson();
    private static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Taking a Type lets generic targets, such as a list of some class, be parsed; a plain Class
     * cannot express those.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
