/*
 * Loads one existing report and hands it to a read-only view. attachView reads the "id" extra from
 * the launch intent, creates the model and requests the details straight away. On success, the
 * callback rewrites the report date from the compact form to the display form. It then sorts each
 * attached file into the view's media list for its type, shows the details and refreshes the three
 * media lists. detachView clears the view, so both callbacks check it for null before touching the
 * screen.
 */
package com.evdeza.rlqb.biz.messagereport.presenter;

import android.content.Intent;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.messagereport.contract.DetailContract;
import com.evdeza.rlqb.biz.messagereport.model.DetailModelImpl;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;
import com.evdeza.rlqb.biz.messagereport.bean.RecordDetailsBean;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.ImagePicker;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DetailPresenter implements DetailContract.DetailPresenter {

    private DetailContract.DetailView view;
    private String recordId;
    private DetailContract.DetailModel model;
    /**
     * This pattern and compactFormat work as a pair: a 14-digit report date in yyyyMMddHHmmss is
     * parsed with compactFormat and printed back with this pattern, which adds dashes, a space and
     * colons.
     */
    private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);


    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void attachView(DetailContract.DetailView view) {
        // The intent is read from the parameter, so this works before this.view is set. The model
        // must exist before fetchRecord runs, because fetchRecord uses it at once.
        Intent intent = view.getLaunchIntent();
        recordId = intent.getStringExtra("id");
        model = new DetailModelImpl();
        this.view = view;
        fetchRecord();
    }

    public void fetchRecord(){
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("id", recordId);
        model.loadDetails(parameters, new RequestHelper.ResultCallback<RecordDetailsBean>() {
            @Override
            public void onError(Throwable e) {
                // After detachView the view is null and the error is dropped silently.
                if (view != null) {
                    ErrorHandler.showError(e, view.getContext());
                }
            }

            @Override
            public void onSuccess(RecordDetailsBean detailsBean) {
                if(null==view){
                    return;
                }
                // If the date does not parse, the exception is swallowed and the raw string is
                // shown unchanged.
                if (detailsBean.getEventInfo().getReportDate() != null) {
                    try {
                        String formatDate = displayFormat.format(compactFormat.parse(detailsBean.getEventInfo().getReportDate()));
                        detailsBean.getEventInfo().setReportDate(formatDate);
                    } catch (ParseException e) {
                        //不处理
                    }
                }
                // The media type comes from the file's full path. If the view has no list for that
                // type, the file is skipped.
                for (UploadFileBean fileInfo : detailsBean.getFileInfos()) {
                    int type = ImagePicker.getMediaType(fileInfo.getFullPath());
                    if (view.getMediaFiles(type) != null) {
                        File file = new File(fileInfo.getName());
                        // For type 3, a local file whose path equals the record's file name is
                        // used directly; otherwise, and for every other type, the remote URL is
                        // built from RetrofitClient.fileUrl plus the full path.
                        if (type == 3) {
                            if (file.exists()) {
                                view.getMediaFiles(type).add(new MediaFileBean(type, fileInfo.getName()));
                            } else {
                                view.getMediaFiles(type)
                                        .add(new MediaFileBean(type, RetrofitClient.fileUrl("https://files.example/") + fileInfo.getFullPath()));
                            }
                        } else {
                            view.getMediaFiles(type)
                                    .add(new MediaFileBean(type, RetrofitClient.fileUrl("https://files.example/") + fileInfo.getFullPath()));
                        }
                    }
                }
                // All three lists are refreshed, even those that got no new entries.
                view.showDetails(detailsBean);
                view.refreshMedia(3);
                view.refreshMedia(2);
                view.refreshMedia(1);
            }
        });
    }
}
