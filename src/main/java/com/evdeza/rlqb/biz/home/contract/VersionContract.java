/*
 * Groups the model, view and presenter interfaces of the version check. The presenter drives
 * checkVersion, the model fetches a CheckVersionBean with a parameter map and reports through a
 * ResultCallback, and the view shows the outcome.
 */
package com.evdeza.rlqb.biz.home.contract;

import com.evdeza.rlqb.api.refrofit.RequestHelper.ResultCallback;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;

import java.util.Map;

public class VersionContract extends ActivityCallbacks {

    public interface VersionModel extends Callback {

        void requestVersion(Map<String, Object> params, ResultCallback<CheckVersionBean> callback);
    }

    public interface VersionView extends ContextHost {

        void showUpdate(CheckVersionBean bean);

        void showUpdateAvailable(boolean hidden);

        void showLatest(boolean hidden);
    }

    public interface VersionPresenter extends BasePresenter<VersionView> {

        void checkVersion(boolean isManual);
    }
}
