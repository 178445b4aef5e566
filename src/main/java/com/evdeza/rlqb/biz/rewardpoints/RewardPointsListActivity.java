/*
 * Shows the user's point records in a paged list loaded from the network. loadList creates an
 * anonymous BasePagingList that supplies the request, the row adapter and a Context, attaches the
 * RecyclerView and SwipeRefreshLayout, and calls build. Every request's subscription is added to
 * disposables, which onDestroy disposes, so subscriptions still running end with the screen.
 */
package com.evdeza.rlqb.biz.rewardpoints;

import io.reactivex.Observable;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.RequestHelper.ResultCallback;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.BasePagingList;
import com.evdeza.rlqb.biz.common.callback.ListLoader;
import com.evdeza.rlqb.biz.rewardpoints.bean.RewardPointsListBean;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Map;

/**
 * 我的积分
 */
public class RewardPointsListActivity extends AppCompatActivity {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.amrp_rv_list)
    RecyclerView amrpRvList;
    @BindView(R.id.amrp_srl_fresh)
    SwipeRefreshLayout amrpSrlFresh;

    /**
     * Collects every request subscription made by the paging list; once disposed in onDestroy, it
     * also disposes anything added to it later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reward_points);
        ButterKnife.bind(this);
        ltTvTitle.setText("我的积分");
        // Must run after binding, since loadList hands the bound list and refresh views to the
        // paging helper.
        loadList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    private void loadList() {
        new BasePagingList<RewardPointsListBean, RewardPointsListBean.RecordsBean>() {
            // 请求数据
            private void requestList(Map params, ResultCallback resultCallback) {
                // params arrives from the paging helper through the ListLoader lambda below; the
                // Observable is passed to RequestHelper together with resultCallback.
                Observable call = RetrofitClient.getApiService().getRewardPointsList(params);
                disposables.add(RequestHelper.subscribeNormal(call, resultCallback));
            }

            @Override
            protected ListLoader createDataSource() {
                // The ListLoader forwards each load to requestList, so every page request uses the
                // same API call and is tracked in disposables.
                return (params, resultCallback) -> requestList(params, resultCallback);
            }

            @Override
            protected void onRecordLoaded(RewardPointsListBean.RecordsBean record) {

            }

            @Override
            protected BaseQuickAdapter createAdapter(List<RewardPointsListBean.RecordsBean> mList) {
                return new RewardPointsAdapter(R.layout.item_my_reward_points, mList);
            }

            @Override
            public Context getContext() {
                return RewardPointsListActivity.this;
            }
        }.setRecyclerView(amrpRvList)
                .setRefreshLayout(amrpSrlFresh)
                .setEmptyText(this, "暂无记录")
                .build();
    }

    @OnClick
    public void onClick() {
        finish();
    }
}
