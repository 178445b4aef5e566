/*
 * Turns a stream of NormalResponse envelopes into their data, failing with ApiException when a
 * call errors or the envelope code is not 200. On a 401 failure it gets a new access token with
 * the stored refresh token, saves it, and resubscribes so the original request runs again. If the
 * refresh returns no token, it opens the login screen and the stream fails.
 */
package com.evdeza.rlqb.api.refrofit.normal;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import android.content.Intent;

import com.evdeza.rlqb.MyApplication;
import com.evdeza.rlqb.api.refrofit.exception.ApiException;
import com.evdeza.rlqb.api.refrofit.exception.ExceptionHandler;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import org.apache.commons.lang3.StringUtils;

public class TokenRetry {

    public static <T> ObservableTransformer<NormalResponse<T>, T> retryTransformer() {
        return upstream -> applyRetry(upstream);
    }

    /**
     * Order matters. Transport errors are first converted to ApiException, then non-200 envelopes
     * become ApiException too, so retryWhen sees a 401 from either source. retryWhen resubscribes
     * the whole upstream, re-sending the request, each time its handler emits a value.
     */
    private static ObservableSource applyRetry(Observable upstream) {
        return upstream.onErrorResumeNext(new ErrorFallback())
                .flatMap(new ResponseUnwrapper())
                .retryWhen((io.reactivex.functions.Function<Observable<Throwable>, ObservableSource>) errors -> retryOnTokenRefresh(errors));
    }

    /**
     * Each upstream error goes through handleUnauthorized. An emitted value triggers a
     * resubscription, and an error ends the stream with that error.
     */
    private static ObservableSource retryOnTokenRefresh(Observable errors) throws Exception {
        return errors.flatMap((io.reactivex.functions.Function<Throwable, ObservableSource>) e -> handleUnauthorized(e));
    }

    // On 401 the access token is refreshed and the request retried; any other error is passed on
    private static ObservableSource handleUnauthorized(Throwable e) throws Exception {
        if (e instanceof ApiException && ((ApiException) e).getCode() == 401) {
            String refreshToken = PreferenceUtils.getString(MyApplication.getContext(), "user_refresh_token");
            // blockingFirst waits on the current thread for the refresh response. If that call
            // itself fails, the exception escapes this function and ends the stream.
            NormalResponse<UserBean> response = RetrofitClient.getApiService().refreshToken(refreshToken).blockingFirst();
            UserBean userBean = response.getData();
            if (response.getCode() == 200 && userBean != null) {
                if (StringUtils.isNotEmpty(userBean.getToken())) {
                    // RetrofitClient's interceptor reads this value for the retried request, so
                    // the retry goes out with the new bearer token.
                    PreferenceUtils.putString(MyApplication.getContext(), "user_token", userBean.getToken());
                    return Observable.just(true);
                } else {
                    Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
                    intent.putExtra("isLoginInvalid", true);
                    // The application context is used here, and it needs FLAG_ACTIVITY_NEW_TASK to
                    // start an activity outside any existing task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getContext().startActivity(intent);
                    return Observable.error(new ApiException(response.getCode(), "登录已过期，请重新登录"));
                }
            } else {
                return Observable.error(new ApiException(response.getCode(), response.getMsg()));
            }
        } else {
            return Observable.error(e);
        }
    }

    private static class ResponseUnwrapper<T> implements io.reactivex.functions.Function<NormalResponse<T>, ObservableSource<T>> {
        @Override
        public ObservableSource<T> apply(NormalResponse<T> response) throws Exception {
            int code = response.getCode();
            String msg = response.getMsg();
            if (code == 200) {
                if (response.getData() == null) {
                    // RxJava does not allow null items, so a 200 response with no data still emits
                    // a plain Object to signal success.
                    return Observable.just((T) new Object());
                } else {
                    return Observable.just(response.getData());
                }
            } else {
                return Observable.error(new ApiException(code, msg));
            }
        }
    }

    private static class ErrorFallback<T> implements io.reactivex.functions.Function<Throwable, ObservableSource<? extends NormalResponse<T>>> {
        @Override
        public ObservableSource<? extends NormalResponse<T>> apply(Throwable error) throws Exception {
            return Observable.error(ExceptionHandler.toApiException(error));
        }
    }
}
