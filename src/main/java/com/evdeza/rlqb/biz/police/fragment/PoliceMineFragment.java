/*
 * Shows the signed-in police user's code, phone and avatar from stored preferences, plus a
 * four-entry menu for scan records, feedback, about and logout. onCreateView binds the views with
 * ButterKnife and then fills them in bindData, so the view fields are usable only between that
 * bind and the unbind in onDestroyView. The avatar is resolved to a local file or a server URL by
 * one rule, both on first display and after the edit-info screen returns RESULT_OK; that return
 * also makes the host PoliceHomeActivity refresh its own avatar and nickname. Logout wipes the
 * stored session and opens a login screen chosen by the stored role.
 */
package com.evdeza.rlqb.biz.police.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.PreviewImageActivity;
import com.evdeza.rlqb.biz.common.adapter.MenuAdapter;
import com.evdeza.rlqb.biz.home.AboutAppActivity;
import com.evdeza.rlqb.biz.home.ProblemFeedbackActivity;
import com.evdeza.rlqb.biz.login.LoginActivity;
import com.evdeza.rlqb.biz.police.PoliceHomeActivity;
import com.evdeza.rlqb.biz.police.mine.PoliceEditInfoActivity;
import com.evdeza.rlqb.biz.police.policelogin.PoliceLoginActivity;
import com.evdeza.rlqb.biz.user.MyScanActivity;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.dialog.AlertDialogs;

import java.io.File;

public class PoliceMineFragment extends Fragment {

    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    private Unbinder unbinder;
    @BindView(R.id.fm_iv_head)
    ImageView fmIvHead;
    @BindView(R.id.fm_tv_userCode)
    TextView fmTvUserCode;
    @BindView(R.id.fm_tv_phone)
    TextView fmTvPhone;
    @BindView(R.id.fm_lv_items)
    ListView fmLvItems;
    private String avatarUrl;
    /**
     * Host activity, cast in bindData and used after an edit to refresh the index page's avatar
     * and nickname.
     */
    private PoliceHomeActivity homeActivity;

    /**
     * The parameters go in the arguments bundle rather than in fields, so they survive the system
     * recreating the fragment.
     */
    public static PoliceMineFragment newInstance(String param1, String param2) {
        PoliceMineFragment fragment = new PoliceMineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_police_mine, container, false);

        // Must run before init, because bindData writes straight into the bound views.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so nothing may touch them once the view is
        // destroyed.
        unbinder.unbind();
    }

    private void init() {
        bindData();
    }

    /**
     * Positions follow the order of the policeMineItems array and of the icon list in bindData: 0
     * opens scan records tagged with type police, 1 feedback, 2 about, and 3 the logout
     * confirmation. Position 3 returns before startActivity because it only opens a dialog, and
     * any other position does nothing.
     */
    private void onMenuItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        switch (position) {
            case 0: {
                intent = new Intent(getActivity(), MyScanActivity.class);
                intent.putExtra("type", "police");
                break;
            }
            case 1:
                intent = new Intent(getActivity(), ProblemFeedbackActivity.class);
                break;
            case 2:
                intent = new Intent(getActivity(), AboutAppActivity.class);
                break;
            case 3:
                showLogoutDialog();
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    private void bindData() {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // PoliceHomeActivity.
        homeActivity = (PoliceHomeActivity) getActivity();
        String userCode = PreferenceUtils.getString(getActivity(), "user_code");
        String userPhone = PreferenceUtils.getString(getActivity(), "user_phone");
        avatarUrl = PreferenceUtils.getString(getActivity(), "user_avatar");

        fmTvUserCode.setText(userCode);
        fmTvPhone.setText(userPhone);

        avatarUrl = PreferenceUtils.getString(getActivity(), "user_avatar");
        RequestBuilder<Drawable> request;
        // An empty value shows the default drawable, and a path naming an existing file is loaded
        // from disk. Otherwise a value starting with http is used as is, and anything else is
        // appended to the RetrofitClient file base. For example, a stored avatar/a.png that is not
        // a local file becomes the file base followed by avatar/a.png.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(avatarUrl)) {
            File file = new File(avatarUrl);
            if (!file.exists()) {
                avatarUrl = avatarUrl.startsWith("http") ? avatarUrl : RetrofitClient.fileUrl("https://app.example/") + avatarUrl;
            }
            request = Glide.with(this)
                    .load(avatarUrl)
                    .placeholder(R.drawable.default_police_man);
        } else {
            request = Glide.with(this)
                    .load(R.drawable.default_police_man);
        }
        request.into(fmIvHead);

        String[] items = getResources().getStringArray(R.array.policeMineItems);
        // Icons pair with the menu strings by index, so both must keep the same length and order
        // as the switch in onMenuItemSelected.
        int[] ids = {R.drawable.icon_qrcode, R.drawable.icon_problem, R.drawable.icon_about,
                R.drawable.icon_exit};
        FragmentActivity activity = getActivity();
        if (activity != null) {
            fmLvItems.setAdapter(new MenuAdapter(items, ids, activity));
        }
        fmLvItems.setOnItemClickListener(this::onMenuItemSelected);
    }

    /**
     * The first button only closes the dialog; the second closes it and then logs out.
     */
    private void showLogoutDialog() {
        AlertDialogs.showAlertDialog(getActivity(), "", "确定退出？", "取消", "确定",
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PoliceMineFragment.this.logout();
                    }
                });
    }

    /**
     * Clears each stored session key by writing null, then opens the login screen and finishes the
     * host activity so Back does not return to it.
     */
    private void logout() {
        // 清除掉登录信息
        PreferenceUtils.putString(getActivity(), "user_token", null);
        PreferenceUtils.putString(getActivity(), "user_id", null);
        PreferenceUtils.putString(getActivity(), "user_nick_name", null);
        PreferenceUtils.putString(getActivity(), "user_phone", null);
        PreferenceUtils.putString(getActivity(), "user_avatar", null);
        PreferenceUtils.putString(getActivity(), "user_gender", null);
        PreferenceUtils.putString(getActivity(), "user_refresh_token", null);
        // role_type is read before it is cleared, since it decides which login screen follows.
        String roleType = PreferenceUtils.getString(getActivity(), "role_type");
        PreferenceUtils.putString(getActivity(), "role_type", null);
        PreferenceUtils.putString(getActivity(), "police_role", null);
        // 跳到登录页面
        Class<? extends Activity> loginClazz = LoginActivity.class;
        // Only the exact value police leads to PoliceLoginActivity; a missing or different role
        // goes to LoginActivity.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(roleType) && roleType.equals("police")) {
            loginClazz = PoliceLoginActivity.class;
        }
        Intent intent = new Intent(getActivity(), loginClazz);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the edit-info launch in onClick. The avatar may have changed, so it is
        // re-read and reloaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Read here with an empty default, then resolved to a local file or a server URL by
            // the same rule as in bindData.
            avatarUrl = PreferenceUtils.getString(getActivity(), "user_avatar", "");
            File file = new File(avatarUrl);
            if (!file.exists()) {
                avatarUrl = avatarUrl.startsWith("http") ? avatarUrl : RetrofitClient.fileUrl("https://app.example/") + avatarUrl;
            }
            Glide.with(this)
                    .load(avatarUrl)
                    .placeholder(R.drawable.default_police_man)
                    .into(fmIvHead);
            // Refreshes the copies of the avatar and nickname that the home activity's index page
            // shows.
            homeActivity.reloadIndexAvatar();
            homeActivity.showIndexNickName();
        }
    }

    @OnClick({R.id.fm_iv_head, R.id.fm_tv_editInfo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fm_iv_head:
                Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
                // Passes the already resolved avatar location last set by bindData or
                // onActivityResult.
                intent.putExtra("url", avatarUrl);
                startActivity(intent);
                break;
            case R.id.fm_tv_editInfo:
                Intent editIntent = new Intent(getActivity(), PoliceEditInfoActivity.class);
                // Started for a result so that a successful edit triggers the avatar reload in
                // onActivityResult.
                startActivityForResult(editIntent, 1);
                break;
        }
    }
}
