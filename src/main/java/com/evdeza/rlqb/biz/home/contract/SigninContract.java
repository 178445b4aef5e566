package com.evdeza.rlqb.biz.home.contract;

import com.evdeza.rlqb.biz.common.ActivityCallbacks;

public class SigninContract extends ActivityCallbacks {

    public interface SigninView extends ContextHost {

        /**
         * Presenters pass justSignedIn true after a sign-in and false after a plain state check.
         */
        void updateSignState(boolean isSigned, boolean justSignedIn);

        void setLoading(boolean isLoading);
    }

    public interface SigninPresenter extends BasePresenter<SigninView> {

        void signIn();

        void checkSignState();
    }
}
