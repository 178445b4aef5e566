/*
 * Shows the user's referrer (推荐人) state and lets them bind to one or answer a binding. onCreate
 * binds the views, then initData creates a ReferencesPresenterImpl, attaches this activity and
 * calls loadReferences. The presenter answers through showReferences, which shows one of four
 * panels for each known status value in the bean. Button clicks go back to the presenter, either
 * as searchByUsername with a typed code or as updateStatus with a fixed value. The presenter is
 * detached in onDestroy, so onCreate must have run initData first.
 */
package com.evdeza.rlqb.biz.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.user.bean.ReferencesBean;
import com.evdeza.rlqb.biz.user.contract.ReferencesContract;
import com.evdeza.rlqb.biz.user.presenter.ReferencesPresenterImpl;

public class ReferencesActivity extends AppCompatActivity implements ReferencesContract.ReferencesView {

    @BindView(R.id.lt_tv_title)             TextView            ltTvTitle;

    // 推荐人
    @BindView(R.id.tjr_tv_type)            TextView            tjrTvType;
    /**
     * Fields of the panel shown for status "0" and "2": the bean's code and creation time, plus an
     * input whose text the shz button sends.
     */
    @BindView(R.id.tjr_tv_shz_code)        TextView            tjrTvShzCode;
    @BindView(R.id.tjr_tv_shz_time)        TextView            tjrTvShzTime;
    @BindView(R.id.tjr_cl_shz)             ConstraintLayout    tjrClShz;
    @BindView(R.id.tjr_et_shz_code)        EditText            tjrEtShzCode;

    /**
     * Panel for status "1", which shows the bound code and time with no input.
     */
    @BindView(R.id.tjr_cl_sbd)             ConstraintLayout    tjrClSbd;
    @BindView(R.id.tjr_tv_ybd_code)        TextView            tjrTvYbdCode;
    @BindView(R.id.tjr_tv_ybd_time)        TextView            tjrTvYbdTime;

    /**
     * Panel shown when status is empty, holding the input that the start button reads.
     */
    @BindView(R.id.tjr_cl_start_binding)   ConstraintLayout    tjrClStartBinding;
    @BindView(R.id.tjr_et_start_code)      EditText            tjrEtStartCode;

    /**
     * Panel for status "3"; its two buttons answer with updateStatus.
     */
    @BindView(R.id.tjr_cl_fzz)             ConstraintLayout    tjrClFzz;
    @BindView(R.id.tjr_tv_fzz_time)        TextView            tjrTvFzzTime;
    @BindView(R.id.tjr_tv_fzz_code)        TextView            tjrTvFzzCode;
    @BindView(R.id.tjr_tv_fzz_binding)     TextView            tjrTvFzzBinding;

    /**
     * Set in initData and detached in onDestroy; every click except back, and every view callback,
     * goes through it.
     */
    private ReferencesContract.ReferencesPresenter       presenter;

    /**
     * Both back controls share one case. The start and shz inputs are sent to searchByUsername the
     * same way, each with its own text.
     */
    @OnClick({R.id.lt_iv_back, R.id.lt_tv_back,
            R.id.tjr_tv_shz_binding, R.id.tjr_tv_start_binding,
            R.id.tjr_tv_fzz_binding, R.id.tjr_tv_fzz_no_binding})
    public void onClick(View view) {
        String policeId;

        switch (view.getId()) {
            case R.id.lt_iv_back:
            case R.id.lt_tv_back:
                finish(); break;
            case R.id.tjr_tv_start_binding:
                // The text is trimmed so surrounding spaces are not sent. Empty text still reaches
                // searchByUsername.
                policeId = tjrEtStartCode.getText().toString().trim();
                presenter.searchByUsername(policeId);
                break;
            // The fzz buttons pass the fixed strings "1" and "2", which are the same strings
            // showReferences reads as status codes.
            case R.id.tjr_tv_fzz_binding:
                presenter.updateStatus("1"); break;
            case R.id.tjr_tv_fzz_no_binding:
                presenter.updateStatus("2"); break;
            case R.id.tjr_tv_shz_binding:
                policeId = tjrEtShzCode.getText().toString().trim();
                presenter.searchByUsername(policeId);
                break;
            default:
                break;
        }

    }

    /////////////////////////////////  初始化相关  //////////////////////////////////

    /**
     * 页面初始化相关方法
     * */
    private void initData() {

        ltTvTitle.setText("推介人");

        // The view is attached before loadReferences, so the presenter already has a view to call
        // showReferences on.
        presenter = new ReferencesPresenterImpl();
        presenter.attachView(ReferencesActivity.this);
        presenter.loadReferences();


    }

    /**
     * 生命周期相关方法
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_references);
        // Views must be bound before initData writes the title or any showReferences call arrives.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }



    /////////////////////////////////  实现接口方法  //////////////////////////////////
    @Override
    public void showReferences(ReferencesBean bean) {
        // Each known status makes exactly one panel visible. A status other than empty, "0", "1",
        // "2" or "3" changes nothing, so the views keep whatever visibility they had.
        String status = bean.getStatus();

        // An empty or null status hides the type label and offers only the start panel for
        // entering a code.
        if (TextUtils.isEmpty(status)) {
            tjrTvType.setVisibility(View.GONE);
            tjrClShz.setVisibility(View.GONE);
            tjrClSbd.setVisibility(View.GONE);
            tjrClFzz.setVisibility(View.GONE);
            tjrClStartBinding.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(status) && status.equals("0")) {
            // Status "0" sets the red "申请中" label and shows the shz panel with the bean's username
            // and createDate; that panel keeps its input.
            tjrTvType.setVisibility(View.VISIBLE);
            tjrTvType.setText("申请中");
            tjrTvType.setTextColor(getResources().getColor(R.color.red));
            tjrClShz.setVisibility(View.VISIBLE);
            tjrClSbd.setVisibility(View.GONE);
            tjrClFzz.setVisibility(View.GONE);
            tjrClStartBinding.setVisibility(View.GONE);
            tjrTvShzTime.setText(bean.getCreateDate());
            tjrTvShzCode.setText(bean.getUsername());
        } else if (!TextUtils.isEmpty(status) && status.equals("1")) {
            // Status "1" is the only case coloured colorPrimary, and it uses the read-only sbd
            // panel.
            tjrTvType.setVisibility(View.VISIBLE);
            tjrTvType.setText("已绑定");
            tjrTvType.setTextColor(getResources().getColor(R.color.colorPrimary));
            tjrClShz.setVisibility(View.GONE);
            tjrClFzz.setVisibility(View.GONE);
            tjrClSbd.setVisibility(View.VISIBLE);
            tjrClStartBinding.setVisibility(View.GONE);
            tjrTvYbdTime.setText(bean.getCreateDate());
            tjrTvYbdCode.setText(bean.getUsername());
        } else if (!TextUtils.isEmpty(status) && status.equals("2")) {
            // Status "2" reuses the same shz panel as "0" with a different label, so the user can
            // enter a code again.
            tjrTvType.setVisibility(View.VISIBLE);
            tjrTvType.setText("已驳回");
            tjrTvType.setTextColor(getResources().getColor(R.color.red));
            tjrClShz.setVisibility(View.VISIBLE);
            tjrClSbd.setVisibility(View.GONE);
            tjrClFzz.setVisibility(View.GONE);
            tjrClStartBinding.setVisibility(View.GONE);
            tjrTvShzTime.setText(bean.getCreateDate());
            tjrTvShzCode.setText(bean.getUsername());
        } else if (!TextUtils.isEmpty(status) && status.equals("3")) {
            // Status "3" shows the fzz panel, whose buttons send updateStatus "1" or "2".
            tjrTvType.setVisibility(View.VISIBLE);
            tjrTvType.setText("物建中");
            tjrTvType.setTextColor(getResources().getColor(R.color.red));
            tjrClShz.setVisibility(View.GONE);
            tjrClSbd.setVisibility(View.GONE);
            tjrClFzz.setVisibility(View.VISIBLE);
            tjrClStartBinding.setVisibility(View.GONE);
            tjrTvFzzTime.setText(bean.getCreateDate());
            tjrTvFzzCode.setText(bean.getUsername());
        }

    }

    /**
     * Returns the activity itself as the presenter's Context.
     */
    @Override
    public Context getContext() { return this; }

    /**
     * Gives the presenter the intent that started this activity.
     */
    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }
}
