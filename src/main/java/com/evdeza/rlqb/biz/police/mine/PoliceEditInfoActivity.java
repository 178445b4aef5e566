/*
 * Lets the signed-in police user view and edit their profile: onCreate binds the views, and
 * initViews fills the avatar, user code and nickname from stored preferences. Tapping the avatar
 * row opens the gallery, and the chosen path comes back through onActivityResult. It is then
 * uploaded as a multipart part behind a loading dialog, and on success it is saved under
 * "user_avatar" and redrawn. The nickname row opens a child screen for a result and then rereads
 * the nickname from preferences; the password row opens a screen given the stored user code. A
 * successful avatar upload or nickname change sets RESULT_OK so the launching screen can refresh.
 */
package com.evdeza.rlqb.biz.police.mine;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.util.ImagePicker;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PoliceEditInfoActivity extends AppCompatActivity {

    @BindView(R.id.aei_iv_avatar)
    ImageView aeiIvAvatar;
    @BindView(R.id.aei_tv_usercodeValue)
    TextView aeiTvUsercodeValue;
    @BindView(R.id.aei_tv_nickNameValue)
    TextView aeiTvNickNameValue;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;

    /**
     * Holds either the local file path of the last uploaded image or the display URL worked out in
     * initViews.
     */
    private String avatarPath; //头像路径
    /**
     * Collects the upload subscription; onCreate creates it before any picker result can reach
     * uploadAvatar.
     */
    private CompositeDisposable disposables;
    private LoadingDialog loadingDialog;
    /**
     * Must differ from ImagePicker.REQUEST_IMAGE, because onActivityResult tells the two child
     * results apart only by this code.
     */
    private static final int NICKNAME_REQUEST_CODE = 0x04;

    /**
     * 处理用户选择的图片
     */
    private void handlePickedImage(final String path) {
        // The dialog is shown before the request starts, and either callback dismisses it.
        loadingDialog.show();
        uploadAvatar(path);
    }

    /**
     * Sends the file as a multipart part named "avatar" and passes null in the first slot, so only
     * the avatar changes; the nickname screen calls the same endpoint with the slots the other way
     * round.
     */
    private void uploadAvatar(final String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        Observable observable = RetrofitClient.getApiService().updatePoliceInfo(null,body);
                   disposables.add(RequestHelper.subscribeNormal(observable, new RequestHelper.ResultCallback<Object>() {
                       @Override
                       public void onSuccess(Object result) {
                           loadingDialog.dismiss();
                           // Storing the local path means a later initViews finds the file on disk
                           // and loads it directly, without prefixing the server base URL.
                           PreferenceUtils.putString(PoliceEditInfoActivity.this, "user_avatar", path);
                           avatarPath = path;
                           Glide.with(PoliceEditInfoActivity.this)
                                   .load(avatarPath)
                                   .placeholder(R.drawable.default_police_man)
                                   .into(aeiIvAvatar);
                           // Set only on success, so the launching screen learns that the profile
                           // changed.
                           setResult(Activity.RESULT_OK);
                       }

                       @Override
                       public void onError(Throwable throwable) {
                           loadingDialog.dismiss();
                           // On failure the stored avatar and avatarPath keep their previous
                           // values.
                           Toast.makeText(PoliceEditInfoActivity.this,"修改头像失败",Toast.LENGTH_LONG).show();
                       }
                   }));
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        ltTvTitle.setText("编辑资料");
        String userCode = PreferenceUtils.getString(this, "user_code");
        String nickName = PreferenceUtils.getString(this, "user_nick_name");
        avatarPath = PreferenceUtils.getString(this, "user_avatar");
        RequestBuilder<Drawable> builder;
        // A stored value that names an existing local file is loaded as is. Otherwise a value
        // starting with "http" is used as a full URL, and anything else is treated as a
        // server-relative path: for example "a/b.png" becomes the RetrofitClient.fileUrl base
        // followed by "a/b.png".
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(avatarPath)) {
            if(!new File(avatarPath).exists()) {
                avatarPath = avatarPath.startsWith("http")?avatarPath:RetrofitClient.fileUrl("https://images.example/")+avatarPath;
            }
            builder = Glide.with(PoliceEditInfoActivity.this)
                    .load(avatarPath)
                    .placeholder(R.drawable.default_police_man);
        } else
        {//设置默认图片
            builder = Glide.with(PoliceEditInfoActivity.this)
                    .load(R.drawable.default_police_man);
        }
        builder.into(aeiIvAvatar);
        aeiTvUsercodeValue.setText(userCode);
        aeiTvNickNameValue.setText(nickName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, such as backing out of the gallery or the nickname screen, fall
        // through and change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ImagePicker.REQUEST_IMAGE:   //相册选择回调
                    List<String> paths = ImagePicker.getSelectedPaths(data);
                    // An empty selection returns before the loading dialog is shown, so no dialog
                    // is left open.
                    if (paths.isEmpty()) return;
                    handlePickedImage(paths.get(0));
                    break;
                // The nickname screen writes the new value to preferences before it finishes, so
                // the label is refreshed from there rather than from the result intent.
                case NICKNAME_REQUEST_CODE:
                    setResult(Activity.RESULT_OK);
                    String nickname=PreferenceUtils.getString(this,"user_nick_name");
                    aeiTvNickNameValue.setText(nickname);
            }
        }
    }

    @OnClick({R.id.lt_iv_back, R.id.lt_tv_back, R.id.aei_tv_avatar, R.id.aei_tv_pwd, R.id.aei_tv_nickName})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
            case R.id.lt_tv_back:
                finish();
                break;
            case R.id.aei_tv_avatar:
                ImagePicker.openGallery(this);
                break;
            case R.id.aei_tv_nickName:
                startActivityForResult(new Intent(PoliceEditInfoActivity.this, PoliceUpdateNicknameActivity.class), NICKNAME_REQUEST_CODE);
                break;
            case R.id.aei_tv_pwd:
                Intent intent = new Intent(PoliceEditInfoActivity.this, PoliceUpdatePwdActivity.class);
                // Passes the stored user code as "policeNo" and sets no "type" extra, so the
                // password screen takes its plain change-password path.
                intent.putExtra("policeNo", PreferenceUtils.getString(this, "user_code"));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_edit_info);
        // Created before initViews and before any result can arrive; initViews in turn creates
        // loadingDialog, which handlePickedImage needs.
        disposables = new CompositeDisposable();
        ButterKnife.bind(this);
        initViews();
    }
}
