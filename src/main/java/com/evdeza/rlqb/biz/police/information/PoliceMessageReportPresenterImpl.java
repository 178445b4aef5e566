/*
 * Drives the report-details screen in three steps. attachView takes the record id from the launch
 * intent and creates the model and the id lists. loadDetails fetches the record and splits its
 * files into the view's media lists, and submitApproval sends the chosen decision and closes the
 * screen on success. Because these steps share the view, the model and the three id lists,
 * attachView must come first. detachView drops the view before cancelling requests, and every
 * callback checks for a null view before touching it.
 */
package com.evdeza.rlqb.biz.police.information;

import android.app.Activity;
import android.content.Intent;

import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;
import com.evdeza.rlqb.biz.police.bean.PoliceRecordDetailsBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoliceMessageReportPresenterImpl implements PoliceMessageReportContract.Presenter {

    /**
     * Server file ids per media type, added in the order the files arrive; getMediaId indexes
     * them by list position.
     */
    private List<String> imageIds;
    private List<String> videoIds;
    private List<String> audioIds;

    /**
     * Value of the id extra in the launch intent, sent as id with both the detail query and the
     * approval.
     */
    private String recordId;

    private PoliceMessageReportContract.Model model;
    private PoliceMessageReportContract.DetailsView view;

    @Override
    public void loadDetails() {
        if (view != null)
            view.showLoading(true);

        Map<String, Object> params = new HashMap<>();
        params.put("id", recordId);

        model.loadDetails(params, new RequestHelper.ResultCallback<PoliceRecordDetailsBean>() {
            @Override
            public void onSuccess(PoliceRecordDetailsBean bean) {
                // The view may already have been dropped by detachView; the result is then
                // discarded.
                if (view == null)
                    return;

                view.showLoading(false);
                if (bean != null) {
                    List<UploadFileBean> fileList = bean.getFileList();
                    // Each file is classified by ImagePicker.getFileType on its server path, then
                    // added both to the view's list for that type and to the matching id list.
                    for (UploadFileBean uploadFileBean : fileList) {
                        String fullPath = uploadFileBean.getFullPath();
                        int type = ImagePicker.getFileType(fullPath);
                        if (view.getMediaList(type) != null) {
                            File tempFile = new File(uploadFileBean.getName());
                            // Only videos are checked on the device first: if a file named by the
                            // record's name field exists, that local path is used. Otherwise, and
                            // for every image and audio file, the display URL is the
                            // RetrofitClient file base followed by the full path.
                            if (type == 3) {
                                if (tempFile.exists()) {
                                    view.getMediaList(type).add(new MediaFileBean(type, uploadFileBean.getName()));
                                } else {
                                    view.getMediaList(type).add(new MediaFileBean(type, RetrofitClient.fileUrl("https://app.example/") + uploadFileBean.getFullPath()));
                                }
                            } else {
                                view.getMediaList(type).add(new MediaFileBean(type, RetrofitClient.fileUrl("https://app.example/") + uploadFileBean.getFullPath()));
                            }
                        }

                        // Ids are appended even when the view has no list for the type, so each id
                        // list holds one entry per file of that type in the record.
                        if (type == 1) {
                            imageIds.add(uploadFileBean.getId());
                        }
                        if (type == 3) {
                            videoIds.add(uploadFileBean.getId());
                        }
                        if (type == 2) {
                            audioIds.add(uploadFileBean.getId());
                        }
                    }
                    view.showDetails(bean);
                    view.refreshMedia(3);
                    view.refreshMedia(2);
                    view.refreshMedia(1);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view == null)
                    return;

                // On failure the spinner is hidden and nothing else is shown; the media and id
                // lists stay as they were.
                view.showLoading(false);
            }
        });
    }

    @Override
    public String getMediaId(int type, int position) {
        // Returns null for an unknown type; a position beyond the list size throws
        // IndexOutOfBoundsException from ArrayList.get.
        if (type == 1)
            return imageIds.get(position);
        else if (type == 3)
            return videoIds.get(position);
        else if (type == 2)
            return audioIds.get(position);
        return null;
    }

    @Override
    public void submitApproval(
            String status, String reason, String time,
            String address, String people, String organization,
            String goods, String event, String type,
            String typeName) {
        // Uses view without a null check, so this must be called between attachView and
        // detachView.
        view.showLoading(true);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("approvalStatus", status);
        requestMap.put("id", recordId);
        // The status decides the extra fields. Status 2 or 3 adds the reason. Status 4, 1 or 6
        // adds the event time, place, person, group, goods and description, plus type and typeName
        // when not null. Any other status sends only approvalStatus and id. For example, status 3
        // with a reason produces a map of approvalStatus, id and reason.
        if (status.equals("2") || status.equals("3")) {
            requestMap.put("reason", reason);
        } else if (status.equals("4") || status.equals("1") || status.equals("6")) {
            requestMap.put("eventTime", time);
            requestMap.put("eventPlace", address);
            requestMap.put("eventPerson", people);
            requestMap.put("eventGroup", organization);
            requestMap.put("eventGood", goods);
            requestMap.put("event", event);
            if (type != null) {
                requestMap.put("type", type);
            }
            if (typeName != null) {
                requestMap.put("typeName", typeName);
            }
        }
        model.submitApproval(requestMap, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (view != null) {
                    view.showLoading(false);
                    // Reports RESULT_OK to the launching screen before closing.
                    view.getActivity().setResult(Activity.RESULT_OK);
                    view.getActivity().finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showLoading(false);
                    // Errors are shown through ErrorHandler, and the screen stays open.
                    ErrorHandler.showError(e, view.getContext());
                }
            }
        });
    }

    @Override
    public void detachView() {
        // The view is cleared before the model is disposed, so any callback still in flight sees
        // null and returns.
        view = null;
        model.execute();

    }

    @Override
    public void attachView(PoliceMessageReportContract.DetailsView view) {
        // A fresh model and empty id lists are made on each attach, since execute leaves the
        // previous model's disposable unusable.
        model = new PoliceMessageReportModelImpl();
        imageIds = new ArrayList<>();
        videoIds = new ArrayList<>();
        audioIds = new ArrayList<>();
        this.view = view;
        // getLaunchIntent comes from ContextHost; a missing id extra leaves recordId null.
        Intent intent = view.getLaunchIntent();
        recordId = intent.getStringExtra("id");
    }
}
