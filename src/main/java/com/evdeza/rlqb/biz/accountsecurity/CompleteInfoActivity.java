/*
 * Fills in what the account still lacks after sign-in. onCreate reads the two launch extras once
 * and turns them into needDistrict and needPassword. Those flags decide which rows show, which
 * checks submit runs and which keys the update map carries. The district list comes from
 * preferences into a lazily built bottom sheet, and a tap in it sets regionCode. A successful
 * update saves the district locally and restarts the task at home, and the CompositeDisposable
 * ties the request to the activity's life.
 */
package com.evdeza.rlqb.biz.accountsecurity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.home.HomeActivity;
import com.evdeza.rlqb.biz.login.DistrictAdapter;
import com.evdeza.rlqb.biz.login.bean.District;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 完善信息: opened after a login or token check when the user has no district or no password
 * (extras "districtCode" and "password"; the empty one is asked for). The values go to
 * user/updateUserInfo, and then home opens.
 */
public class CompleteInfoActivity extends AppCompatActivity {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.aci_ll_region)
    LinearLayout aciLlRegion;
    @BindView(R.id.aci_tv_region)
    TextView aciTvRegion;
    @BindView(R.id.aci_ll_password)
    LinearLayout aciLlPassword;
    @BindView(R.id.aci_et_password)
    EditText aciEtPassword;
    @BindView(R.id.aci_et_confirmPwd)
    EditText aciEtConfirmPwd;

    /**
     * Fixed in onCreate for the activity's life; true when the district extra is missing or empty.
     */
    private boolean needDistrict;
    private boolean needPassword;
    /**
     * Code of the chosen district; null until one is picked.
     */
    private String regionCode;
    /**
     * Built on the first tap of the region row, then reused.
     */
    private BottomSheetDialog regionDialog;
    private LoadingDialog loadingDialog;
    private CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        ButterKnife.bind(this);
        ltTvTitle.setText("完善信息");
        loadingDialog = new LoadingDialog(this);
        disposables = new CompositeDisposable();
        // isEmpty treats a missing extra as empty, so the row is shown in either case.
        needDistrict = StringUtils.isEmpty(getIntent().getStringExtra("districtCode"));
        needPassword = StringUtils.isEmpty(getIntent().getStringExtra("password"));
        aciLlRegion.setVisibility(needDistrict ? View.VISIBLE : View.GONE);
        aciLlPassword.setVisibility(needPassword ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.lt_iv_back, R.id.aci_tv_region, R.id.aci_btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.aci_tv_region:
                // Builds the sheet only once, so preferences are read and parsed on the first tap
                // only; later taps show the same list.
                if (regionDialog == null) {
                    showRegionDialog();
                }
                regionDialog.show();
                break;
            case R.id.aci_btn_commit:
                submit();
                break;
        }
    }

    /**
     * Lists the districts stored under "districts" at start, as the registration screen does.
     */
    private void showRegionDialog() {
        String json = PreferenceUtils.getString(this, "districts");
        List<District> districts = JsonUtils.fromJson(json, new TypeToken<List<District>>() {
        }.getType());
        // A null parse result, for nothing stored or unreadable JSON, becomes an empty list, so
        // the sheet opens empty instead of failing.
        if (districts == null) {
            districts = new ArrayList<>();
        }
        // Effectively-final copy so the click lambda can capture the list the adapter shows.
        final List<District> items = districts;
        View root = View.inflate(this, R.layout.dialog_region, null);
        RecyclerView recyclerView = root.findViewById(R.id.dr_rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DistrictAdapter adapter = new DistrictAdapter(R.layout.item_district, items);
        // i is the adapter position and indexes the same list the adapter was given.
        adapter.setOnItemClickListener((baseQuickAdapter, itemView, i) -> {
            regionCode = items.get(i).getCode();
            aciTvRegion.setText(items.get(i).getName());
            // regionDialog is assigned below before the sheet can be shown, so it is non-null when
            // an item is tapped.
            regionDialog.dismiss();
        });
        recyclerView.setAdapter(adapter);
        regionDialog = new BottomSheetDialog(this);
        regionDialog.setContentView(root);
    }

    private void submit() {
        String password = aciEtPassword.getText().toString().trim();
        String confirmPwd = aciEtConfirmPwd.getText().toString().trim();
        // The district check comes first, so when both values are missing the user hears about the
        // district before the password.
        if (needDistrict && StringUtils.isEmpty(regionCode)) {
            Toast.makeText(this, "请选择所属区域！", Toast.LENGTH_LONG).show();
            return;
        }
        // Runs the same password checks and toasts as the forgot-password screen.
        if (needPassword && !ForgetPasswordActivity.passwordsAccepted(this, password, confirmPwd)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The user id stored at login selects the record to update.
        params.put("id", PreferenceUtils.getString(this, "user_id"));
        // Only missing values are sent: with a district already set but no password, the map holds
        // just id and password.
        if (needDistrict) {
            params.put("districtCode", regionCode);
        }
        if (needPassword) {
            params.put("password", password);
        }
        loadingDialog.show();
        Observable call = RetrofitClient.getApiService().updateUser(params);
        disposables.add(RequestHelper.subscribeNormal(call, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                loadingDialog.dismiss();
                // Saved under user_district only on success, so the local value matches what the
                // server accepted.
                if (needDistrict) {
                    PreferenceUtils.putString(CompleteInfoActivity.this, "user_district", regionCode);
                }
                Toast.makeText(CompleteInfoActivity.this, "信息已完善", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(CompleteInfoActivity.this, HomeActivity.class);
                // Clearing the task removes every activity beneath home, so Back cannot return to
                // this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Dismissed on both paths so that the dialog never outlives the request.
                loadingDialog.dismiss();
                ErrorHandler.showError(e, CompleteInfoActivity.this);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending update, so its callback never touches the dialogs of a
        // destroyed activity.
        disposables.dispose();
    }
}
