/*
 * Declares the three roles of the police report-details screen. The presenter loads one record and
 * submits an approval decision, the model issues the matching network calls, and the view displays
 * the record and owns the media lists that the presenter fills.
 */
package com.evdeza.rlqb.biz.police.information;

import android.app.Activity;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;
import com.evdeza.rlqb.biz.police.bean.PoliceRecordDetailsBean;

import java.util.List;
import java.util.Map;

public class PoliceMessageReportContract {
    public interface Presenter extends ActivityCallbacks.BasePresenter<DetailsView> {
        void loadDetails();

        /**
         * Returns the server file id at that position; type uses the presenter's media codes (1 image,
         * 2 audio, 3 video).
         */
        String getMediaId(int type, int position);

        void submitApproval(String status, String reason, String time,
                            String address, String people, String organization, String goods,
                            String event, String type, String typeName);
    }

    public interface Model extends ActivityCallbacks.Callback {
        void loadDetails(Map<String, Object> requestMap, RequestHelper.ResultCallback<PoliceRecordDetailsBean> callback);

        void submitApproval(Map<String, Object> requestMap, RequestHelper.ResultCallback<Object> callback);
    }

    public interface DetailsView extends ActivityCallbacks.ContextHost {
        void showLoading(boolean loading);

        void showDetails(PoliceRecordDetailsBean bean);

        void refreshMedia(int type);

        /**
         * Returns the view's own list for a media type, which the presenter appends to before
         * calling refreshMedia. A null result means the view keeps no list for that type.
         */
        List<MediaFileBean> getMediaList(int type);

        Activity getActivity();
    }
}
