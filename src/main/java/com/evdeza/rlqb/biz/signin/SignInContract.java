/*
 * Declares the model, view and presenter roles of the sign-in screen: the presenter, attached to a
 * view, calls the model's two network operations and reports results back through the view's three
 * display methods.
 */
package com.evdeza.rlqb.biz.signin;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.signin.bean.SigninBean;
import com.evdeza.rlqb.biz.signin.bean.SigninListBean;
import com.evdeza.rlqb.view.calendarfunction.CalendarDay;

import java.util.ArrayList;
import java.util.Map;

public class SignInContract {
    /**
     * 签到那里管理 契约接口
     */

    public interface SignInModel extends ActivityCallbacks.Callback {

        /**
         * Both operations take a request parameter map and deliver their typed result or error
         * through the callback.
         */
        void loadSignInList(Map<String, Object> map, RequestHelper.ResultCallback<SigninListBean> resultCallback);//获取签到日期列表

        void signIn(Map<String, Object> map, RequestHelper.ResultCallback<SigninBean> resultCallback);//签到
    }

    public interface SignInView extends ActivityCallbacks.ContextHost {

        void onSignInSuccess(CalendarDay day);//签到成功

        void showScore(String score);//显示用户积分

        void showSignDates(ArrayList<CalendarDay> signDates,String todaySign);//显示当月签到日期
    }

    public interface SignInPresenter extends ActivityCallbacks.BasePresenter<SignInView> {

        void loadSignInData(String year, String month);
        void signIn();
    }
}
