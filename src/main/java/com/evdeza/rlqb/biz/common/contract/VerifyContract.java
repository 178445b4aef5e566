package com.evdeza.rlqb.biz.common.contract;

import com.evdeza.rlqb.biz.common.ActivityCallbacks;

/**
 * Groups the view, presenter and model roles for sending a verification code.
 */
public class VerifyContract extends ActivityCallbacks {

    public interface View2 extends ActivityCallbacks.ContextHost {
        void showCodeSent(String code, String msg);
    }

    public interface Presenter extends ActivityCallbacks.ListCallback<VerifyContract.View2> {
        void sendCode(String type, String phoneNumber);
    }

    public interface Model extends ActivityCallbacks.Callback {

    }
}
