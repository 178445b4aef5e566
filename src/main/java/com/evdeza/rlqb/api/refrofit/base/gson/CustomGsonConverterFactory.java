/*
 * Retrofit converter factory backed by one plain Gson. Responses are parsed straight from the
 * body's character stream into whatever type the service method declares. Request bodies are
 * serialized to JSON with a fixed media type. The factory holds no state besides the Gson, so one
 * instance serves all calls.
 */
package com.evdeza.rlqb.api.refrofit.base.gson;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads every reply body with Gson into the declared type (NormalResponse envelopes and the bare
 * beans alike) and writes an @Body parameter as a JSON request body.
 */
public class CustomGsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CustomGsonConverterFactory createDefault() {
        return new CustomGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            try {
                // A malformed body throws here, and ExceptionHandler turns that into the
                // parse-error code 1001.
                return gson.fromJson(body.charStream(), type);
            } finally {
                // Closing in finally releases the response body whether parsing succeeds or
                // throws.
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Serializes with the declared parameter type, so a generic Map keeps its declared shape,
        // and sends the result as UTF-8 JSON.
        return value -> RequestBody.create(MEDIA_TYPE, gson.toJson(value, type));
    }
}
