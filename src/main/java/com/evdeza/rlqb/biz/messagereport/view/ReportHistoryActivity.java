/*
 * Lists report history with pull-to-refresh and paging, and opens a tapped record in a details
 * screen. onCreate reads two extras, isPolice and an optional taskId, then builds the list through
 * setupList and loads the first page. Each page request goes through requestPage, which chooses
 * the police or the ordinary endpoint and adds the task filter. When a details screen returns
 * RESULT_OK, this screen passes RESULT_OK on to its own caller and reloads from the start.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.disposables.Disposable;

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
import com.evdeza.rlqb.biz.messagereport.bean.ReportHistoryListBean;
import com.evdeza.rlqb.biz.police.information.PoliceMessageReportDetailsActivity;

import java.util.ArrayList;
import java.util.Map;

public class ReportHistoryActivity extends AppCompatActivity {
    @BindView(R.id.arh_rv_list)
    RecyclerView arhRvList;
    @BindView(R.id.arh_srl_fresh)
    SwipeRefreshLayout arhSrlFresh;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    /**
     * Handles refresh and paging; created in onCreate and released in onDestroy.
     */
    private PagingList pagingHelper;
    /**
     * Both are read from the launch intent in onCreate, before the first request, because
     * requestPage uses them for every page.
     */
    private boolean isPolice;
    private String taskId;

    /**
     * Receives PagingList's paging parameters and changes the map in place: a non-empty taskId is
     * added under "taskId", while a null or empty one sends no task filter.
     */
    private Disposable requestPage(Map<String, Object> params, RequestHelper.ResultCallback<ReportHistoryListBean> onResultCallback) {
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(taskId)) {
            params.put("taskId", taskId);
        }
        // isPolice true calls getPoliceReportHistory and false calls fetchEventList; both go to
        // the same callback, so both must produce ReportHistoryListBean pages.
        return RequestHelper.subscribeNormal(isPolice
                ? RetrofitClient.getApiService().getPoliceReportHistory(params)
                : RetrofitClient.getApiService().fetchEventList(params), onResultCallback);
    }

    /**
     * Generic over the row type T and the page bean A; attaches the adapter, layout and empty view
     * to arhRvList and hands them, with the swipe layout and click listener, to a new PagingList.
     */
    private <T, A extends BasePagingBean<T>> PagingList<T, A> setupList(BaseQuickAdapter<T, BaseViewHolder> adapter
            , PagedRequest<A> pagedRequest
            , BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        adapter.bindToRecyclerView(arhRvList);
        arhRvList.setItemAnimator(new DefaultItemAnimator());
        arhRvList.setLayoutManager(new LinearLayoutManager(this));
        // Lets the empty view show even when a header is present.
        adapter.setHeaderAndEmpty(true);
        arhRvList.setAdapter(adapter);

        // Inflated without a parent; shows a no-reports message when the list has no rows.
        View view = View.inflate(this, R.layout.layout_records_empty, null);
        TextView text = view.findViewById(R.id.lre_tv_text);
        text.setText("暂无上报");
        adapter.setEmptyView(view);

        PagingList<T, A> pagingList = new PagingList<T, A>(arhRvList
                , arhSrlFresh
                , adapter
                , pagedRequest
                , onItemClickListener
                , null);

        return pagingList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when a record is opened from this list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Passes the result up so the screen that opened this one can react to the change too.
            setResult(Activity.RESULT_OK);
            pagingHelper.refresh();
        }
    }

    @OnClick(R.id.lt_iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_history);
        ButterKnife.bind(this);
        ltTvTitle.setText("上报记录");

        isPolice = getIntent().getBooleanExtra("isPolice", false);
        taskId = getIntent().getStringExtra("taskId");

        ReportHistoryAdapter adapter = new ReportHistoryAdapter(R.layout.item_report_history, new ArrayList<>());

        pagingHelper = setupList(adapter, new PagedRequest<ReportHistoryListBean>() {
            @Override
            public Disposable request(Map<String, Object> map, RequestHelper.ResultCallback<ReportHistoryListBean> onResultCallback) {
                return requestPage(map, onResultCallback);
            }
        }, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // position indexes the adapter's current data.
                String recordId = adapter.getData().get(position).getId();
                // Police records open PoliceMessageReportDetailsActivity with "id" and "fromTask";
                // all other records reuse MessageReportActivity in "details" mode with "recordId".
                Intent intent;
                if (isPolice) {
                    intent = new Intent(ReportHistoryActivity.this, PoliceMessageReportDetailsActivity.class);
                    intent.putExtra("id", recordId);
                    intent.putExtra("fromTask", true);
                } else {
                    intent = new Intent(ReportHistoryActivity.this, MessageReportActivity.class);
                    intent.putExtra("launchType", "details");
                    intent.putExtra("recordId", recordId);
                }
                startActivityForResult(intent, 1);

            }
        });
        // Loads the first page; the list stays empty until this runs.
        pagingHelper.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands cleanup to the paging helper when the screen is destroyed.
        pagingHelper.release();
    }
}
