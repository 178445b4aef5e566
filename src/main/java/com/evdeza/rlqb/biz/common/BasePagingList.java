/*
 * Drives a paged list shown in a RecyclerView inside a SwipeRefreshLayout. A subclass supplies the
 * adapter, the loader and the click handler, and a caller chains the setters and then build().
 * build() creates the loader and loading dialog, binds the adapter to the RecyclerView, wires
 * pull-to-refresh, load-more and item clicks, and asks for page 1. Every request goes through
 * loadPage, whose callback uses loadMode to either replace the list or append to it. dataList is
 * the single list the adapter shows, so both paths change it in place and then notify the adapter.
 */
package com.evdeza.rlqb.biz.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.biz.common.bean.BasePagingBean;
import com.evdeza.rlqb.biz.common.callback.ListLoader;
import com.evdeza.rlqb.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePagingList<B extends BasePagingBean, L> {

    // 总记录条数
    private int total;
    private List<L> dataList;
    /**
     * Set just before each request: 1 means the response is appended as the next page, 2 means it
     * replaces the whole list. The callback reads it when the response arrives.
     */
    private int loadMode;
    /**
     * One-based index of the last page requested. A failed next page steps it back to the last
     * page loaded.
     */
    private int pageIndex = 1;

    private BaseQuickAdapter adapter;

    private View headerView;
    private View emptyView;
    private LoadingDialog loadingView;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Extra query parameters from putParam. Each request copies them, so the paging keys added in
     * loadPage never end up stored here.
     */
    private Map<String, Object> params = new HashMap<>();

    private ListLoader dataSource;

    public abstract Context getContext();

    protected abstract BaseQuickAdapter createAdapter(List<L> dataList);

    protected abstract ListLoader createDataSource();

    protected abstract void onRecordLoaded(L record);

    protected void onLoadError(Throwable throwable) {

    }

    /**
     * Load-more is off until the first page comes back, so a scroll to the bottom can't append to
     * a list that is about to be replaced. refreshRecords turns it back on.
     */
    public void refresh() {
        adapter.setEnableLoadMore(false);
        loadMode = 2;
        loadPage(1);
    }

    /**
     * Sends the copied params plus current, the one-based page, and size, fixed at 10 records per
     * page. The dialog shown here is dismissed by both callbacks.
     */
    private void loadPage(int page) {
        loadingView.show();
        Map<String, Object> param = new HashMap<>(params);
        param.put("current",page);
        param.put("size",10);
        Log.e("siz---e",param.toString()+"---+-");
        dataSource.getList(param, new RequestHelper.ResultCallback<B>() {
            @Override
            public void onSuccess(B result) {
                Log.e("siz---e",""+result.getRecords().size());
                loadingView.dismiss();
                // The latest total is what loadMore compares the list size against to decide
                // whether more pages remain.
                total = result.getTotal();
                if (loadMode == 1) {
                    appendRecords(result);
                } else if (loadMode == 2) {
                    refreshRecords(result);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("siz---e",""+throwable.toString());
                // Stops the spinner and re-enables pull-to-refresh, which loadMore turns off while
                // a page is loading.
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
                loadingView.dismiss();
                adapter.loadMoreComplete();
                if (loadMode == 1) {
                    // The failed page is asked for again on the next loadMore.
                    pageIndex = pageIndex - 1;
                    adapter.loadMoreFail();
                }
                onLoadError(throwable);
            }
        });
    }

    /**
     * The click position indexes straight into dataList, and the subclass receives that record.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onRecordLoaded(dataList.get(position));
    }

    private void appendRecords(B bean) {
        dataList.addAll(bean.getRecords());
        // Appends in place and notifies the whole list, then ends the load-more footer and allows
        // pull-to-refresh again.
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
        refreshLayout.setEnabled(true);
    }

    private void refreshRecords(B bean) {
        dataList.clear();
        // pageIndex goes back to 1 because the list now holds only the first page.
        pageIndex = 1;
        dataList.addAll(bean.getRecords());
        adapter.setNewData(dataList);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
    }

    /**
     * recyclerView must be set before build. The empty and header views are attached only here, so
     * setEmptyText and setHeaderView take effect only if called before build.
     */
    private void initAdapter() {
        dataList = new ArrayList<>();
        adapter = createAdapter(dataList);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
        if (emptyView != null) {
            adapter.setEmptyView(emptyView);
        }
        if (headerView != null) {
            adapter.addHeaderView(headerView);
        }
    }

    private void initDataSource() {
        dataSource = createDataSource();
        loadingView = new LoadingDialog(getContext());
    }

    /**
     * refreshLayout must be set before build, because its listener is bound here.
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this::refresh);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void loadMore() {
        // Once every record is loaded, the footer shows the end state. Example: a total of 25
        // gives pages of 10, 10 and 5. After the third page the list holds 25, so the next call
        // ends instead of requesting page 4.
        if (dataList.size() >= total) {
            adapter.loadMoreEnd();
        } else {
            // Pull-to-refresh is blocked while a page loads. The success or error path turns it
            // back on.
            refreshLayout.setEnabled(false);
            // The index advances before the request is sent, and onError steps it back.
            pageIndex = pageIndex + 1;
            loadMode = 1;
            loadPage(pageIndex);
        }
    }

    /**
     * Order matters. The data source and dialog must exist before refresh sends its first request,
     * and the adapter must exist before listeners are bound to it.
     */
    public BasePagingList<B, L> build() {
        initDataSource();
        initAdapter();
        bindListeners();
        refresh();
        return this;
    }

    public BasePagingList<B, L> setEmptyText(Context context, String emptyText) {
        // Inflated without a parent. Like the header, it only takes effect if set before build.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_records_empty, null, false);
        TextView emptyTextView = view.findViewById(R.id.lre_tv_text);
        emptyTextView.setText(emptyText);
        this.emptyView = view;
        return this;
    }

    public BasePagingList<B, L> setHeaderView(View headerView) {
        this.headerView = headerView;
        return this;
    }

    public BasePagingList<B, L> setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public BasePagingList<B, L> setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        return this;
    }

    /**
     * Changes reach the next request, since loadPage copies params each time.
     */
    public BasePagingList<B, L> putParam(String key, Object value) {
        this.params.put(key, value);
        return this;
    }

}
