/*
 * Runs a paged list in a RecyclerView with pull-to-refresh and load-more. A swipe or refresh()
 * fetches page 1 and replaces the rows. Scrolling to the end calls loadMore, which fetches the
 * next page and appends it. Both go through loadPage, which shows a loading dialog, sends the
 * shared params map through the PagedRequest, and on reply uses loadMode to choose between append
 * and replace. The last reported total decides when load-more ends, and release() cancels requests
 * that are still pending.
 */
package com.evdeza.rlqb.biz.common.bean;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.api.refrofit.RequestHelper.ResultCallback;
import com.evdeza.rlqb.biz.common.callback.PagedRequest;
import com.evdeza.rlqb.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PagingList<T, A extends BasePagingBean<T>> {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private PagedRequest<A> listRequest;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private CompositeDisposable disposables;
    /**
     * The last requested page, counted from 1. It is raised before a next-page request and lowered
     * again if that request fails.
     */
    private int pageIndex;
    /**
     * The row count from the latest reply. loadMore compares it with records.size() to decide when
     * to stop.
     */
    private int total;
    // 1: append the next page, 2: replace the list after a refresh
    private int loadMode;
    private List<T> records = new ArrayList<>();
    /**
     * Every buildParams call clears and refills this one map, so the same object goes to each
     * request.
     */
    private Map<String, Object> params = new HashMap<>();
    private boolean loaded;
    private final String tag = "MultiplePagingList";
    private String query;
    private ResultCallback<A> callback;
    private LoadingDialog loadingDialog;

    public PagingList(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, BaseQuickAdapter<T, BaseViewHolder> adapter, PagedRequest<A> listRequest, BaseQuickAdapter.OnItemClickListener itemClickListener, ResultCallback<A> callback) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
        this.listRequest = listRequest;
        this.itemClickListener = itemClickListener;
        this.disposables = new CompositeDisposable();
        this.callback = callback;
        loadingDialog = new LoadingDialog(recyclerView.getContext());

        init();
    }

    /**
     * Example: page 3 with query "x" gives current=3, size=10, query=x. A null query leaves that
     * key out, and the page size is always 10.
     */
    private Map<String, Object> buildParams(int pageIndex) {
        params.clear();
        params.put("current", pageIndex);
        params.put("size", 10);

        if (query != null) {
            params.put("query", query);
        }

        return params;
    }

    /**
     * Handles a load-more reply. It adds the page after the existing rows, ends the adapter's
     * loading footer, and turns pull-to-refresh back on, since loadMore switched it off.
     */
    private void appendRecords(A wrapper) {
        records.addAll(wrapper.getRecords());
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
        refreshLayout.setEnabled(true);
    }

    /**
     * Handles a refresh reply. It drops all rows, resets the page counter to 1, hands the list to
     * the adapter, and turns load-more back on, since refresh() switched it off.
     */
    private void replaceRecords(A wrapper) {
        records.clear();
        pageIndex = 1;
        records.addAll(wrapper.getRecords());
        adapter.setNewData(records);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
    }

    /**
     * Example: with total 25 and 20 rows loaded, pageIndex goes from 2 to 3 and that page is
     * requested; at 25 rows the footer shows the end. Before any reply, total is 0, so the first
     * call ends at once.
     */
    private void loadMore() {
        if (records.size() >= total) {
            adapter.loadMoreEnd();
        } else {
            // Pull-to-refresh is off while a next page loads, so a swipe cannot start a refresh in
            // the middle of it.
            refreshLayout.setEnabled(false);
            pageIndex++;
            loadMode = 1;
            loadPage(pageIndex);
        }
    }

    private void loadPage(int pageIndex) {
        loadingDialog.show();
        Disposable disposable = listRequest.request(buildParams(pageIndex), new ResultCallback<A>() {
            @Override
            public void onSuccess(A wrapper) {
                // The outside callback gets the raw page first, before the rows change.
                if (callback != null){
                    callback.onSuccess(wrapper);
                }

                loadingDialog.dismiss();
                // Both total and loaded are updated on every successful reply, whether it appends
                // or replaces.
                total = wrapper.getTotal();
                loaded = true;

                if (loadMode == 1) {
                    appendRecords(wrapper);
                } else if (loadMode == 2) {
                    replaceRecords(wrapper);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (callback != null){
                    callback.onError(t);
                }

                // Every failure stops both the swipe spinner and the footer, so neither stays on.
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
                adapter.loadMoreComplete();

                // Only a failed next-page load gets this extra adapter call, and its page is asked
                // for again on the next load-more. A failed refresh does not.
                if (loadMode == 1){
                    PagingList.this.pageIndex--;
                    adapter.loadMoreFail();
                }
            }
        });

        // Kept so that release() can cancel the request while it is still pending.
        disposables.add(disposable);
    }

    public void init() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The adapter calls loadMore when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);

        adapter.setOnItemClickListener(itemClickListener);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Load-more stays off until replaceRecords turns it back on, so no next page is requested
     * while a refresh is running.
     */
    public void refresh() {
        adapter.setEnableLoadMore(false);
        loadMode = 2;
        loadPage(1);
    }

    /**
     * Cancels every request made so far. Any load started after this is disposed as soon as it is
     * added.
     */
    public void release() {
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
