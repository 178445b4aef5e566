/*
 * Drives a report form in one of two modes, chosen by the "launchType" intent extra. "add" opens a
 * blank form with the current time, a one-shot location lookup and an optional label dialog; any
 * other value loads an existing record by "recordId" and fills in its location and media. The six
 * location strings are shared state: a location fix, a loaded record or a chosen place sets them,
 * and both submit paths read them. Uploaded and loaded file ids go into per-type id lists that
 * stay parallel to the view's media lists, and submit sends all of them. attachView must run first
 * because it creates the model, the uploader and the id lists.
 */
package com.evdeza.rlqb.biz.messagereport.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.callback.LocationHelper;
import com.evdeza.rlqb.biz.common.callback.RequestApi;
import com.evdeza.rlqb.biz.common.callback.RequestImpl;
import com.evdeza.rlqb.biz.messagereport.contract.MessageReportContract;
import com.evdeza.rlqb.biz.messagereport.model.ReportModelImpl;
import com.evdeza.rlqb.biz.messagereport.bean.MediaFileBean;
import com.evdeza.rlqb.biz.messagereport.bean.RecordDetailsBean;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.ImagePicker;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import org.apache.commons.lang3.StringUtils;

public class ReportPresenter implements MessageReportContract.ReportPresenter {

    private MessageReportContract.ReportView view;
    private String taskId;
    private String recordId;
    private String launchType;//启动类型 details--详情，add--新增
    /**
     * Holds the most recent location fix passed to updateLocation; only its fields are read, and
     * only inside that method.
     */
    private AMapLocation location;
    private MessageReportContract.ReportModel model;
    private RequestApi uploader;
    /**
     * The photo, video and audio id lists are indexed by position in step with the view's media
     * list for the same type. deleteMedia and getFileId rely on the same position meaning the
     * same file in both.
     */
    private List<String> photoIds;
    private List<String> videoIds;
    private List<String> audioIds;
    private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    /**
     * The location strings start as "" so that a submit before any fix, record or chosen place
     * sends empty strings rather than null.
     */
    private String lat = "";
    private String lng = "";
    private String address = "";
    private String city = "";
    private String district = "";
    private String street = "";
    /**
     * 要点字段，通过intent传入
     */
    private String pivotalWord;
    /**
     * 更新定位
     * @param newLocation
     */
    private void updateLocation(AMapLocation newLocation) {
        // A null fix is ignored, and the previous values stay in place. Latitude and longitude
        // become strings through concatenation with "".
        if (newLocation != null) {
            location = newLocation;
            lat = location.getLatitude() + "";
            address = location.getAddress();
            lng = location.getLongitude() + "";
            city = location.getCity();
            district = location.getDistrict();
            street = location.getStreet();
            // The fix can arrive after detachView, so the view is checked before the address is
            // shown.
            if(view !=null){
                view.showLocation(address);
            }
        }
    }
    /**
     * Created only by initAddForm, so it stays null in details mode; detachView checks it for that
     * reason.
     */
    private LocationHelper locator;

    /**
     * 上传文件
     * @param fileType 文件类型
     * @param selectedFiles 选中的文件路径
     */
    private void uploadFiles(final int fileType, List<String> selectedFiles) {
        // Requires an attached view, which onFilesSelected checks before calling in.
        view.showLoading(true);
        List<File> files = new ArrayList<>();
        for (String path : selectedFiles) {
            File file = new File(path);
            files.add(file);
        }
        // Every selected path is sent as a part under the form name "file", in a single upload
        // request.
        List<MultipartBody.Part> parts = ErrorHandler.buildParts("file", files);
        uploader.uploadFiles(parts, "app", new RequestHelper.ResultCallback<List<UploadFileBean> >() {
            @Override
            public void onError(Throwable throwable) {
                if (null != view) {
                    view.showLoading(false);
                    Toast.makeText(view.getContext(), "上传失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(List<UploadFileBean> fileBeans) {
                if (null == view) {
                    return;
                }
                view.showLoading(false);
                List<MediaFileBean> mediaFiles = view.getMediaFiles(fileType);
                int count = 0;
                // A returned entry with an empty id counts as a failure and gets no media entry.
                // For example, 3 results with one empty id add 2 entries and report 2 succeeded
                // and 1 failed.
                for (UploadFileBean bean : fileBeans) {
                    if (StringUtils.isEmpty(bean.getId())) {
                        continue;
                    }
                    MediaFileBean fileBean = new MediaFileBean();
                    fileBean.setType(fileType);
                    fileBean.setUrl(bean.getName());
                    mediaFiles.add(fileBean);
                    count++;
                    // For a type other than 1, 2 or 3, the media entry is still added, but no id
                    // is recorded for it.
                    List<String> ids = null;
                    if (fileType == 1) {
                        ids = photoIds;
                    } else if (fileType == 3) {
                        ids = videoIds;
                    } else if (fileType == 2) {
                        ids = audioIds;
                    }
                    if (null == ids) {
                        continue;
                    }
                    ids.add(bean.getId());
                }
                view.refreshMedia(fileType);
                // The failure count covers only the entries the server returned without an id.
                int fail = fileBeans.size() - count;
                Toast.makeText(view.getContext(),
                        fail > 0 ? "上传成功" + count + "项，" + "失败" + fail + "项" : "上传成功",
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    /**
     * 初始化添加报告表单
     */
    private void initAddForm() {
        view.showLocation("正在获取位置");
        view.setSubmitText("提交");
        view.setSubmitEnabled(true);
        view.setSubmitVisibility(View.VISIBLE);
        // The values "1" through "6" map to indexes 0 through 5, and each index shows its label
        // dialog. Any other value leaves -1, and no dialog is shown. pivotalWord must not be null
        // here, because a switch on a null String throws NullPointerException.
        int labelIndex = -1;
        switch (pivotalWord){
            case "1":
                labelIndex = 0;
                break;
            case "2":
                labelIndex = 1;
                break;
            case "3":
                labelIndex = 2;
                break;
            case "4":
                labelIndex = 3;
                break;
            case "5":
                labelIndex = 4;
                break;
            case "6":
                labelIndex = 5;
                break;
        }
        switch (labelIndex){
            case 0:
                view.showDialog("涉恐");
                break;
            case 1:
                view.showDialog("涉稳");
                break;
            case 2:
                view.showDialog("刑事");
                break;
            case 3:
                view.showDialog("治安");
                break;
            case 4:
                view.showDialog("隐患");
                break;
            case 5:
                view.showDialog("其他");
                break;
        }

        // The time shown is the device clock at the moment the form opens.
        String datetime = displayFormat.format(new Date());
        view.showTime(datetime);
        // Only one fix is requested, and the result goes through updateLocation, which ignores a
        // null fix.
        locator = LocationHelper.create(view.getContext());
        locator.locateOnce(newLocation -> {
            updateLocation(newLocation);
        });
    }

    /**
     * 加载报告详情
     */
    private void loadRecord() {
        // Details mode goes straight to the request; no add-form setup is done.
        fetchRecordDetails();
    }

    /**
     * 获取报告详情
     */
    private void fetchRecordDetails() {
        if (view != null) {
            view.showLoading(true);
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("id", recordId);
        model.loadDetails(parameters, new RequestHelper.ResultCallback<RecordDetailsBean>() {
            @Override
            public void onError(Throwable e) {
                // On failure only the loading state is cleared, and no message is shown.
                if (view != null) {
                    view.showLoading(false);
                }
            }

            @Override
            public void onSuccess(RecordDetailsBean detailsBean) {
                if (null == view) {
                    return;
                }
                view.showLoading(false);
                // The same compact-to-display date conversion is used here; a date that fails to
                // parse is kept as received.
                if (detailsBean.getEventInfo().getReportDate() != null) {
                    try {
                        String formatDate = displayFormat.format(compactFormat.parse(detailsBean.getEventInfo().getReportDate()));
                        detailsBean.getEventInfo().setReportDate(formatDate);
                    } catch (ParseException e) {
                        //不处理
                    }
                }
                // Each location field is taken from the record, and null or empty becomes "". A
                // later edit submit therefore resends the stored location unless the user picks a
                // new place.
                address = detailsBean.getEventInfo().getAddress();
                address = TextUtils.isEmpty(address) ? "" : address;
                city = detailsBean.getEventInfo().getCity();
                city = TextUtils.isEmpty(city) ? "" : city;
                district = detailsBean.getEventInfo().getDistrict();
                district = TextUtils.isEmpty(district) ? "" : district;
                lat = detailsBean.getEventInfo().getLat();
                lat = TextUtils.isEmpty(lat) ? "" : lat;
                lng = detailsBean.getEventInfo().getLng();
                lng = TextUtils.isEmpty(lng) ? "" : lng;
                street = detailsBean.getEventInfo().getStreet();
                street = TextUtils.isEmpty(street) ? "" : street;



                // Media entries go to the view exactly as in the read-only detail flow. Each
                // file's id is also appended to the id list for its type, in the same order, so
                // position i in a media list matches position i in its id list.
                for (UploadFileBean fileInfo : detailsBean.getFileInfos()) {
                    int type = ImagePicker.getMediaType(fileInfo.getFullPath());
                    if (view.getMediaFiles(type) != null) {
                        File file = new File(fileInfo.getName());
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
                    if (type == 1) {
                        photoIds.add(fileInfo.getId());
                    }
                    if (type == 3) {
                        videoIds.add(fileInfo.getId());
                    }
                    if (type == 2) {
                        audioIds.add(fileInfo.getId());
                    }
                }
                view.showDetails(detailsBean);
                view.refreshMedia(3);
                view.refreshMedia(2);
                view.refreshMedia(1);
            }
        });
    }

    /**
     * 提交新报告
     */
    private void submitNewReport() {
        // Text that is empty or only whitespace is rejected with a toast before any request is
        // made.
        if (StringUtils.isBlank(view.getReportText())) {
            Toast.makeText(view.getContext(), "请输入您想要填报的内容~", Toast.LENGTH_LONG).show();
            return;
        }
        view.showLoading(true);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("content", view.getReportText());
        // The taskId is sent only when it is present and non-empty; new reports without a task
        // omit the key.
        if(StringUtils.isNotEmpty(taskId)){
            parameters.put("taskId", taskId);
        }
        // The location values are whatever was set last: the initial "", a location fix or a
        // chosen place.
        parameters.put("lat", lat);
        parameters.put("address", address);
        parameters.put("lng", lng);
        parameters.put("city", city);
        parameters.put("district", district);
        parameters.put("street", street);
        // Ids are sent in photo, video, audio order, as a separate list beside the parameters.
        List<String> fileIds = new ArrayList<>();
        fileIds.addAll(photoIds);
        fileIds.addAll(videoIds);
        fileIds.addAll(audioIds);
        model.reportEvent(parameters, fileIds, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onError(Throwable e) {
                view.showLoading(false);
                ErrorHandler.showError(e, view.getContext());
            }

            @Override
            public void onSuccess(Object obj) {
                if (view != null) {
                    view.showLoading(false);
                    // The taskId, which may be null, is handed back so the view can tell which
                    // task the report answered.
                    view.onSubmitSuccess(taskId);
                }
            }
        });
    }

    /**
     * 提交已编辑的报告
     */
    private void submitEditedReport() {
        if (StringUtils.isBlank(view.getReportText())) {
            Toast.makeText(view.getContext(), "请输入您想要填报的内容~", Toast.LENGTH_LONG).show();
            return;
        }
        view.showLoading(true);
        Map<String, Object> map = new HashMap<>();
        map.put("content", view.getReportText());
        List<String> fileIds = new ArrayList<>();
        fileIds.addAll(photoIds);
        fileIds.addAll(videoIds);
        fileIds.addAll(audioIds);
        // An edit sends the record id and a fixed approvalStatus of 5 in place of a taskId; the
        // file ids travel in the same photo, video, audio order as a new report.
        map.put("id", recordId);
        map.put("lat", lat);
        map.put("address", address);
        map.put("lng", lng);
        map.put("city", city);
        map.put("district", district);
        map.put("street", street);
        map.put("approvalStatus", 5);
        model.updateEvent(map, fileIds, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onError(Throwable e) {
                view.showLoading(false);
                ErrorHandler.showError(e, view.getContext());
            }

            @Override
            public void onSuccess(Object obj) {
                if (view != null) {
                    view.showLoading(false);
                    view.onEditSuccess();
                }
            }
        });
    }

    @Override
    public void detachView() {
        // The locator exists only in add mode.
        if (locator != null) {
            locator.destroy();
        }
        // The view is cleared before pending work is cancelled, so any callback that still arrives
        // returns early on its null check.
        view = null;
        model.cancelAll();
        uploader.execute();
    }

    @Override
    public void onMediaClick(int type) {
        // Each type is limited to 3 items. openPicker receives the remaining slots, for example 1
        // existing gives 2.
        int total = view.getMediaFiles(type).size();
        if (total < 3) {
            view.openPicker(type, 3 - total);
        } else {
            // A type other than 1, 2 or 3 at the limit shows a toast with an empty message.
            String message = "";
            if (type == 2) {
                message = "最多上传3段音频！";
            } else if (type == 3) {
                message = "最多上传3段视频！";
            } else if (type == 1) {
                message = "最多选择3张图片！";
            }
            Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void deleteMedia(int type, int position) {
        Map<String, Object> map = new HashMap<>();
        String id = "";
        if (type == 1) {
            if (position >= photoIds.size() || position < 0) {
                return;
            }
            id = photoIds.get(position);
        } else if (type == 3) {
            if (position >= videoIds.size() || position < 0) {
                return;
            }
            id = videoIds.get(position);
        } else if (type == 2) {
            if (position >= audioIds.size() || position < 0) {
                return;
            }
            id = audioIds.get(position);
        }
        // For a type other than 1, 2 or 3, the id is "", and the view has no list to take the
        // entry from.
        map.put("id", id);
        // The entry is kept, not its position: an earlier delete answered in between moves it.
        final String removedId = id;
        // The position is checked against the id list only, so this get relies on the view list
        // having the same length.
        final MediaFileBean removedFile = view.getMediaFiles(type).get(position);
        // 请求成功后从列表中移除该文件
        uploader.deleteFile(map, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(Object obj) {
                // The id is removed by value, not by index, so the first equal id in the list is
                // the one taken out.
                if (type == 1) {
                    photoIds.remove(removedId);
                } else if (type == 3) {
                    videoIds.remove(removedId);
                } else if (type == 2) {
                    audioIds.remove(removedId);
                }
                view.getMediaFiles(type).remove(removedFile);
                view.refreshMedia(type);
            }
        });
    }

    @Override
    public void onFilesSelected(int type, List<String> files) {
        // Files picked after detachView are not uploaded.
        if (view == null) {
            return;
        }
        uploadFiles(type, files);
    }

    @Override
    public void onPlaceChosen(Intent data) {
        if (data != null) {
            // All six fields are overwritten. A missing extra becomes "", so a later submit never
            // sends null for these keys.
            street = StringUtils.defaultString(data.getStringExtra("street"));
            district = StringUtils.defaultString(data.getStringExtra("district"));
            city = StringUtils.defaultString(data.getStringExtra("city"));
            lng = StringUtils.defaultString(data.getStringExtra("lng"));
            lat = StringUtils.defaultString(data.getStringExtra("lat"));
            address = StringUtils.defaultString(data.getStringExtra("address"));
            if(view !=null){
                view.showLocation(address);
            }
        }
    }

    @Override
    public void attachView(MessageReportContract.ReportView view) {
        // The view is assigned first because initAddForm and loadRecord use it straight away. The
        // id lists must exist before loadRecord's callback appends to them.
        this.view = view;
        model = new ReportModelImpl();
        uploader = new RequestImpl();
        photoIds = new ArrayList<>();
        videoIds = new ArrayList<>();
        audioIds = new ArrayList<>();
        Intent intent = view.getLaunchIntent();
        launchType = intent.getStringExtra("launchType");
        taskId = intent.getStringExtra("taskId");
        // Only "add" opens the blank form; null or any other launchType reads "recordId" and loads
        // that record.
        if ("add".equals(launchType)) {//添加
            pivotalWord = intent.getStringExtra("pivotalWord");
            initAddForm();
        } else {//详情
            recordId = intent.getStringExtra("recordId");
            loadRecord();
        }
    }

    @Override
    public String getFileId(int type, int position) {
        List<String> ids = null;
        if (type == 1) {
            ids = photoIds;
        } else if (type == 3) {
            ids = videoIds;
        } else if (type == 2) {
            ids = audioIds;
        }
        if (null == ids) {
            return null;
        }
        return ids.get(position);
    }

    @Override
    public void submit() {
        // Only "details" submits as an edit of recordId; every other launchType, including null,
        // submits a new report.
        if ("details".equals(launchType)) {
            submitEditedReport();
        } else {
            submitNewReport();
        }
    }
}
