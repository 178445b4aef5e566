/*
 * Shows a pull-to-refresh, paged list of messengers still in development. onCreate builds the
 * adapter, hands it with a page request and an item click listener to setupPagingList, and at once
 * refreshes the returned PagingList to load the first page. The request takes the parameter map it
 * is given and forwards it unchanged to getDevelopingMessengers; an empty result shows a
 * placeholder view.
 */
package com.evdeza.rlqb.biz.police;

import io.reactivex.disposables.Disposable;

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
import com.evdeza.rlqb.biz.police.adapter.DevelopingMessengerAdapter;
import com.evdeza.rlqb.biz.police.bean.DevelopingMessengerBean;

import java.util.ArrayList;
import java.util.Map;

public class DevelopingMessengerListActivity extends AppCompatActivity {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.adiol_rv_list)
    RecyclerView adiolRvList;
    @BindView(R.id.adiol_srl_fresh)
    SwipeRefreshLayout adiolSrlFresh;

    private DevelopingMessengerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developing_messenger_list);
        ButterKnife.bind(this);

        ltTvTitle.setText("物建中信息员");

        // Starts from an empty ArrayList; rows come only from the paged requests.
        adapter = new DevelopingMessengerAdapter(R.layout.item_developing_messenger, new ArrayList<>());
        setupPagingList(adapter,
                new PagedRequest<DevelopingMessengerBean>() {

                    // Returns the subscription handle from subscribeNormal, with the callback it
                    // was given receiving the page.
                    @Override
                    public Disposable request(Map<String, Object> params, RequestHelper.ResultCallback<DevelopingMessengerBean> callback) {
                        return RequestHelper.subscribeNormal(
                                RetrofitClient.getApiService().getDevelopingMessengers(params), callback);
                    }
                }, new BaseQuickAdapter.OnItemClickListener() {
                    // Taps on rows do nothing; the listener body is empty.
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                }).refresh();
    }

    /**
     * 初始化适配器和分页请求
     */
    private <T, A extends BasePagingBean<T>> PagingList<T, A> setupPagingList(
            BaseQuickAdapter<T, BaseViewHolder> adapter,
            PagedRequest<A> request,
            BaseQuickAdapter.OnItemClickListener itemClickListener) {

        // Attaches the adapter to the list first; the animator, layout manager and empty view are
        // set afterwards.
        adapter.bindToRecyclerView(adiolRvList);
        adiolRvList.setItemAnimator(new DefaultItemAnimator());
        adiolRvList.setLayoutManager(new LinearLayoutManager(this));

        // Keeps the empty view showing even when the adapter has a header.
        adapter.setHeaderAndEmpty(true);
        adiolRvList.setAdapter(adapter);

        // Inflated without a parent; its label text is replaced before it becomes the adapter's
        // empty view.
        View emptyView = View.inflate(this, R.layout.layout_records_empty, null);
        TextView tvText = emptyView.findViewById(R.id.lre_tv_text);
        tvText.setText("暂无");
        adapter.setEmptyView(emptyView);

        // Generic over the row type T and the page bean A that wraps it; the last argument is
        // passed as null.
        return new PagingList<>(adiolRvList,
                adiolSrlFresh,
                adapter,
                request,
                itemClickListener,
                null);
    }

    @OnClick(R.id.lt_iv_back)
    public void onClick() {
        finish();
    }
}
