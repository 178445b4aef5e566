/*
 * Shows the "my" page for both guests and logged-in users. It reads the stored session from
 * PreferenceUtils, fills the header (user code, avatar, grade label), builds a fixed menu list and
 * handles taps on menu rows, the avatar, the edit-info text and the sign-in area. The userId read
 * in onCreateView controls guest versus logged-in behaviour throughout: when it is empty, most
 * actions show a toast or a login prompt instead of opening a screen. Sign-in state arrives from
 * SigninPresenterImpl through updateSignState, and from SignInActivity through onActivityResult
 * with request code 2; request code 1 returns from EditInfoActivity to reload the avatar. Logout
 * clears the stored session keys, opens the matching login screen and finishes the host activity.
 */
package com.evdeza.rlqb.biz.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.biz.accountsecurity.AccountBondActivity;
import com.evdeza.rlqb.biz.common.PreviewImageActivity;
import com.evdeza.rlqb.biz.home.bean.MineItemBean;
import com.evdeza.rlqb.biz.home.contract.SigninContract;
import com.evdeza.rlqb.biz.home.presenter.SigninPresenterImpl;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.biz.messagereport.view.ReportHistoryActivity;
import com.evdeza.rlqb.biz.police.policelogin.PoliceLoginActivity;
import com.evdeza.rlqb.biz.rewardpoints.ExchangeRecordsActivity;
import com.evdeza.rlqb.biz.rewardpoints.RewardPointsListActivity;
import com.evdeza.rlqb.biz.signin.SignInActivity;
import com.evdeza.rlqb.biz.task.PatrolHistoryListActivity;
import com.evdeza.rlqb.biz.task.TaskListActivity;
import com.evdeza.rlqb.biz.user.EditInfoActivity;
import com.evdeza.rlqb.biz.user.MyScanActivity;
import com.evdeza.rlqb.biz.user.ReferencesActivity;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.dialog.AlertDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 * 页面
 */
public class MineFragment extends Fragment implements SigninContract.SigninView {

    /**
     * The view fields below are set by ButterKnife.bind in onCreateView and cleared by
     * unbinder.unbind in onDestroyView, so they are null outside that window.
     */
    @BindView(R.id.fm_iv_head)
    ImageView fmIvHead;
    @BindView(R.id.fm_tv_userCode)
    TextView fmTvUserCode;
    @BindView(R.id.fm_rv_items)
    RecyclerView fmRvItems;
    @BindView(R.id.fm_tv_signIn)
    TextView fmTvSignIn;
    @BindView(R.id.fm_cl_signIn)
    ConstraintLayout fmClSignIn;
    @BindView(R.id.fm_tv_userGrade)
    TextView fmTvUserGrade;
    /**
     * Last known sign-in state, set by updateSignState or by a successful return from
     * SignInActivity; it decides whether a tap on the sign-in area calls presenter.signIn or opens
     * SignInActivity.
     */
    private boolean signedIn;
    /**
     * A new presenter is created in each initPresenter call and detached in onDestroyView, so
     * every view lifetime gets its own presenter.
     */
    private SigninContract.SigninPresenter presenter;
    private Unbinder unbinder;

    private String firstParam;
    private String secondParam;
    /**
     * Created in initView, then shown or hidden by the presenter through setLoading.
     */
    private LoadingDialog loadingDialog;
    /**
     * Backing list of the menu adapter; the click listener indexes it by adapter position, so it
     * must hold the rows in the order they are shown.
     */
    private List<MineItemBean> menuItems;
    /**
     * Read from the "user_id" preference with a "" default; an empty value means there is no
     * logged-in session.
     */
    private String userId;
    /**
     * The avatar address after any prefixing, which is also handed to PreviewImageActivity when
     * the avatar is tapped.
     */
    private String avatarUrl;

    public MineFragment() {

    }


    /**
     * Stores the two values under "param1" and "param2" in the arguments bundle, and onCreate
     * reads them back from there.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreateView after binding and after userId is read, because initView touches
     * bound views and branches on userId. The presenter is attached before checkSignState so that
     * the result can reach updateSignState.
     */
    private void initPresenter() {
        presenter = new SigninPresenterImpl();
        presenter.attachView(this);
        initView();
        // A guest has no session: sign/list would answer 401 and the token refresh would send
        // him to the login screen.
        if (!userId.isEmpty()) {
            presenter.checkSignState();
        }
    }

    /**
     * Fills the header from stored preferences, loads the avatar and builds the menu; a guest sees
     * a fixed not-logged-in label instead of the stored user code.
     */
    private void initView() {
        loadingDialog = new LoadingDialog(getActivity(), "请稍候");
        PreferenceUtils.getString(getActivity(), "user_nick_name");
        String code = PreferenceUtils.getString(getActivity(), "user_code");
        avatarUrl = PreferenceUtils.getString(getActivity(), "user_avatar");
        if (userId.isEmpty()) {
            fmTvUserCode.setText("暂未登录");
        } else {
            fmTvUserCode.setText(code);
        }
        fmTvUserGrade.setText("等级：");
        RequestBuilder<Drawable> builder;
        // A stored avatar that does not start with "http" is treated as a relative path and
        // prefixed with RetrofitClient.fileUrl(...), so "x/a.png" becomes that prefix followed by
        // "x/a.png". With no stored avatar, the bundled R.drawable.avatar is loaded directly.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(avatarUrl)){
            avatarUrl = avatarUrl.startsWith("http") ? avatarUrl : RetrofitClient.fileUrl("https://files.example/") + avatarUrl;
            builder = Glide.with(this).load(avatarUrl).placeholder(R.drawable.avatar);
        } else {
            builder = Glide.with(this).load(R.drawable.avatar);
        }
        builder.into(fmIvHead);
        // Rows are added in display order. A first argument of true marks a blank separator row
        // with an empty tag. The fifth argument sets divider visibility, and it is false on each
        // row just above a separator and on the last row.
        menuItems = new ArrayList<>();
        menuItems.add(new MineItemBean(false, "", "上报记录", R.drawable.ic_mine_history, true, "lssb"));
        menuItems.add(new MineItemBean(false, "", "任务记录", R.drawable.ic_mine_mission, true, "rwlb"));
        menuItems.add(new MineItemBean(false, "", "巡逻记录", R.drawable.ic_mine_patrol, false, "lsxl"));
        menuItems.add(new MineItemBean(true, "", "", 0, false, ""));
        menuItems.add(new MineItemBean(false, "", "积分记录", R.drawable.ic_mine_reward_point, true, "wdjf"));
        menuItems.add(new MineItemBean(false, "", "每日签到", R.drawable.ic_mine_sign, false, "wdqd"));
        menuItems.add(new MineItemBean(true, "", "", 0, false, ""));
        menuItems.add(new MineItemBean(false, "", "推介人", R.drawable.ic_mine_referrer, true, "tjr"));
        menuItems.add(new MineItemBean(false, "", "账号绑定", R.drawable.ic_mine_bond, true, "zhbd"));
        menuItems.add(new MineItemBean(false, "", "问题反馈", R.drawable.ic_mine_problem, true, "wtfk"));
        menuItems.add(new MineItemBean(false, "", "关于平安志愿者", R.drawable.ic_mine_about, true, "gy"));
        menuItems.add(new MineItemBean(false, "", "退出", R.drawable.icon_exit, false, "tc"));
        // item_mine is the layout for normal rows and item_mine_blank for separator rows; see
        // MineItemAdapter for how each kind is filled.
        MineItemAdapter adapter = new MineItemAdapter(R.layout.item_mine, R.layout.item_mine_blank, menuItems);
        adapter.bindToRecyclerView(fmRvItems);
        fmRvItems.setItemAnimator(new DefaultItemAnimator());
        fmRvItems.setLayoutManager(new LinearLayoutManager(getContext()));
        fmRvItems.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Dispatch goes by the row's tag rather than its position. Separator rows carry an
                // empty tag that matches no case, so taps on them do nothing. Each case that opens
                // a screen, except "gy", checks userId first and only shows a toast for a guest.
                switch (menuItems.get(position).getTag()) {
                    case "lssb":
                        if (userId.isEmpty()) {
                            Toast.makeText(getActivity(), "登录后查看", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(new Intent(getActivity(), ReportHistoryActivity.class));
                        break;
                    case "rwlb":
                        if (userId.isEmpty()) {
                            Toast.makeText(getActivity(), "登录后查看", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(new Intent(getActivity(), TaskListActivity.class));
                        break;
                    case "lsxl":
                        if (userId.isEmpty()) {
                            Toast.makeText(getActivity(), "登录后查看", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(new Intent(getActivity(), PatrolHistoryListActivity.class));
                        break;
                    case "wdsc":
                        Toast.makeText(getActivity(), "该功能暂未开放，敬请期待", Toast.LENGTH_LONG).show();
                        break;
                    case "wdjf":
                        if (userId.isEmpty()) {
                            Toast.makeText(getActivity(), "登录后查看", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(new Intent(getActivity(), RewardPointsListActivity.class));
                        break;
                    case "dhjl":
                        if (userId.isEmpty()) {
                            Toast.makeText(getActivity(), "登录后查看", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(new Intent(getActivity(), ExchangeRecordsActivity.class));
                        break;
                    case "wdqd":
                        if (userId.isEmpty()) {
                            Toast.makeText(getActivity(), "登录后查看", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Started for result with request code 2, so a successful return marks
                            // the user signed in through onActivityResult.
                            startActivityForResult(new Intent(getActivity(), SignInActivity.class), 2);
                        }
                        break;
                    case "tjr":
                        if (userId.isEmpty()) {
                            Toast.makeText(getActivity(), "登录后查看", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(new Intent(getActivity(), ReferencesActivity.class));
                        break;
                    case "zhbd":
                        if (userId.isEmpty()) {
                            Toast.makeText(getActivity(), "登录后查看", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(new Intent(getActivity(), AccountBondActivity.class));
                        break;
                    case "wtfk":
                        if (userId.isEmpty()) {
                            Toast.makeText(getActivity(), "登录后查看", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(new Intent(getActivity(), ProblemFeedbackActivity.class));
                        break;
                    case "gy":
                        startActivity(new Intent(getActivity(), AboutAppActivity.class));
                        break;
                    case "tc":
                        // A guest has no session to clear, so the logout dialog is offered only
                        // when userId is non-empty.
                        if (userId.isEmpty()) {
                            Toast.makeText(getActivity(), "账号未登录", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showLogoutDialog();
                        break;
                }
            }
        });
    }

    /**
     * The left button only dismisses the dialog; the right button dismisses it and runs logout.
     */
    private void showLogoutDialog() {
        AlertDialogs.showAlertDialog(getActivity(), "",
                "确定退出？", "取消", "确定", false, new DialogInterface.OnClickListener() {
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

    /**
     * Shown to guests who tap the header, edit-info text or sign-in area. Confirming runs the same
     * logout path, which clears any leftover session keys and opens the login screen that matches
     * the stored role_type.
     */
    private void showLoginDialog() {
        AlertDialogs.showAlertDialog(getActivity(), "",
                "是否前往登录？", "取消", "确定", false, new DialogInterface.OnClickListener() {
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

    /**
     * Clears each stored session key by writing null, then opens a login screen and finishes the
     * host activity.
     */
    private void logout() {
        PreferenceUtils.putString(getActivity(), "user_token", null);
        PreferenceUtils.putString(getActivity(), "user_id", null);
        PreferenceUtils.putString(getActivity(), "user_nick_name", null);
        PreferenceUtils.putString(getActivity(), "user_phone", null);
        PreferenceUtils.putString(getActivity(), "user_avatar", null);
        PreferenceUtils.putString(getActivity(), "user_gender", null);
        PreferenceUtils.putString(getActivity(), "user_id_card", null);
        PreferenceUtils.putString(getActivity(), "user_refresh_token", null);
        // role_type is read before it is cleared on the next line. In the reverse order the value
        // would already be gone and PoliceLoginActivity could never be chosen.
        String roleType = PreferenceUtils.getString(getActivity(), "role_type");
        PreferenceUtils.putString(getActivity(), "role_type", null);
        PreferenceUtils.putString(getActivity(), "police_role", null);
        PreferenceUtils.putString(getActivity(), "user_login_type", null);
        Class<? extends Activity> cls;
        // Only the exact value "police" selects PoliceLoginActivity; a null, empty or any other
        // value goes to LoginActivity.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(roleType)) {
            if (roleType.equals("police")) {
                cls = PoliceLoginActivity.class;
            } else {
                cls = LoginActivity.class;
            }
        } else {
            cls = LoginActivity.class;
        }
        Intent loginIntent = new Intent(getActivity(), cls);
        getActivity().startActivity(loginIntent);
        // Finishing the host activity removes the logged-in pages, so Back from the login screen
        // does not return to them.
        getActivity().finish();
    }

    /**
     * Public entry that opens MyScanActivity directly.
     */
    public void openScan(){
        startActivity(new Intent(getActivity(), MyScanActivity.class));
    }


    /**
     * The presenter calls this around its requests; it relies on loadingDialog having been created
     * in initView.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Receives the presenter's sign-in result. isSigned sets the stored state and the label;
     * justSignedIn adds a toast and opens SignInActivity. That start is plain, not for result, so
     * returning from it does not pass through onActivityResult.
     */
    @Override
    public void updateSignState(boolean isSigned, boolean justSignedIn) {
        signedIn = isSigned;
        if (signedIn) {
            fmTvSignIn.setText("已签到");
            if (justSignedIn) {
                Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_LONG).show();
                startActivity(new Intent(getActivity(), SignInActivity.class));
            }
        } else {
            fmTvSignIn.setText("签到");
        }
    }

    /**
     * Required by SigninContract.SigninView; this fragment returns null.
     */
    @Override
    public Intent getLaunchIntent() {
        return null;
    }

    /**
     * Acts only on RESULT_OK. Request code 1 comes from EditInfoActivity and request code 2 from
     * SignInActivity, both started in this class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                PreferenceUtils.getString(getActivity(), "user_nick_name");
                // Rereads the stored avatar after an edit and applies the same relative-path
                // prefixing as initView.
                avatarUrl = PreferenceUtils.getString(getActivity(), "user_avatar", "");
                avatarUrl = avatarUrl.startsWith("http") ? avatarUrl : RetrofitClient.fileUrl("https://files.example/") + avatarUrl;
                Glide.with(this).load(avatarUrl).into(fmIvHead);
            } else if (requestCode == 2) { // 签到
                // Updates the state and label locally instead of asking the presenter again.
                signedIn = true;
                fmTvSignIn.setText("已签到");
            }
        }
    }

    /**
     * One handler serves the three views wired in MineFragment_ViewBinding, and each branch sends
     * a guest to showLoginDialog first.
     */
    @OnClick({
            R.id.fm_iv_head,
            R.id.fm_tv_editInfo,
            R.id.fm_cl_signIn
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fm_iv_head:
                if (userId.isEmpty()) {
                    showLoginDialog();
                    return;
                }
                Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
                intent.putExtra("url", avatarUrl);
                startActivity(intent);
                break;
            case R.id.fm_tv_editInfo:
                if (userId.isEmpty()) {
                    showLoginDialog();
                    return;
                }
                startActivityForResult(new Intent(getActivity(), EditInfoActivity.class), 1);
                break;
            case R.id.fm_cl_signIn:
                if (userId.isEmpty()) {
                    showLoginDialog();
                    return;
                }
                // If the user has not signed in yet, the presenter signs in and reports back
                // through updateSignState. If the user has already signed in, SignInActivity opens
                // for result 2.
                if (!signedIn) {
                    presenter.signIn();
                } else {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the two arguments set by newInstance; a fragment created without arguments leaves both
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Read before initPresenter because initView and every click handler branch on it; it is
        // read again for each new view.
        userId = PreferenceUtils.getString(getActivity(), "user_id", "");
        initPresenter();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * Passes the permission result, together with this fragment, on to MinePermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MinePermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Section adapter: beans flagged as headers (the blank separators) use the blank layout and go
     * through convertHead, while the others use item_mine and go through convert.
     */
    class MineItemAdapter extends com.chad.library.adapter.base.BaseSectionQuickAdapter {
        public MineItemAdapter(int layoutResId, int blankLayoutId, List<MineItemBean> data) {
            super(layoutResId, blankLayoutId, data);
        }

        // Blank separator rows
        @Override
        protected void convertHead(com.chad.library.adapter.base.BaseViewHolder helper, com.chad.library.adapter.base.entity.SectionEntity item) {
            convertItem(helper, (MineItemBean) item);
        }

        /**
         * A separator row shows no content, so this fill step sets no views.
         */
        protected void convertItem(com.chad.library.adapter.base.BaseViewHolder helper, MineItemBean item) {

        }

        // Regular menu rows
        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
            fillItem(helper, (MineItemBean) item);
        }

        /**
         * Sets the title, icon and divider from the bean; the divider is hidden on rows built with
         * showDivider false, such as the one above each separator.
         */
        protected void fillItem(com.chad.library.adapter.base.BaseViewHolder helper, MineItemBean item) {
            helper.setText(R.id.im_tv_title, item.getTitle());
            helper.setImageResource(R.id.im_iv_icon, item.getImgRes());
            helper.setVisible(R.id.im_divider, item.isShowDivider());
        }
    }
}
