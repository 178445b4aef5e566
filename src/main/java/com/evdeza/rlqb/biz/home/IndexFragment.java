/*
 * Shows the home page: a pull-to-refresh, paged list of recommended news under a header of
 * shortcut buttons. Report buttons open MessageReportActivity with a category when a user id is
 * stored, and otherwise offer a logout that leads to a login screen. The 110 and scan buttons go
 * through IndexPermissionHelper, and callPolice and startScan are public for calls from outside. A
 * scan that returns OK sends its content to bind the user to a police officer, and a news detail
 * that returns OK refreshes the list. Network calls share disposables, which are cleared when the
 * view is destroyed.
 */
package com.evdeza.rlqb.biz.home;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.api.refrofit.exception.ApiException;
import com.evdeza.rlqb.biz.common.BasePagingList;
import com.evdeza.rlqb.biz.common.callback.ListLoader;
import com.evdeza.rlqb.biz.home.bean.NewsBean;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.biz.messagereport.view.MessageReportActivity;
import com.evdeza.rlqb.biz.police.policelogin.PoliceLoginActivity;
import com.evdeza.rlqb.biz.user.ReferencesActivity;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.dialog.AlertDialogs;
import com.evdeza.rlqb.zxing.android.CaptureActivity;
import com.evdeza.rlqb.zxing.bean.ZxingConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexFragment extends Fragment implements View.OnClickListener {
    private String param1;
    private String param2;

    /**
     * Request code for the QR scanner; it must differ from the 1 used for news details so
     * onActivityResult can tell the results apart.
     */
    private int scanRequestCode = 111;

    /**
     * Cleared rather than disposed in onDestroyView, so the same container keeps working when the
     * fragment's view is created again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set in onCreateView; bindPolice and startScan take their context from it, so they need the
     * view to exist.
     */
    private View rootView;

    private Unbinder unbinder;

    @BindView(R.id.fi_rv_list)
    RecyclerView fiRvList;

    @BindView(R.id.fi_srf_refresh)
    SwipeRefreshLayout fiSrfRefresh;

    /**
     * Read in onCreateView with "" as the default; empty means nobody is logged in, and a later
     * login is only seen once the view is rebuilt.
     */
    private String userId;

    /**
     * Built in setupHeaderAndList only when the fragment has an activity; onActivityResult
     * refreshes it.
     */
    private BasePagingList<NewsBean, NewsBean.RecordsBean> recommendList;


    public IndexFragment() {
    }

    public static IndexFragment newInstance(String param1, String param2) {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts the scanned code with the stored user id and type "messenger" through scanQrcode;
     * success shows a toast and opens ReferencesActivity.
     */
    private void bindPolice(String codedContent) {
        PreferenceUtils.getString(rootView.getContext(), "user_code");
        Map<String, Object> params = new HashMap<>();
        params.put("type", "messenger");
        params.put("userId", userId); //要绑定的人的id
        params.put("codeInfo", codedContent); //警察的code
        Observable call = RetrofitClient.getApiService().scanQrcode(params);
        disposables.add(RequestHelper.subscribeNormal(call,
                new RequestHelper.ResultCallback<ReferencesBean>() {
                    @Override
                    public void onSuccess(ReferencesBean result) {
                        Toast.makeText(getContext(), "关联成功！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), ReferencesActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only ApiException codes 2001, 2002, 2003 and 2004 get a message; other
                        // codes and any other kind of error show nothing.
                        if (t instanceof ApiException) {
                            ApiException e = ((ApiException) t);
                            switch (e.getCode()) {
                                case 2001:
                                    Toast.makeText(getActivity(), "您已绑定过民警了！", Toast.LENGTH_LONG).show();
                                    break;
                                case 2004:
                                    Toast.makeText(getActivity(), "二维码已超时，请刷新二维码", Toast.LENGTH_LONG).show();
                                    break;
                                case 2002:
                                case 2003:
                                    Toast.makeText(getActivity(), "请扫描民警的二维码！", Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }
                    }
                }));
    }


    private void setupHeaderAndList() {
        if (getActivity() != null) {
            // Inflated with no parent; the list attaches it as its header through setHeaderView.
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_fragment_header, null, false);
            headerView.findViewById(R.id.lifh_btn_criminal).setOnClickListener(this);
            headerView.findViewById(R.id.lifh_btn_hiddenDanger).setOnClickListener(this);
            headerView.findViewById(R.id.lifh_btn_involveStable).setOnClickListener(this);
            headerView.findViewById(R.id.lifh_btn_involveTerror).setOnClickListener(this);
            headerView.findViewById(R.id.lifh_btn_publicSafety).setOnClickListener(this);
            headerView.findViewById(R.id.lifh_btn_report).setOnClickListener(this);
            headerView.findViewById(R.id.lifh_tv_110).setOnClickListener(this);
            headerView.findViewById(R.id.home_iv_scan).setOnClickListener(this);
            // The anonymous subclass supplies the adapter, the row action, the context and the
            // loader. The builder chain then attaches the refresh layout, the recommend parameter
            // set to "1", the list and the header before build().
            recommendList = new BasePagingList<NewsBean, NewsBean.RecordsBean>() {
                // Passes whatever parameter map the list hands over to getNewsList and registers
                // the subscription in the fragment's disposables, so it is cleared with the view.
                private void requestRecommend(Map params, RequestHelper.ResultCallback callback) {
                    Observable recommendCall = RetrofitClient.getApiService().getNewsList(params);
                    disposables.add(RequestHelper.subscribeNormal(recommendCall, callback));
                }

                @Override
                protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter(List<NewsBean.RecordsBean> records) {
                    return new NewsListAdapter(IndexFragment.this, R.layout.item_news, records);
                }

                @Override
                protected void onRecordLoaded(NewsBean.RecordsBean record) {
                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                    intent.putExtra("id", record.getId());
                    startActivityForResult(intent, 1);
                }

                @Override
                public Context getContext() {
                    // Returns the host activity, which is null while the fragment is detached.
                    return getActivity();
                }

                @Override
                protected ListLoader createDataSource() {
                    Log.e("siz---e", "----");
                    return (params, callback) -> requestRecommend(params, callback);
                }
            }
                    .setRefreshLayout(fiSrfRefresh)
                    .putParam("recommend", "1")
                    .setRecyclerView(fiRvList)
                    .setHeaderView(headerView)
                    .build();
        }
    }


    /**
     * The confirm button calls logout, which clears the stored session and replaces the host
     * activity with a login screen; cancel only closes the dialog.
     */
    private void showLoginDialog() {
        AlertDialogs.showAlertDialog(getActivity(), "", "是否前往登录？", "取消", "确定"
                , false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lifh_btn_involveTerror:
            case R.id.lifh_btn_involveStable:
            case R.id.lifh_btn_criminal:
            case R.id.lifh_btn_publicSafety:
            case R.id.lifh_btn_hiddenDanger:
            case R.id.lifh_btn_report:
                // Reporting needs a stored user id; without one the user is offered the login
                // screen instead.
                if (!userId.isEmpty()) {
                    Intent intent = new Intent(getActivity(), MessageReportActivity.class);
                    intent.putExtra("launchType", "add");
                    intent.putExtra("pivotalWord", getPivotalWord(v.getId()));
                    startActivity(intent);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.lifh_tv_110:
                // Both actions need a runtime permission, so they go through
                // IndexPermissionHelper, whose answers arrive in onRequestPermissionsResult.
                IndexPermissionHelper.requestCallPhone(this);
                break;
            case R.id.home_iv_scan:
                IndexPermissionHelper.requestCameraStorage(this);
                break;
        }
    }

    /**
     * The report category each header button preselects, as MessageReportActivity reads it: "1"
     * 涉恐, "2" 涉稳, "3" 刑事, "4" 治安, "5" 隐患, and "6" 其他 for the plain report button.
     */
    private String getPivotalWord(int buttonId) {
        switch (buttonId) {
            case R.id.lifh_btn_involveTerror:
                return "1";
            case R.id.lifh_btn_involveStable:
                return "2";
            case R.id.lifh_btn_criminal:
                return "3";
            case R.id.lifh_btn_publicSafety:
                return "4";
            case R.id.lifh_btn_hiddenDanger:
                return "5";
            default:
                return "6";
        }
    }

    private void logout() {
        //清除本地缓存
        PreferenceUtils.putString(getActivity(), "user_token", null);
        PreferenceUtils.putString(getActivity(), "user_id", null);
        PreferenceUtils.putString(getActivity(), "user_nick_name", null);
        PreferenceUtils.putString(getActivity(), "user_phone", null);
        PreferenceUtils.putString(getActivity(), "user_avatar", null);
        PreferenceUtils.putString(getActivity(), "user_gender", null);
        PreferenceUtils.putString(getActivity(), "user_id_card", null);
        PreferenceUtils.putString(getActivity(), "user_refresh_token", null);

        // role_type must be read before the next line clears it, since it decides which login
        // screen opens.
        String roleType = PreferenceUtils.getString(getActivity(), "role_type");
        PreferenceUtils.putString(getActivity(), "role_type", null);

        PreferenceUtils.putString(getActivity(), "police_role", null);
        PreferenceUtils.putString(getActivity(), "user_login_type", null);

        // 警察账号回到警察登录页，其余回到普通登录页
        Class<?> loginClass;
        // isNotEmpty is null-safe, so a missing role falls through to LoginActivity.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(roleType) && roleType.equals("police")) {
            loginClass = PoliceLoginActivity.class;
        } else {
            loginClass = LoginActivity.class;
        }
        Intent intent = new Intent(getActivity(), loginClass);
        getActivity().startActivity(intent);
        // Finishing the host activity keeps back from returning to the logged-out home screen.
        getActivity().finish();
    }

    public void callPolice() {
        // The dialog is cancelable; only the confirm button places the call.
        AlertDialogs.showAlertDialog(getActivity(), "", "确定拨打吗?", "取消", "确定", true
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_CALL dials at once and needs the CALL_PHONE permission;
                        // concatenating the int gives the URI "tel:110".
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + 110);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
    }

    public void startScan() {
        Intent intent = new Intent(rootView.getContext(), CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        //是否全屏扫描，设为false则只在扫描框中进行扫描
        config.setFullScreenScan(false);
        intent.putExtra("zxingConfig", config);
        // onActivityResult reads the decoded text from the codedContent extra under this request
        // code.
        startActivityForResult(intent, scanRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan or null data binds nothing.
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String codedContent = data.getStringExtra("codedContent"); //二维码的内容
                bindPolice(codedContent);

            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Request code 1 comes from a news detail screen; an OK result reloads the list.
            recommendList.refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Read here rather than in onCreate, so each new view picks up the current login.
        userId = PreferenceUtils.getString(rootView.getContext(), "user_id", "");

        // Must follow the binding above, since the list uses fiSrfRefresh and fiRvList.
        setupHeaderAndList();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled before the views are unbound, so their callbacks stop
        // with the view.
        disposables.clear();
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and grant results so IndexPermissionHelper can act on the
        // answer.
        IndexPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

}
