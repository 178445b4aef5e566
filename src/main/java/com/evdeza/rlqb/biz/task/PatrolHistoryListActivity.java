/*
 * Lists patrol records page by page with pull-to-refresh and opens PatrolDetailActivity for a
 * tapped record. onCreate reads the isPolice and taskId extras and builds the adapter. It passes
 * the adapter to setupRecyclerView together with a PagedRequest that delegates to
 * requestPatrolHistory and an item click listener. The returned PagingList does the loading;
 * refresh starts it and onDestroy releases it. Each page request can be narrowed to one task and
 * goes to one of two endpoints.
 */
package com.evdeza.rlqb.biz.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.bean.BasePagingBean;
import com.evdeza.rlqb.biz.common.bean.PagingList;
import com.evdeza.rlqb.biz.common.callback.PagedRequest;
import com.evdeza.rlqb.biz.task.bean.PatrolHistoryBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

public class PatrolHistoryListActivity extends AppCompatActivity {
    @BindView(R.id.apha_rv_list)
    RecyclerView aphaRvList;
    @BindView(R.id.apha_srl_fresh)
    SwipeRefreshLayout aphaSrlFresh;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;

    /**
     * Created in onCreate and used in onDestroy, so onDestroy assumes onCreate reached that
     * assignment.
     */
    private PagingList pagingLoader;
    private String taskId;
    /**
     * Defaults to false when the extra is absent, which selects the non-police endpoint.
     */
    private boolean isPolice;

    @OnClick({R.id.lt_iv_back})
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_history_list);
        ButterKnife.bind(this);
        ltTvTitle.setText("巡逻记录");
        isPolice = getIntent().getBooleanExtra("isPolice", false);
        taskId = getIntent().getStringExtra("taskId");
        final PatrolHistoryAdapter adapter = new PatrolHistoryAdapter(R.layout.item_patrol_history, new ArrayList<PatrolHistoryBean.RecordsBean>());
        pagingLoader = setupRecyclerView(adapter, new PagedRequest<PatrolHistoryBean>() {
            @Override
            public Disposable request(Map<String, Object> params, RequestHelper.ResultCallback<PatrolHistoryBean> callback) {
                return requestPatrolHistory(params, callback);
            }
        }, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The record id is passed under "patrolId", the key PatrolDetailActivity reads.
                String recordId = adapter.getData().get(position).getId();
                Intent intentDetail = new Intent(PatrolHistoryListActivity.this, PatrolDetailActivity.class);
                intentDetail.putExtra("patrolId", recordId);
                startActivity(intentDetail);
            }
        });
        pagingLoader.refresh();
    }

    private Disposable requestPatrolHistory(Map<String, Object> params, RequestHelper.ResultCallback<PatrolHistoryBean> callback) {
        // The task filter is added to the paging parameters only when taskId is neither null nor
        // empty; otherwise the request is unfiltered.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(taskId)) {
            params.put("taskId", taskId);
        }
        Observable call;
        // isPolice picks the endpoint, and both endpoints receive the same parameters.
        if (isPolice) {
            call = RetrofitClient.getApiService().getPolicePatrolHistory(params);
        } else {
            call = RetrofitClient.getApiService().getPatrolHistory(params);
        }
        return RequestHelper.subscribeNormal(call, callback);
    }

    private <T, A extends BasePagingBean<T>> PagingList<T, A> setupRecyclerView(BaseQuickAdapter<T, BaseViewHolder> adapter, PagedRequest<A> actualRequest, BaseQuickAdapter.OnItemClickListener listener) {
        adapter.bindToRecyclerView(aphaRvList);

        aphaRvList.setItemAnimator(new DefaultItemAnimator());
        aphaRvList.setLayoutManager(new LinearLayoutManager(this));
        // Lets the header and the empty view show at the same time when the list has no items.
        adapter.setHeaderAndEmpty(true);
        aphaRvList.setAdapter(adapter);

        // The empty view is inflated without a parent, and the adapter shows it when no records
        // are loaded.
        View empty = View.inflate(this, R.layout.layout_records_empty, null);
        TextView emptyText = empty.findViewById(R.id.lre_tv_text);
        emptyText.setText("暂无巡逻");
        adapter.setEmptyView(empty);

        return new PagingList<>(aphaRvList, aphaSrlFresh, adapter, actualRequest, listener, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pagingLoader.release();
    }
}
