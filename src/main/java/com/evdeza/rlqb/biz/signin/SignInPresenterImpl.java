/*
 * Drives the sign-in screen: loadSignInData fetches a month's sign-in records and the user's
 * points, and signIn records today's sign-in and refreshes the points. Server dates arrive as
 * yyyyMMdd strings and are split into CalendarDay year, month and day for the view. attachView
 * must run before any other call, since it creates the model, the loading dialog from the view's
 * context and the three date formats. The loading dialog is shown once per request and dismissed
 * by the first callback to return.
 */
package com.evdeza.rlqb.biz.signin;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.accountsecurity.AccountSecurityContract;
import com.evdeza.rlqb.biz.accountsecurity.AccountSecurityModelImpl;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.signin.bean.SigninBean;
import com.evdeza.rlqb.biz.signin.bean.SigninListBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.calendarfunction.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到页面 业务逻辑管理
 */
public class SignInPresenterImpl implements SignInContract.SignInPresenter {
    /**
     * Cleared by detachView; only loadUserScore's callbacks check for null before using it.
     */
    private SignInContract.SignInView  view;
    private SignInContract.SignInModel signInModel;
    private LoadingDialog loadingDialog;

    private AccountSecurityContract.AccountSecurityModel accountSecurityModel;


    /**
     * These split a parsed date into parts: "MM" and "dd" give zero-padded text, which parseInt
     * turns from "03" into 3.
     */
    SimpleDateFormat yearFormat;
    SimpleDateFormat monthFormat;
    SimpleDateFormat dayFormat;

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void attachView(SignInContract.SignInView view) {
        this.view = view;
        signInModel = new SignInModelImpl();
        loadingDialog = new LoadingDialog(view.getContext());
        yearFormat = new SimpleDateFormat("yyyy");
        monthFormat = new SimpleDateFormat("MM");
        dayFormat = new SimpleDateFormat("dd");
        accountSecurityModel = new AccountSecurityModelImpl();
    }

    @Override
    public void loadSignInData(String year, String month) {
        // signDate is today as yyyyMMdd, and nowDate joins the year with the two-digit month from
        // the activity into a yyyyMM-style key.
        loadingDialog.show();
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat signDateFormat = new SimpleDateFormat("yyyyMMdd");
        String signDate = signDateFormat.format(currentDate);
        Map<String, Object> map = new HashMap<>();
        map.put("signDate", signDate);
        map.put("nowDate", year+month);

        signInModel.loadSignInList(map, new RequestHelper.ResultCallback<SigninListBean>() {
            @Override
            public void onSuccess(SigninListBean data) {
                loadingDialog.dismiss();
                List<SigninListBean.SignDetailsBean> signDetails = data.getSignDetails();
                ArrayList<CalendarDay> dates = new ArrayList<CalendarDay>();
                // showSignDates is called only when at least one record comes back, so an empty
                // month leaves the button state and marked dates as they were.
                if (signDetails.size() > 0) {
                    for (int i = 0; i < signDetails.size(); i++) {
                        SimpleDateFormat recordDateFormat = new SimpleDateFormat("yyyyMMdd");
                        Date date = null;
                        try {
                            date = recordDateFormat.parse(signDetails.get(i).getSignDate());
                        } catch (ParseException e) {
                        }

                        // A record whose signDate ends in 0305 becomes month 3 and day 5, with the
                        // month kept 1-based as MM formats it.
                        int year = Integer.parseInt(yearFormat.format(date));//年
                        int month = Integer.parseInt(monthFormat.format(date));//月
                        int day = Integer.parseInt(dayFormat.format(date));//日

                        CalendarDay calendarDay = new CalendarDay(year, month, day);
                        dates.add(calendarDay);
                    }
                    view.showSignDates(dates,data.getTodaySign());
                }
            }

            @Override
            public void onError(Throwable t) {
                loadingDialog.dismiss();
                ErrorHandler.showError(t, view.getContext());
            }
        });

        // Runs alongside the list request rather than after it, so either response may dismiss the
        // dialog first.
        loadUserScore();
    }

    @Override
    public void signIn() {
        loadingDialog.show();
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat signDateFormat = new SimpleDateFormat("yyyyMMdd");
        String signDate = signDateFormat.format(currentDate);
        Map<String, Object> map = new HashMap<>();
        // Only today's date is sent; the day to mark comes from the signDate in the response.
        map.put("signDate", signDate);

        signInModel.signIn(map, new RequestHelper.ResultCallback<SigninBean>() {
            @Override
            public void onSuccess(SigninBean data) {
                loadingDialog.dismiss();

                Date date = null;
                try {
                    date = new SimpleDateFormat("yyyyMMdd").parse(data.getSignDate());
                } catch (ParseException e) {
                }

                int year = Integer.parseInt(yearFormat.format(date));//年
                int month = Integer.parseInt(monthFormat.format(date));//月
                int day = Integer.parseInt(dayFormat.format(date));//日

                CalendarDay calendarDay = new CalendarDay(year, month, day);
                // The view adds this day to its marked dates and locks the button, and then the
                // points are fetched again.
                view.onSignInSuccess(calendarDay);
                loadUserScore();
            }

            @Override
            public void onError(Throwable t) {
                loadingDialog.dismiss();
                ErrorHandler.showError(t, view.getContext());
            }
        });
    }

    private void loadUserScore() {

        // getUserInfo returns the whole user; only its score is shown, turned into text by string
        // concatenation.
        accountSecurityModel.getUserInfo(new RequestHelper.ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                if(view != null){
                    loadingDialog.dismiss();
                    view.showScore(""+user.getScore());
                }
            }

            @Override
            public void onError(Throwable t) {
                if(view != null){
                    loadingDialog.dismiss();
                    ErrorHandler.showError(t, view.getContext());
                }
            }
        });
    }
}
