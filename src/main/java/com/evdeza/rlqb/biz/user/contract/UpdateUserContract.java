/*
 * Declares only the model side of the user update: one request that takes a parameter map and
 * reports an UpdateUserBean, plus the execute() inherited from Callback.
 */
package com.evdeza.rlqb.biz.user.contract;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.user.bean.UpdateUserBean;

import java.util.HashMap;

public class UpdateUserContract {
    public interface UpdateUserModel extends ActivityCallbacks.Callback {
        void updateUser(HashMap<String, Object> map, RequestHelper.ResultCallback<UpdateUserBean> callback);
    }
}
