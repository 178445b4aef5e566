/*
 * Holds the process-wide Retrofit setup. init() builds an OkHttp client with a token-adding
 * interceptor and the Retrofit instance from it, and getApiService() lazily creates the ApiService
 * proxy. The Retrofit instance and the cached service are static and shared by all callers. init()
 * must run before the first getApiService(), since the service is created from the retrofit field
 * that init() sets.
 */
package com.evdeza.rlqb.api.refrofit.normal;

import com.evdeza.rlqb.MyApplication;
import com.evdeza.rlqb.api.refrofit.client.SchedulerTransformer;
import com.evdeza.rlqb.api.refrofit.base.gson.CustomGsonConverterFactory;
import com.evdeza.rlqb.util.PreferenceUtils;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    private static volatile ApiService apiService;

    private static Retrofit retrofit;

    private static RetrofitClient instance;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public static SchedulerTransformer getSchedulerTransformer() {
        return SchedulerTransformer.getInstance();
    }

    /**
     * If init() has not run, retrofit is still null and create() throws a NullPointerException.
     * Once created, the same proxy is returned until reset() clears it.
     */
    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiService.class) {
                if (apiService == null) {
                    apiService = retrofit.create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    /**
     * The system property rlqb.fileUrl points file and download links at another server; the
     * host the caller names is the default.
     */
    public static String fileUrl(String host) {
        return System.getProperty("rlqb.fileUrl", host);
    }

    public void init() {
        // Connect, read and write each wait at most 10 seconds. NO_PROXY makes every request
        // connect directly and ignore any system proxy setting.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                // Adds the bearer token to requests marked with the Authorization header
                .addInterceptor(chain -> addAuthHeader(chain))
                .build();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                // The system property rlqb.baseUrl points the client at another server.
                .baseUrl(System.getProperty("rlqb.baseUrl", "https://api.example/app/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.createDefault())
                .build();
    }

    /**
     * Builds a fresh client and drops the cached service, so the next getApiService() uses it.
     */
    public void reset() {
        apiService = null;
        init();
    }

    /**
     * Only a non-empty Authorization header matters here. Its marker value, for example "true", is
     * overwritten with "Bearer " followed by the stored user_token, because header() replaces the
     * value rather than appending. Requests without the marker proceed unchanged.
     */
    private static Response addAuthHeader(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String needToken = request.header("Authorization");
        Request.Builder requestBuilder =  request.newBuilder();
        if (StringUtils.isNotEmpty(needToken)) {
            String accessToken = PreferenceUtils.getString(MyApplication.getContext(), "user_token");
            requestBuilder.header("Authorization", "Bearer " + accessToken);

        }
        Request signedRequest = requestBuilder.build();

        return chain.proceed(signedRequest);
    }

}
