/*
 * Shows the signed-in user's profile from values cached in preferences, and lets the user change
 * the avatar or open child screens for the other fields. onCreate fills the labels from
 * preferences. Child screens launched for a result are read back in onActivityResult, which
 * re-reads preferences and marks this screen's result OK. An avatar change runs in two steps:
 * uploadAvatar sends the picked image, then updateAvatar saves the returned path on the user
 * record. Both network helpers are cancelled in onDestroy.
 */
package com.evdeza.rlqb.biz.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.accountsecurity.ChangePasswordActivity;
import com.evdeza.rlqb.biz.common.PreviewImageActivity;
import com.evdeza.rlqb.biz.common.callback.RequestApi;
import com.evdeza.rlqb.biz.common.callback.RequestImpl;
import com.evdeza.rlqb.biz.login.bean.District;
import com.evdeza.rlqb.biz.messagereport.bean.UploadFileBean;
import com.evdeza.rlqb.biz.user.bean.UpdateUserBean;
import com.evdeza.rlqb.biz.user.contract.UpdateUserContract;
import com.evdeza.rlqb.biz.user.model.UpdateUserModelImpl;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.ImagePicker;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.CircleImageView;
import com.evdeza.rlqb.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import okhttp3.MultipartBody;

public class EditInfoActivity extends AppCompatActivity {


    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.aei_iv_avatar)
    CircleImageView aeiIvAvatar;
    @BindView(R.id.aei_tv_nickNameValue)
    TextView aeiTvNickNameValue;
    @BindView(R.id.aei_tv_phoneValue)
    TextView aeiTvPhoneValue;
    @BindView(R.id.aei_tv_genderValue)
    TextView aeiTvGenderValue;
    @BindView(R.id.aei_tv_districtValue)
    TextView aeiTvDistrictValue;
    @BindView(R.id.aei_tv_usercodeValue)
    TextView aeiTvUsercodeValue;

    /**
     * Request codes that tell onActivityResult which child screen has returned.
     */
    private final int requestNickName = 4, requestGender = 5, requestPhone = 6, requestIdCard = 7;

    /**
     * avatarUrl is the full address handed to the preview screen; userId is sent as "id" when the
     * user record is updated.
     */
    private String avatarUrl, userId;

    private RequestApi imageUploader;

    private LoadingDialog loadingDialog;

    private UpdateUserContract.UpdateUserModel userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_edit_info);

        ButterKnife.bind(EditInfoActivity.this);

        userService = new UpdateUserModelImpl();
        loadingDialog = new LoadingDialog(this);
        ltTvTitle.setText("编辑资料");
        avatarUrl = PreferenceUtils.getString(this, "user_avatar");
        // A stored absolute URL is used as it is; anything else is treated as a relative path and
        // prefixed with the file base URL, so "a/b.png" becomes fileUrl(...) + "a/b.png".
        avatarUrl = avatarUrl != null && avatarUrl.startsWith("http") ? avatarUrl : RetrofitClient.fileUrl("https://api.service.example/") + avatarUrl;
        String nickName = PreferenceUtils.getString(this, "user_nick_name"),
                gender = PreferenceUtils.getString(this, "user_gender"),
                idCard = getMaskedIdCard(),
                userCode = PreferenceUtils.getString(this, "user_code");
        String phone = getMaskedPhone();
        // Defaults to an empty string when no id is stored.
        userId = PreferenceUtils.getString(this, "user_id", "");

        Glide.with(this).load(avatarUrl)
                .placeholder(R.drawable.avatar).into(aeiIvAvatar);
        aeiTvGenderValue.setText(gender);
        aeiTvNickNameValue.setText(nickName);
        aeiTvPhoneValue.setText(phone);
        aeiTvUsercodeValue.setText(userCode);

        imageUploader = new RequestImpl();

        // The district list is cached as JSON. The label shows the name of the first entry whose
        // code matches the user's stored district code, and stays unset if the list is missing or
        // no entry matches.
        String districtJSON = PreferenceUtils.getString(this, "districts");
        String districtCode = PreferenceUtils.getString(this, "user_district");
        List<District> districts = JsonUtils.fromJson(districtJSON, new TypeToken<List<District>>() {
        }.getType());
        if (districts != null) {
            for (District district : districts) {
                if (district.getCode().equals(districtCode)) {
                    aeiTvDistrictValue.setText(district.getName());
                    break;
                }
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves every label as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == ImagePicker.REQUEST_IMAGE) {
                //update avatar
                List<String> picPaths = ImagePicker.getSelectedPaths(data);
                // Returning on an empty selection keeps get(0) from running on an empty list; only
                // the first picked image is used.
                if (picPaths.isEmpty()) {
                    return;
                }
                uploadAvatar(picPaths.get(0));
            } else if (requestCode == requestNickName) {
                // The label is refreshed from preferences rather than from the result Intent, and
                // setResult(RESULT_OK) tells this screen's own caller that the profile changed.
                setResult(RESULT_OK);
                String nickName = PreferenceUtils.getString(this, "user_nick_name");
                aeiTvNickNameValue.setText(nickName);
            } else if (requestCode == requestGender) {
                setResult(RESULT_OK);
                String gender = PreferenceUtils.getString(this, "user_gender");
                aeiTvGenderValue.setText(gender);
            } else if (requestCode == requestPhone) {
                setResult(RESULT_OK);
                String phone = getMaskedPhone();
                aeiTvPhoneValue.setText(phone);
            } else if (requestCode == requestIdCard) {
                setResult(RESULT_OK);
                String idCard = getMaskedIdCard();
            }
        }
    }

    /**
     * Avatar, nickname and gender actions lead back into onActivityResult, the picker through
     * ImagePicker.REQUEST_IMAGE. The preview, scan and password screens are plain launches whose
     * result is not read.
     */
    @OnClick({R.id.lt_iv_back, R.id.aei_iv_avatar, R.id.aei_tv_avatar, R.id.aei_tv_nickName, R.id.aei_tv_gender, R.id.aei_tv_scan, R.id.aei_tv_changePwd})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.aei_iv_avatar:
                intent = new Intent(EditInfoActivity.this, PreviewImageActivity.class);
                // avatarUrl is already the absolute address built in onCreate or after an update.
                intent.putExtra("url", avatarUrl);
                startActivity(intent);
                break;
            case R.id.aei_tv_avatar:
                //update avatar
                ImagePicker.openPicker(EditInfoActivity.this);
                break;
            case R.id.aei_tv_nickName:
                intent = new Intent(EditInfoActivity.this, UpdateNicknameActivity.class);
                startActivityForResult(intent, requestNickName);
                break;

            case R.id.aei_tv_gender:
                intent = new Intent(EditInfoActivity.this, UpdateGenderActivity.class);
                startActivityForResult(intent, requestGender);
                break;

            case R.id.aei_tv_scan:
                intent = new Intent(EditInfoActivity.this, MyScanActivity.class);
                // MyScanActivity hands its launch Intent to its presenter through getLaunchIntent, so
                // this extra travels with it.
                intent.putExtra("type", "messenger");
                startActivity(intent);
                break;
            case R.id.aei_tv_changePwd:
                intent = new Intent(EditInfoActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String path) {
        // The dialog stays up across both requests. Each failure branch below dismisses it, and on
        // success updateAvatar takes over dismissing it.
        loadingDialog.show();
        // The uploader takes a list of multipart parts, so the single file is wrapped in a list.
        List<File> fileList = new ArrayList<>();
        fileList.add(new File(path));

        List<MultipartBody.Part> files = ErrorHandler.buildParts("file", fileList);

        imageUploader.uploadFiles(files, "app", new RequestHelper.ResultCallback<List<UploadFileBean>>() {
            @Override
            public void onSuccess(List<UploadFileBean> result) {
                // An empty result ends without a message; a first entry with no id counts as a
                // failed upload.
                if (result.isEmpty()) {
                    loadingDialog.dismiss();
                    return;
                }
                UploadFileBean bean = result.get(0);
                if (StringUtils.isEmpty(bean.getId())) {
                    loadingDialog.dismiss();
                    Toast.makeText(EditInfoActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the first uploaded file's full path is written to the user record.
                updateAvatar(bean.getFullPath());
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(EditInfoActivity.this, "上传失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    // 修改用户信息
    private void updateAvatar(String avatar) {
        // The request carries the user's "id" and the new "avatar" value only.
        HashMap<String, Object> params = new HashMap<>();
        params.put("avatar", avatar);
        params.put("id", userId);

        userService.updateUser(params, new RequestHelper.ResultCallback<UpdateUserBean>() {
            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                Toast.makeText(EditInfoActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(UpdateUserBean result) {
                loadingDialog.dismiss();
                // Preferences receive the avatar path returned by the server, so onCreate builds
                // the same kind of URL on the next launch; the image is reloaded here without a
                // placeholder.
                avatarUrl = RetrofitClient.fileUrl("https://api.service.example/") + avatar;
                PreferenceUtils.putString(EditInfoActivity.this, "user_avatar", result.getAvatar());
                Glide.with(EditInfoActivity.this).load(RetrofitClient.fileUrl("https://api.service.example/") + result.getAvatar()).into(aeiIvAvatar);
                Toast.makeText(EditInfoActivity.this, "修改成功！", Toast.LENGTH_LONG).show();

                setResult(RESULT_OK);
            }
        });
    }

    /**
     * Keeps the first three and the last four characters around four asterisks, so "13812345678"
     * gives "138****5678"; an empty or missing value gives "".
     */
    private String getMaskedPhone() {
        String phone = PreferenceUtils.getString(this, "user_phone");
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());

        } else {
            phone = "";
        }
        return phone;
    }

    /**
     * Keeps the first five and the last six characters around eight asterisks, so
     * "123456789012345678" gives "12345********345678"; an empty or missing value gives "".
     */
    private String getMaskedIdCard() {
        String idCard = PreferenceUtils.getString(this, "user_id_card");
        if (!TextUtils.isEmpty(idCard)) {
            idCard = idCard.substring(0, 5) + "********" + idCard.substring(idCard.length() - 6, idCard.length());

        } else {
            idCard = "";
        }
        return idCard;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the avatar upload and the user-update work when the screen goes away.
        imageUploader.execute();
        userService.execute();
    }
}
