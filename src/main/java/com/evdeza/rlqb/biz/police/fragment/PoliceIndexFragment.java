/*
 * Shows the police home screen: a header with the signed-in officer's name, code and avatar read
 * from preferences, four shortcut entries into messenger screens, and below them a paged list of
 * recommended news. onCreateView binds the views, then initHeader reads user_id and user_code,
 * inflates the header and hands it, with the list and refresh views, to a BasePagingList. A tap on
 * the scan icon goes to PoliceIndexPermissions. The scan screen's text comes back to
 * onActivityResult, which posts it with submitCode. Both the scan request and each news page
 * request are added to one CompositeDisposable, which onDestroy disposes.
 */
package com.evdeza.rlqb.biz.police.fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.exception.ApiException;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.BasePagingList;
import com.evdeza.rlqb.biz.common.callback.ListLoader;
import com.evdeza.rlqb.biz.home.NewsDetailsActivity;
import com.evdeza.rlqb.biz.home.NewsListAdapter;
import com.evdeza.rlqb.biz.home.bean.NewsBean;
import com.evdeza.rlqb.biz.police.DevelopMessengerActivity;
import com.evdeza.rlqb.biz.police.MessengerListActivity;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.zxing.android.CaptureActivity;
import com.evdeza.rlqb.zxing.bean.ZxingConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PoliceIndexFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PoliceIndexFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Bound in onCreateView and set back to null by unbind in onDestroyView, so these views exist
     * only between those two calls.
     */
    @BindView(R.id.fi_rv_list)
    RecyclerView fiRvList;
    @BindView(R.id.fi_srf_refresh)
    SwipeRefreshLayout fiSrfRefresh;
    /**
     * Set in onCreateView; initHeader and startScan take their Context from it, so neither can run
     * before onCreateView.
     */
    private View rootView;
    private Unbinder unbinder;
    private String param1;
    private String param2;
    private ImageView avatarView;
    private TextView userNameView;
    /**
     * Each loadAvatar call overwrites this with the stored value, and then with a full URL when
     * the value is not a local file.
     */
    private String avatarUrl;
    /**
     * Built in initHeader only when getActivity() is non-null; the request code 1 branch of
     * onActivityResult calls refresh on it.
     */
    private BasePagingList listLoader;
    /**
     * Filled from preferences at the start of initHeader and sent with every submitCode request.
     */
    private String userCode;
    private String userId;
    /**
     * Passed to startActivityForResult in startScan and matched in onActivityResult; it must stay
     * different from 1, which the news detail screen uses.
     */
    private int scanRequestCode = 0x6f;
    /**
     * Created with the fragment and disposed only in onDestroy; RxJava disposes at once anything
     * added to a CompositeDisposable after it has been disposed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public PoliceIndexFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PoliceIndexFragment.
     */
    public static PoliceIndexFragment newInstance(String param1, String param2) {
        // Both values go into the arguments Bundle, which the framework keeps across recreation;
        // onCreate reads them back into param1 and param2.
        PoliceIndexFragment fragment = new PoliceIndexFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts a scanned code to scanQrcode together with the officer id and code that initHeader
     * stored in the fields, so initHeader must run first or both are sent as null.
     */
    private void submitCode(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "police");
        params.put("userId", userId);
        params.put("username", userCode);
        params.put("codeInfo", code);

        Observable apiCall = RetrofitClient
                .getApiService()
                .scanQrcode(params);

        // The subscription is tracked in disposables so that onDestroy ends it; onSuccess ignores
        // the returned body and only shows a toast.
        disposables.add(RequestHelper.subscribeNormal(apiCall, new RequestHelper.ResultCallback<ReferencesBean>() {
            @Override
            public void onSuccess(ReferencesBean result) {
                Toast.makeText(getContext(), "物建成功！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable e) {
                // Only ApiException codes produce a message: 2002 and 2003 share one toast and
                // 2004 gets another. Any other code, or any other error type, shows nothing.
                if (e instanceof ApiException) {
                    int code = ((ApiException) e).getCode();
                    switch (code) {
                        case 2003:
                        case 2002:
                            Toast.makeText(getActivity(), "请扫信息员的二维码！", Toast.LENGTH_LONG).show();
                            break;

                        case 2004:
                            Toast.makeText(getActivity(), "二维码已超时，请刷新二维码", Toast.LENGTH_LONG).show();

                            break;
                    }
                }
            }
        }));
    }

    /**
     * The stored ids are read before the activity check, so submitCode has them either way.
     * Everything after needs getActivity() non-null; without it no header or list is built and
     * listLoader stays null.
     */
    private void initHeader() {
        userId = PreferenceUtils.getString(rootView.getContext(), "user_id");
        userCode = PreferenceUtils.getString(rootView.getContext(), "user_code");
        if (getActivity() != null) {
            // Inflated with no parent; it is attached to the list later as the header through
            // setHeaderView.
            @SuppressLint("InflateParams") View headView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_police_index_fragment_header, null, false);
            userNameView = headView.findViewById(R.id.pl_tv_userName);
            TextView userCodeView = headView.findViewById(R.id.pl_tv_policeNo);
            avatarView = headView.findViewById(R.id.pl_iv_head);
            ImageView scanIv = headView.findViewById(R.id.pl_iv_scan);
            headView.findViewById(R.id.lpifh_cl_contactMessenger).setOnClickListener(this);
            headView.findViewById(R.id.lpifh_cl_myMessenger).setOnClickListener(this);
            headView.findViewById(R.id.lpifh_cl_waitVerifyMessenger).setOnClickListener(this);
            headView.findViewById(R.id.lpifh_cl_permissionMessenger).setOnClickListener(this);

            // The name shown here comes from user_name, while refreshNickName reads
            // user_nick_name.
            String nickName = PreferenceUtils.getString(getActivity(), "user_name");
            // This local reads the same user_code key as the field set above.
            String userCode = PreferenceUtils.getString(getActivity(), "user_code");
            userNameView.setText(nickName);
            userCodeView.setText(userCode);
            // loadAvatar draws into avatarView, so it can only run after avatarView has been
            // looked up.
            loadAvatar();
            headView.findViewById(R.id.pl_iv_scan).setOnClickListener(this);

            // Only the three listed roles see the permission entry. Any other role, or none at
            // all, sets it to GONE so it takes no space.
            final String role = PreferenceUtils.getString(getActivity(), "police_role");
            if ("policeQB".equals(role)
                    || "policeQBS".equals(role)
                    || "PCSLD".equals(role)) {
                headView.findViewById(R.id.lpifh_cl_permissionMessenger).setVisibility(View.VISIBLE);
            } else {
                headView.findViewById(R.id.lpifh_cl_permissionMessenger).setVisibility(View.GONE);
            }

            // The paging list owns the adapter, the refresh layout and the paging itself; the
            // fragment supplies the row tap action, the adapter and the data source.
            listLoader = new BasePagingList<NewsBean, NewsBean.RecordsBean>() {

                @Override
                protected void onRecordLoaded(NewsBean.RecordsBean record) {
                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                    intent.putExtra("id", record.getId());
                    startActivityForResult(intent, 1);
                }

                @Override
                public Context getContext() {
                    return getActivity();
                }

                @Override
                protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter(List<NewsBean.RecordsBean> data) {
                    return new NewsListAdapter(PoliceIndexFragment.this, R.layout.item_news, data);
                }

                @Override
                protected ListLoader createDataSource() {
                    // Each page request calls getNewsList with the params the paging list passes
                    // in and reports through its callback; the subscription is tracked in
                    // disposables.
                    return (param, resultCallback) -> {
                        Observable apiCall = RetrofitClient
                                .getApiService()
                                .getNewsList(param);

                        disposables.add(RequestHelper.subscribeNormal(apiCall, resultCallback));
                    };
                }
            }.setRefreshLayout(fiSrfRefresh)
                    .putParam("recommend", "1")
                    .setRecyclerView(fiRvList)
                    .setHeaderView(headView)
                    .build();
        }
    }

    /**
     * Opens the capture screen without full-screen scanning. The scanned text comes back in
     * onActivityResult under scanRequestCode.
     */
    public void startScan() {
        Intent intent = new Intent(rootView.getContext(), CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setFullScreenScan(false);
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, scanRequestCode);
    }

    /**
     * Picks the avatar source from the stored user_avatar value. An existing local file path, or a
     * value starting with http, loads as it is; anything else gets RetrofitClient's file base put
     * in front. For example, "a/b.png" with no such file becomes the file base followed by
     * "a/b.png".
     */
    public void loadAvatar() {
        avatarUrl = PreferenceUtils.getString(getActivity(), "user_avatar");
        com.bumptech.glide.RequestBuilder<Drawable> request;
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(avatarUrl)) {
            File imgFile = new File(avatarUrl);

            // A path that exists on the device is kept unchanged; any other value is treated as a
            // remote address.
            if (!imgFile.exists()) {
                avatarUrl = avatarUrl.startsWith("http") ? avatarUrl : RetrofitClient.fileUrl("https://server.example/") + avatarUrl;
            }
            // The default police drawable shows as a placeholder while the image loads. An empty
            // or missing value loads only that drawable.
            request = Glide.with(this).load(avatarUrl).placeholder(R.drawable.default_police_man);
        } else {
            request = Glide.with(this).load(R.drawable.default_police_man);
        }

        // avatarView is set only when initHeader builds the header, so this call needs initHeader
        // to have run first.
        request.into(avatarView);
    }

    public void refreshNickName() {
        // userNameView must already exist from initHeader.
        String nickName = PreferenceUtils.getString(getActivity(), "user_nick_name");
        userNameView.setText(nickName);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scan result carries its text under "codedContent". Request code 1 means a news detail
        // screen closed and the list should reload.
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK) {
            // A scan that returns OK with no data submits nothing.
            if (null != data) {
                String content = data.getStringExtra("codedContent");
                submitCode(content);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            listLoader.refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()) {
            case R.id.pl_iv_scan:
                // The scan icon does not open the camera directly. PoliceIndexPermissions checks
                // permissions, and the answer comes back through onRequestPermissionsResult.
                PoliceIndexPermissions.checkPermissions(this);
                break;
            // The three MessengerListActivity entries differ only in the type extra they pass; the
            // contact entry opens DevelopMessengerActivity instead.
            case R.id.lpifh_cl_contactMessenger:
                intent = new Intent(getActivity(), DevelopMessengerActivity.class);
                intent.putExtra("type", "develop");
                startActivity(intent);
                break;
            case R.id.lpifh_cl_myMessenger:
                intent = new Intent(getActivity(), MessengerListActivity.class);
                intent.putExtra("type", "my");
                startActivity(intent);
                break;
            case R.id.lpifh_cl_permissionMessenger:
                intent = new Intent(getActivity(), MessengerListActivity.class);
                intent.putExtra("type", "permission");
                startActivity(intent);
                break;
            case R.id.lpifh_cl_waitVerifyMessenger:
                intent = new Intent(getActivity(), MessengerListActivity.class);
                intent.putExtra("type", "verify");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the constructor rather than
        // newInstance, which leaves param1 and param2 null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_index, container, false);
        // Binding has to come before initHeader, which hands the bound RecyclerView and
        // SwipeRefreshLayout to the paging list.
        unbinder = ButterKnife.bind(this, rootView);
        initHeader();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding clears the bound fields; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Scan and news requests still running end with the fragment, so no answer reaches it.
        disposables.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to PoliceIndexPermissions, which handles the permission
        // request started from the scan click.
        PoliceIndexPermissions.onPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
