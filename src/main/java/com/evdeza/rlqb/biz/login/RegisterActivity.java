/*
 * Runs the registration screen. onCreate binds the views, fills in phone and SMS code from intent
 * extras, attaches a register presenter and an SMS presenter, and starts loading the industry
 * list. The region label opens a bottom sheet, built on the first tap, that lists districts read
 * from preferences. Tapping the "公交分局" row swaps that list to industries, and picking an industry
 * sets both regionCode and industryId. The register button hands the trimmed inputs and those two
 * values to the presenter, and success opens HomeActivity and closes this screen.
 */
package com.evdeza.rlqb.biz.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.accountsecurity.ForgetPasswordActivity;
import com.evdeza.rlqb.biz.common.contract.VerifyContract;
import com.evdeza.rlqb.biz.common.presenter.VerifyPresenter;
import com.evdeza.rlqb.biz.home.HomeActivity;
import com.evdeza.rlqb.biz.login.bean.District;
import com.evdeza.rlqb.biz.login.bean.IndustryBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.LoadingDialog;
import com.evdeza.rlqb.view.VerifyCodeButtonTimer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

public class RegisterActivity extends AppCompatActivity implements VerifyContract.VerifyView, RegisterContract.RegisterView
{

    @BindView(R.id.ar_btn_getCaptcha)
    Button arBtnGetCaptcha;
    @BindView(R.id.ar_et_confirmPwd)
    EditText arEtConfirmPwd;
    @BindView(R.id.ar_et_password)
    EditText arEtPassword;
    @BindView(R.id.ar_et_phone)
    EditText arEtPhone;
    @BindView(R.id.ar_et_referrer)
    EditText arEtReferrer;
    @BindView(R.id.ar_et_smsCaptcha)
    EditText arEtSmsCaptcha;
    @BindView(R.id.ar_tv_region)
    TextView arTvRegion;
    private VerifyContract.Presenter smsPresenter;
    private RegisterContract.RegisterPresenter presenter;
    /**
     * District code sent with registration. It stays null until a district or an industry is
     * picked, and the dismiss listener resets it to null in one case.
     */
    private String regionCode;
    private BottomSheetDialog regionDialog;
    private VerifyCodeButtonTimer captchaTimer;
    private District selectedDistrict;
    private IndustryAdapter industryAdapter;
    private List<IndustryBean> industries;
    /**
     * True while the dialog's list shows industries; the back arrow and the dismiss listener set
     * it back to false.
     */
    private boolean showingIndustries;
    private LoadingDialog loadingDialog;
    /**
     * Set only by picking an industry and cleared when a different district is picked, so a
     * non-empty value goes with regionCode holding the bureau's code.
     */
    private String industryId;

    private void showRegionDialog()
    {
        // Districts come from JSON cached in preferences under "districts"; this screen does not
        // fetch them.
        String districtJson = PreferenceUtils.getString(RegisterActivity.this, "districts");
        final List<District> districts = JsonUtils.fromJson(districtJson, new TypeToken<List<District>>()
        {
        }.getType());
        // selectedDistrict is the first entry named "公交分局". It is the same object as the one in
        // districts, so renaming it also changes that row in the district list.
        for (District district : districts)
        {
            if ("公交分局".equals(district.getName()))
            {
                selectedDistrict = district;
                break;
            }
        }
        View root = View.inflate(this, R.layout.dialog_region, null);
        final TextView title = root.findViewById(R.id.dr_tv_title);
        final ImageView backView = root.findViewById(R.id.dr_iv_back);
        final BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i)
            {
                // Once regionCode equals the bureau's code, the dismiss listener's check fails and
                // leaves this choice in place.
                regionDialog.dismiss();
                regionCode = selectedDistrict.getCode();
                // Example: picking an industry named X shows "公交分局 - X" in the label, and through
                // the shared object also in the bureau row of the district list.
                String name = "公交分局" + " - " + industries.get(i).getName();
                selectedDistrict.setName(name);
                arTvRegion.setText(name);
                industryId = industries.get(i).getId();
            }
        };
        final RecyclerView recyclerView = root.findViewById(R.id.dr_rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final DistrictAdapter districtAdapter = new DistrictAdapter(R.layout.item_district, districts);
        districtAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i)
            {
                if (districts.get(i).getName().equals("公交分局"))
                {
                    //如果是公交分局就加载行业
                    if (industryAdapter == null)
                    {
                        // Created on the first bureau tap from whatever industries holds at that
                        // moment; later load results reach it through setNewData in
                        // loadIndustries.
                        industryAdapter = new IndustryAdapter(R.layout.item_district, industries);
                        industryAdapter.setOnItemClickListener(itemClickListener);
                    }
                    showingIndustries = true;
                    recyclerView.setAdapter(industryAdapter);
                    title.setText("请选择行业");
                    backView.setVisibility(View.VISIBLE);
                } else
                {
                    // Switching away from an industry choice clears industryId and gives the
                    // bureau row back its plain name; notifyDataSetChanged redraws that row.
                    if (StringUtils.isNotEmpty(industryId))
                    {
                        industryId = null;
                        selectedDistrict.setName("公交分局");
                        districtAdapter.notifyDataSetChanged();
                    }
                    regionDialog.dismiss();
                    arTvRegion.setText(districts.get(i).getName());
                    regionCode = districts.get(i).getCode();
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showingIndustries = false;
                recyclerView.setAdapter(districtAdapter);
                title.setText("请选择所属区域");
                backView.setVisibility(View.GONE);
            }
        });
        recyclerView.setAdapter(districtAdapter);
        regionDialog = new BottomSheetDialog(this);
        regionDialog.setContentView(root);
        // BottomSheetDialog wraps root in its own sheet container, so the behavior is looked up on
        // root's parent.
        BottomSheetBehavior.from((View) root.getParent()).setPeekHeight(getPeekHeight());
        regionDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                // Resets only when the sheet closes on the industry list with no industry picked
                // while an earlier non-bureau district is selected. Example: pick district A,
                // reopen the sheet, tap the bureau row, then swipe the sheet away. Code A is
                // dropped and the label goes back to the prompt. If nothing was picked yet, the
                // sheet reopens on the industry list.
                if (StringUtils.isNotEmpty(regionCode) && !regionCode.equals(selectedDistrict.getCode()) && showingIndustries)
                {
                    regionCode = null;
                    arTvRegion.setText("选择区域");
                    showingIndustries = false;
                    recyclerView.setAdapter(districtAdapter);
                    title.setText("请选择所属区域");
                    backView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void sendCaptcha()
    {
        String mobile = arEtPhone.getText().toString().trim();
        if (StringUtils.isEmpty(mobile))
        {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        // Both checks return before the timer starts, so the countdown runs only for a number that
        // passed them.
        if (!ErrorHandler.isPhoneNumber(mobile))
        {
            Toast.makeText(this, "请输入有效手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        captchaTimer.start();
        smsPresenter.sendCode("reg", mobile);
    }

    /**
     * The result replaces industries only on success, also in an industry list already shown. On
     * error the list keeps its earlier value.
     */
    private void loadIndustries()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("link", "120097");
        RequestHelper.subscribeNormal(RetrofitClient.getApiService().getIndustryList(map),
                new RequestHelper.ResultCallback<List<IndustryBean>>()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        ErrorHandler.showError(e, RegisterActivity.this);
                    }

                    @Override
                    public void onSuccess(List<IndustryBean> result)
                    {
                        industries = result;
                        // industryAdapter stays null until the bureau row is first tapped and is
                        // then built from this field, so only an existing adapter needs the new
                        // list.
                        if (industryAdapter != null)
                        {
                            industryAdapter.setNewData(industries);
                        }
                    }
                });
    }

    @Override
    public void showCodeSent(String phone, String code)
    {
    }

    @Override
    public void showLoading(boolean isLoading)
    {
        // One LoadingDialog is created on first use and reused for every later show and dismiss.
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(this);
        }
        if (isLoading)
        {
            loadingDialog.show();
        } else
        {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    public Intent getLaunchIntent()
    {
        return null;
    }

    protected int getPeekHeight()
    {
        // Example: a screen 1920 pixels high gives 1920 - 640 = 1280. The third is rounded down by
        // integer division, so a height of 1000 gives 1000 - 333 = 667.
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        //set the height of bottomsheet
        int screenHeight = peekHeight;
        int fraction = screenHeight / 3;
        return screenHeight - fraction;
    }


    @Override
    public void onRegisterSuccess()
    {
        startActivity(new Intent(this, HomeActivity.class));
        // finish() removes this screen, so pressing back from HomeActivity does not return here.
        finish();
    }

    @OnClick({R.id.ar_tv_region, R.id.ar_btn_getCaptcha, R.id.ar_btn_register, R.id.ar_tv_login, R.id.ar_tv_pwd})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ar_tv_region:
                // The dialog is built once and reused, so its current list, title and chosen entry
                // carry over between openings.
                if (regionDialog == null)
                {
                    showRegionDialog();
                }
                regionDialog.show();
                break;
            case R.id.ar_btn_getCaptcha:
                sendCaptcha();
                break;
            case R.id.ar_btn_register:
                // All text inputs are trimmed. regionCode and industryId are passed as they are
                // and are null if nothing was picked.
                String phone = arEtPhone.getText().toString().trim();
                String password = arEtPassword.getText().toString().trim();
                String confirmPwd = arEtConfirmPwd.getText().toString().trim();
                String referrer = arEtReferrer.getText().toString().trim();
                String captcha = arEtSmsCaptcha.getText().toString().trim();
                presenter.register(phone, password, confirmPwd, captcha, referrer, regionCode, industryId);
                break;
            case R.id.ar_tv_login:
                finish();
                break;
            case R.id.ar_tv_pwd:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ErrorHandler.setStatusBarTransparent(this);
        // Binding must follow setContentView so the bound ids exist in the view tree.
        ButterKnife.bind(this);
        String phone = getIntent().getStringExtra("phone");
        if (StringUtils.isNotEmpty(phone))
        {
            arEtPhone.setText(phone);
        }
        String phoneCode = getIntent().getStringExtra("phoneCode");
        if (StringUtils.isNotEmpty(phoneCode))
        {
            arEtSmsCaptcha.setText(phoneCode);
        }
        // The timer is created with the captcha button it drives; sendCaptcha starts it and
        // onDestroy cancels it.
        captchaTimer = new VerifyCodeButtonTimer(this, arBtnGetCaptcha, 60000, 1000);
        presenter = new RegisterPresenterImpl();
        presenter.attachView(this);
        smsPresenter = new VerifyPresenter();
        smsPresenter.attachView(this);
        // Started before any dialog exists; a result that arrives after the industry list is shown
        // still reaches it through setNewData.
        loadIndustries();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        captchaTimer.cancel();
    }

}
