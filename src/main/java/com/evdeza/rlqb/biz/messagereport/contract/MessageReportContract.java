/*
 * Defines how the parts of the report form talk to each other. The presenter reads input from
 * ReportView, such as the text and media lists. It changes the view's media lists directly, asks
 * for a redraw, and reports outcomes through toast, dialog and success calls. ReportModel does the
 * network work: it loads an existing report, files a new one or updates one, each time with the
 * collected server file ids. cancelAll ends whatever is still running.
 */
package com.evdeza.rlqb.biz.messagereport.contract;

import android.content.Intent;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.ActivityCallbacks;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;
import com.evdeza.rlqb.biz.messagereport.bean.RecordDetailsBean;

import java.util.List;
import java.util.Map;

/**
 * View, presenter and model of the report form (new report or an existing one). Media type codes:
 * 1 images, 2 audio, 3 videos.
 */
public class MessageReportContract {

    public interface ReportView extends ActivityCallbacks.ProgressView {

        /**
         * Shows the location text; callable from any thread.
         */
        void showLocation(String location);

        /**
         * Sets the commit button's text.
         */
        void setSubmitText(String text);

        void setSubmitEnabled(boolean enabled);

        /**
         * Visibility of the commit button.
         */
        void setSubmitVisibility(int visibility);

        void showDialog(String content);

        void showTime(String time);

        /**
         * The view's live list for a media type; the presenter adds to and removes from it.
         */
        List<MediaFileBean> getMediaFiles(int mediaType);

        /**
         * Redraws the grid of a media type after its list changed.
         */
        void refreshMedia(int mediaType);

        /**
         * The report text typed by the user.
         */
        String getReportText();

        /**
         * A new report was accepted; taskId is the task it belongs to, or null.
         */
        void onSubmitSuccess(String taskId);

        /**
         * An edited report was accepted.
         */
        void onEditSuccess();

        /**
         * Opens the picker of a media type; remaining is the number of items still allowed.
         */
        void openPicker(int mediaType, int remaining);

        /**
         * Fills the form from a loaded report, the same bean DetailContract's model returns.
         */
        void showDetails(RecordDetailsBean recordDetailsBean);

        void showToast(String str);
    }

    /**
     * Called by the view. Results come back through ReportView calls, not return values; getFileId
     * is the one exception.
     */
    public interface ReportPresenter extends ActivityCallbacks.BasePresenter<ReportView> {

        void onMediaClick(int type);

        /**
         * Deletes the file at position from the server and then from the list.
         */
        void deleteMedia(int type, int position);

        /**
         * Uploads the picked local files of a media type.
         */
        void onFilesSelected(int type, List<String> files);

        /**
         * Takes the place chosen on the POI list.
         */
        void onPlaceChosen(Intent data);

        /**
         * The server file id at position for a media type.
         */
        String getFileId(int type, int position);

        /**
         * Submits the form.
         */
        void submit();
    }

    /**
     * Every method is asynchronous: results arrive through the callback, never as return values.
     */
    public interface ReportModel {

        /**
         * Same fetch as DetailContract's model, so an existing report arrives as the same
         * RecordDetailsBean.
         */
        void loadDetails(Map<String, Object> params, RequestHelper.ResultCallback<RecordDetailsBean> callback);

        /**
         * Files a new report (event/report) with the given file ids.
         */
        void reportEvent(Map<String, Object> params, List<String> fileIds, RequestHelper.ResultCallback<Object> callback);

        /**
         * Resubmits an edited report (event/update) with the given file ids.
         */
        void updateEvent(Map<String, Object> params, List<String> fileIds, RequestHelper.ResultCallback<Object> callback);

        void cancelAll();
    }
}
