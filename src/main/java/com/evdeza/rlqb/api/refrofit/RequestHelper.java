/*
 * Turns Retrofit observables into subscriptions for the screens and models. Each helper first
 * composes error handling, then the thread switch, and subscribes with the callback's two methods.
 * subscribeNormal adds TokenRetry's envelope unwrap and token refresh, while subscribeRaw only
 * maps errors. call, request and enqueue are plain aliases of these two.
 */
package com.evdeza.rlqb.api.refrofit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.evdeza.rlqb.api.refrofit.client.SchedulerTransformer;
import com.evdeza.rlqb.api.refrofit.normal.ErrorTransformer;
import com.evdeza.rlqb.api.refrofit.normal.NormalResponse;
import com.evdeza.rlqb.api.refrofit.normal.TokenRetry;

/**
 * Runs an ApiService call on the IO scheduler and hands the result to a callback on the main
 * thread. The returned Disposable cancels the call.
 */
public class RequestHelper {

    /**
     * onError receives the error as mapped upstream, so it is always an ApiException for failures
     * that pass through the transformers.
     */
    public interface ResultCallback<T> {
        void onSuccess(T t);

        void onError(Throwable e);
    }

    /**
     * For calls answering with a NormalResponse: the callback gets its data, or an ApiException.
     * The retry transformer goes before the scheduler transformer, so its blocking token refresh
     * runs on the IO thread, never on the main thread.
     */
    public static <T> Disposable subscribeNormal(Observable<NormalResponse<T>> call, ResultCallback<T> callback) {
        return call.compose(TokenRetry.<T>retryTransformer())
                .compose(SchedulerTransformer.getInstance().<T>transformer())
                .subscribe(callback::onSuccess, callback::onError);
    }

    /**
     * For calls answering with a bare bean (no envelope, no token refresh). Errors still arrive as
     * ApiException.
     */
    public static <T> Disposable subscribeRaw(Observable<T> call, ResultCallback<T> callback) {
        // A bare bean has no envelope code to check, so only the error mapping is composed before
        // the thread switch.
        return call.compose(ErrorTransformer.<T>errorTransformer())
                .compose(SchedulerTransformer.getInstance().<T>transformer())
                .subscribe(callback::onSuccess, callback::onError);
    }

    /**
     * Delegates unchanged to subscribeNormal, with the same envelope unwrap and token retry.
     */
    public static <T> Disposable call(Observable<NormalResponse<T>> call, ResultCallback<T> callback) {
        return subscribeNormal(call, callback);
    }

    /**
     * Another alias of subscribeNormal; choosing it over call changes nothing.
     */
    public static <T> Disposable request(Observable<NormalResponse<T>> call, ResultCallback<T> callback) {
        return subscribeNormal(call, callback);
    }

    /**
     * Delegates to subscribeRaw, so there is no envelope and no token refresh.
     */
    public static <T> Disposable enqueue(Observable<T> call, ResultCallback<T> callback) {
        return subscribeRaw(call, callback);
    }
}
