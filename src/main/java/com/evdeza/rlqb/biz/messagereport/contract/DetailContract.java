/*
 * Splits the read-only details screen into three roles. The model fetches one report and hands it
 * to a callback. The presenter drives that load, with its lifecycle methods coming from
 * BasePresenter. The view shows the bean and owns one media list per type code, which it redraws
 * on request.
 */
package com.evdeza.rlqb.biz.messagereport.contract;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;
import com.evdeza.rlqb.biz.messagereport.bean.RecordDetailsBean;

import java.util.List;
import java.util.Map;

/**
 * View, presenter and model of the read-only report details. Media type codes: 1 images, 2 audio,
 * 3 videos.
 */
public class DetailContract {

    public interface DetailView extends ActivityCallbacks.ContextHost {

        List<MediaFileBean> getMediaFiles(int type);

        void showDetails(RecordDetailsBean bean);

        /**
         * Redraws the grid of a media type after its list changed.
         */
        void refreshMedia(int type);
    }

    public interface DetailPresenter extends ActivityCallbacks.BasePresenter<DetailView> {
    }

    public interface DetailModel {

        void loadDetails(Map<String, Object> params, RequestHelper.ResultCallback<RecordDetailsBean> callback);
    }
}
