/*
 * Runs the daily sign-in flow for a SigninView. signIn posts today's date to the sign-in model,
 * and checkSignState asks the model for the month's sign-in list and reads whether today is
 * signed. Both methods turn the view's loading state on before the request and off in either
 * callback, and report the result through updateSignState. attachView must run first because it
 * sets the view, the model and the formatter; after detachView the callbacks skip the view.
 */
package com.evdeza.rlqb.biz.home.presenter;

import com.evdeza.rlqb.api.refrofit.RequestHelper.ResultCallback;
import com.evdeza.rlqb.biz.home.contract.SigninContract.SigninPresenter;
import com.evdeza.rlqb.biz.home.contract.SigninContract.SigninView;
import com.evdeza.rlqb.biz.signin.SignInContract.SignInModel;
import com.evdeza.rlqb.biz.signin.SignInModelImpl;
import com.evdeza.rlqb.biz.signin.bean.SigninBean;
import com.evdeza.rlqb.biz.signin.bean.SigninListBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SigninPresenterImpl implements SigninPresenter {

    private SigninView view;
    private SignInModel model;
    /**
     * Formats dates as a four-digit year, two-digit month and two-digit day with no separators;
     * the fixed locale keeps the output independent of the device locale.
     */
    private DateFormat simpleDateFormat;

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void attachView(SigninView view) {
        this.view = view;
        model = new SignInModelImpl();
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    }

    @Override
    public void signIn() {
        view.setLoading(true);
        Date currentTime = new Date(System.currentTimeMillis());
        String signDate = simpleDateFormat.format(currentTime);
        Map<String, Object> params = new HashMap<>();
        params.put("signDate", signDate);
        model.signIn(params, new ResultCallback<SigninBean>() {
            @Override
            public void onSuccess(SigninBean info) {
                // detachView may have cleared the view while the request was running.
                if (view != null) {
                    view.setLoading(false);
                    view.updateSignState(true, true);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null) {
                    view.setLoading(false);
                }
            }
        });
    }

    @Override
    public void checkSignState() {
        view.setLoading(true);
        Date currentTime = new Date(System.currentTimeMillis());
        String signDate = simpleDateFormat.format(currentTime);
        Map<String, Object> params = new HashMap<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added: MONTH 2 gives month 3, which the next
        // line pads to "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        // nowDate is the year followed by the two-digit month
        String twoDigitMonth = month < 10 ? ("0" + month) : month + "";
        params.put("signDate", signDate);
        // year is an int joined to a String, so this concatenates rather than adds: a four-digit
        // year followed by "03" gives a six-character value.
        params.put("nowDate", year + twoDigitMonth);
        model.loadSignInList(params, new ResultCallback<SigninListBean>() {
            @Override
            public void onSuccess(SigninListBean info) {
                if (view != null) {
                    view.setLoading(false);
                    // Calling equals on the literal keeps a null todaySign from throwing; any
                    // value other than "yes", null included, counts as not signed.
                    if ("yes".equals(info.getTodaySign())) {
                        view.updateSignState(true, false);
                    } else {
                        view.updateSignState(false, false);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null) {
                    view.setLoading(false);
                }
            }
        });
    }
}
