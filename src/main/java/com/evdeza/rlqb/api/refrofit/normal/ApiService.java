/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation from these
 * annotations when RetrofitClient creates the service. Each method returns an RxJava Observable
 * that performs the call when subscribed; most responses are wrapped in NormalResponse so
 * TokenRetry can unwrap them, check the code and refresh the token on 401. Methods with the
 * "Authorization: true" header are marked for the client's interceptor, which replaces that value
 * with a bearer token; the others go out without a token. Paths have no leading slash, so they
 * resolve beneath the base URL's own path.
 */
package com.evdeza.rlqb.api.refrofit.normal;

import io.reactivex.Observable;

import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;
import com.evdeza.rlqb.biz.home.bean.NewsBean;
import com.evdeza.rlqb.biz.home.news.SecondaryTabBean;
import com.evdeza.rlqb.biz.home.news.TabBean;
import com.evdeza.rlqb.biz.login.bean.IndustryBean;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.messagereport.bean.RecordDetailsBean;
import com.evdeza.rlqb.biz.messagereport.bean.ReportHistoryListBean;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;
import com.evdeza.rlqb.biz.police.bean.ApplyBindListBean;
import com.evdeza.rlqb.biz.police.bean.BondMessengerListBean;
import com.evdeza.rlqb.biz.police.bean.DevelopingMessengerBean;
import com.evdeza.rlqb.biz.police.bean.ImageCaptchaBean;
import com.evdeza.rlqb.biz.police.bean.MessengerListBean;
import com.evdeza.rlqb.biz.police.bean.PoliceMessageBmBean;
import com.evdeza.rlqb.biz.police.bean.PoliceRecordDetailsBean;
import com.evdeza.rlqb.biz.police.bean.PoliceReportHistoryBean;
import com.evdeza.rlqb.biz.police.bean.StatisticsBean;
import com.evdeza.rlqb.biz.rewardpoints.bean.RewardPointsListBean;
import com.evdeza.rlqb.biz.signin.bean.SigninBean;
import com.evdeza.rlqb.biz.signin.bean.SigninListBean;
import com.evdeza.rlqb.biz.task.bean.PatrolDetailBean;
import com.evdeza.rlqb.biz.task.bean.PatrolHistoryBean;
import com.evdeza.rlqb.biz.task.bean.ReceiveBean;
import com.evdeza.rlqb.biz.task.bean.TaskDetailBean;
import com.evdeza.rlqb.biz.task.bean.TaskListBean;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;
import com.evdeza.rlqb.biz.user.bean.UpdateUserBean;
import com.evdeza.rlqb.wxapi.bean.WxAccessBean;
import com.evdeza.rlqb.wxapi.bean.WxInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @FormUrlEncoded
    @POST("user/login")
    Observable<NormalResponse<UserBean>> login(@FieldMap Map<String, Object> map);

    /**
     * Carries no Authorization marker, so the interceptor attaches no bearer token.
     */
    @FormUrlEncoded
    @POST("user/reg")
    Observable<NormalResponse<UserBean>> register(@FieldMap Map<String, Object> map);

    /**
     * The marker header's value is never sent as written; only its presence matters to the
     * interceptor, which overwrites it with "Bearer " plus the stored token.
     */
    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("user/updatePassword")
    Observable<NormalResponse<Object>> changePassword(@FieldMap Map<String, Object> map);

    @Headers({"Authorization: true"})
    @POST("user/userInfo")
    Observable<NormalResponse<UserBean>> getUserInfo();

    @Headers({"Authorization: true"})
    @Multipart
    @POST("police/updateUserInfo")
    Observable<NormalResponse<Object>> updatePoliceInfo(@Part("nickName") RequestBody nickName,
                                                            @Part MultipartBody.Part file);

    /**
     * TokenRetry calls this when a request fails with 401. It has no Authorization marker, so the
     * refresh request is sent without the expired access token.
     */
    @FormUrlEncoded
    @POST("user/refreshToken")
    Observable<NormalResponse<UserBean>> refreshToken(@Field("refreshToken") String refreshToken);

    /**
     * The captcha responses are not wrapped in NormalResponse, so they cannot go through
     * TokenRetry.retryTransformer, which expects NormalResponse items.
     */
    @POST("police/getCode")
    Observable<ImageCaptchaBean> fetchPoliceCaptcha();

    @POST("user/getCode")
    Observable<ImageCaptchaBean> getImageCaptcha();

    /**
     * Map keys become the form field names exactly as given, so filter and paging values reach the
     * server only under the keys the caller chooses.
     */
    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("event/list")
    Observable<NormalResponse<ReportHistoryListBean>> fetchEventList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("event/detail")
    Observable<NormalResponse<RecordDetailsBean>> fetchEventDetail(@FieldMap Map<String, Object> map);

    @Headers({"Authorization: true"})
    @POST("police/eventInfoMarker")
    Observable<NormalResponse<Integer>> fetchEventInfoMarker();

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("task/list")
    Observable<NormalResponse<TaskListBean>> getTaskList(@FieldMap Map<String, Object> map);

    @Headers({"Authorization: true"})
    @POST("police/analysis")
    Observable<NormalResponse<StatisticsBean>> getMessengerStatistics();

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("task/detail")
    Observable<NormalResponse<TaskDetailBean>> getTaskDetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("task/receive")
    Observable<NormalResponse<ReceiveBean>> receiveTask(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("taskReceiverLine/report")
    Observable<NormalResponse<Object>> uploadPatrolRecord(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("taskReceiverLine/list")
    Observable<NormalResponse<PatrolHistoryBean>> getPatrolHistory(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("taskReceiverLine/detail")
    Observable<NormalResponse<PatrolDetailBean>> getPatrolDetail(@FieldMap Map<String, Object> map);

    /**
     * Each element of partList becomes one part of the same multipart body. The app value is sent
     * as a URL query parameter rather than as a part.
     */
    @Headers({"Authorization: true"})
    @Multipart
    @POST("file/upload")
    Observable<NormalResponse<List<UploadFileBean>>> uploadFiles(@Part List<MultipartBody.Part> partList,
                                                                 @Query("app") String app);


    /**
     * Besides the map fields, Retrofit writes one fileids field per list element, so ids ["a","b"]
     * give fileids=a&fileids=b. A null list adds no fileids field.
     */
    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("event/update")
    Observable<NormalResponse<Object>> updateEvent(@FieldMap Map<String, Object> map, @Field("fileids") List<String> fileIds);

    /**
     * Uses the same encoding as updateEvent: the map fields plus a repeated fileids field for each
     * file id.
     */
    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("event/report")
    Observable<NormalResponse<Object>> reportEvent(@FieldMap Map<String, Object> map, @Field("fileids") List<String> fileIds);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("problem/feedback")
    Observable<NormalResponse<Object>> addFeedback(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("file/delete")
    Observable<NormalResponse<Object>> deleteFile(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("sign/list")
    Observable<NormalResponse<SigninListBean>> getSignInList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("sign/doSign")
    Observable<NormalResponse<SigninBean>> signIn(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("user/updateUserInfo")
    Observable<NormalResponse<UpdateUserBean>> updateUser(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("score/list")
    Observable<NormalResponse<RewardPointsListBean>> getRewardPointsList(@FieldMap Map<String, Object> map);

    /**
     * The version check has no Authorization marker, so the interceptor sends it without a token.
     */
    @FormUrlEncoded
    @POST("appVersion/appVersion")
    Observable<NormalResponse<CheckVersionBean>> checkVersion(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers({"Authorization: true"})
    @POST("news/category")
    Observable<NormalResponse<List<SecondaryTabBean>>> getSecondaryTabs(@FieldMap Map<String, Object> map);

    /**
     * Unlike the form endpoints, the whole map is sent as the request body. It is serialized by
     * the converter factory that RetrofitClient registers, not url-encoded field by field.
     */
    @Headers({"Authorization: true"})
    @POST("news/list")
    Observable<NormalResponse<NewsBean>> getNewsList(@Body Map<String, Object> map);

    /**
     * The response is a bare list with no NormalResponse envelope, so no code check or token
     * refresh through TokenRetry applies to it.
     */
    @Headers({"Authorization: true"})
    @POST("news/tabbars")
    Observable<List<TabBean>> getNewsTabs();

    @GET
    Observable<WxInfoBean> fetchWxInfo(@Url String url);

    /**
     * Uses the same absolute-URL form as fetchWxInfo; the response is parsed straight into
     * WxAccessBean with no envelope.
     */
    @GET
    Observable<WxAccessBean> getAccessToken(@Url String url);

    @FormUrlEncoded
    @POST("police/myMessengerList")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<BondMessengerListBean>> getBondMessengerList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/messengerList")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<MessengerListBean>> getMessengerList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/adjustStatus")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<Object>> adjustStatus(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/eventInfoListByMessenger")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<ReportHistoryListBean>> getMessengerReportList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/eventInfoDetail")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<PoliceRecordDetailsBean>> queryPoliceRecordDetails(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/updateEventInfo")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<Object>> submitPoliceRecordApproval(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/dictList")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<List<PoliceMessageBmBean>>> fetchDictList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/eventInfoListByTaskAndMessenger")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<ReportHistoryListBean>> getPoliceReportHistory(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/taskReceiverLineList")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<PatrolHistoryBean>> getPolicePatrolHistory(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("qrcode/generate")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<ReferencesBean>> getQrCodeInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("qrcode/scanQrcode")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<ReferencesBean>> scanQrcode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/messagerApprovalList")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<ApplyBindListBean>> getApplyBindList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("messagerApproval/detail")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<ReferencesBean>> queryReferences(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("messagerApproval/apply")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<ReferencesBean>> queryReferencesByUsername(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("messagerApproval/status")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<Object>> updateReferencesStatus(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/eventInfoList")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<PoliceReportHistoryBean>> fetchPoliceEventInfoList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/messagerApprovalListStatus3")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<DevelopingMessengerBean>> getDevelopingMessengers(@FieldMap Map<String, Object> map);

    /**
     * The police password change uses its own path, separate from user/updatePassword above, with
     * the same form-map encoding.
     */
    @FormUrlEncoded
    @POST("police/updatePassword")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<Object>> updatePassword(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("police/updateMessengerBz")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<Object>> updateMessengerRemark(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/updatePhone")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<Object>> updatePhone(@FieldMap Map<String, Object> map);

    /**
     * The password-reset request carries no Authorization marker, so it goes out without a bearer
     * token.
     */
    @FormUrlEncoded
    @POST("user/forgetPassword")
    Observable<NormalResponse<Object>> forgetPassword(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/sendPhoneCode")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<Object>> sendVerifyCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/logoff")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<Object>> logoff(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/cleanTie")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<Object>> unbindThirdAccount(@FieldMap Map<String, Object> map);

    /**
     * The list sits in the envelope's data, so after TokenRetry unwrapping, callers receive the
     * List itself.
     */
    @FormUrlEncoded
    @POST("user/industry")
    @Headers({"Authorization: true"})
    Observable<NormalResponse<List<IndustryBean>>> getIndustryList(@FieldMap Map<String, Object> map);
}
