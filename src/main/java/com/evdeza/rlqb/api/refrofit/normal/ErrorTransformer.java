/*
 * Wraps an Observable so that any error it ends with is converted by
 * ExceptionHandler.toApiException and re-emitted as an error. Successful items pass through
 * unchanged.
 */
package com.evdeza.rlqb.api.refrofit.normal;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import com.evdeza.rlqb.api.refrofit.exception.ExceptionHandler;

public class ErrorTransformer {
    public static <T> ObservableTransformer<T, T> errorTransformer() {
        return upstream -> applyErrorMapping(upstream);
    }

    private static ObservableSource applyErrorMapping(Observable upstream) {
        return upstream.onErrorResumeNext(new ErrorMapper());
    }

    /**
     * Returning Observable.error keeps the stream failed, only with the converted throwable,
     * instead of recovering with a value.
     */
    private static class ErrorMapper<T> implements io.reactivex.functions.Function<Throwable, ObservableSource<? extends T>> {
        @Override
        public ObservableSource<? extends T> apply(Throwable throwable) {
            return Observable.error(ExceptionHandler.toApiException(throwable));
        }
    }
}
