/*
 * Groups the verification-code roles. The view shows the result of a send, the presenter sends a
 * code of a given type to a phone number, and the model adds no methods of its own.
 */
package com.evdeza.rlqb.biz.common.contract;

import com.evdeza.rlqb.biz.common.ActivityCallbacks;

public class VerifyContract extends ActivityCallbacks {

    public interface VerifyView extends ActivityCallbacks.ContextHost {
        void showCodeSent(String code, String msg);
    }

    public interface Presenter extends ActivityCallbacks.BasePresenter<VerifyContract.VerifyView> {
        void sendCode(String type, String phoneNumber);
    }

    public interface Model extends ActivityCallbacks.Callback {

    }
}
