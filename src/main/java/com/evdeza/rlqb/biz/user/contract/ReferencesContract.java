/*
 * Declares the reference screen's roles. The presenter searches by username, loads the record for
 * the logged-in messenger and changes its status. The model maps each of these to one request
 * taking a parameter map, and the view receives the resulting ReferencesBean.
 */
package com.evdeza.rlqb.biz.user.contract;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;

import java.util.Map;

public class ReferencesContract {

    public interface ReferencesView extends ActivityCallbacks.ContextHost{
        void showReferences(ReferencesBean referencesBean);
    }

    public interface ReferencesPresenter extends ActivityCallbacks.BasePresenter<ReferencesView>{
        /**
         * 根据警号搜索推荐人信息
         * @param policeId
         */
        void searchByUsername(String policeId);

        /**
         * 获取参考人信息
         */
        void loadReferences();

        /**
         * 参考人状态修改
         * @param status
         */
        void updateStatus(String status);
    }

    public interface ReferencesModel extends ActivityCallbacks.Callback{
        void queryByMessengerId(Map<String, Object> params, RequestHelper.ResultCallback<ReferencesBean> callback);
        void queryByUsername(Map<String, Object> params, RequestHelper.ResultCallback<ReferencesBean> callback);
        /**
         * The callback is typed Object because the presenter ignores the response body and reloads
         * the record instead.
         */
        void updateStatus(Map<String, Object> params, RequestHelper.ResultCallback<Object> callback);
    }
}
