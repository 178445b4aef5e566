/*
 * Shows one messenger's profile in a list header, with a paged, pull-to-refresh list of that
 * messenger's reports that can be filtered by approval status. onCreate binds views, then
 * initViews fills the header from the "data" extra and calls loadReports. loadReports wires the
 * adapter and a PagingList whose request adds messengerId and the current approvalStatus.
 * setupFilter then builds a popup whose choices rewrite approvalStatus and refresh the list. Every
 * page request reads approvalStatus, so a filter change applies on the next load, and a RESULT_OK
 * return from an opened report (request code 1) reloads the list.
 */
package com.evdeza.rlqb.biz.police;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.bean.PagingList;
import com.evdeza.rlqb.biz.common.callback.PagedRequest;
import com.evdeza.rlqb.biz.messagereport.bean.ReportHistoryListBean;
import com.evdeza.rlqb.biz.messagereport.view.ReportHistoryAdapter;
import com.evdeza.rlqb.biz.police.bean.MessengerBean;
import com.evdeza.rlqb.biz.police.information.PoliceMessageReportDetailsActivity;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.view.OptionalListPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessengerDetailActivity extends AppCompatActivity {
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;

    @BindView(R.id.aiod_rv_list)
    RecyclerView aiodRvList;
    @BindView(R.id.aiod_srl_refresh)
    SwipeRefreshLayout aiodSrlRefresh;

    private TextView reportCountView;
    private TextView acceptCountView;
    private TextView awardCountView;
    private TextView scoreView;
    private TextView codeView;
    private TextView dateView;
    private ImageView sortView;

    /**
     * An empty string means no status filter, and the value is sent as it stands on every list
     * request.
     */
    private String approvalStatus = "";//审核状态:1-初审，2-驳回，4-采纳，5-未审核，6-已复审

    private ReportHistoryAdapter reportAdapter;
    /**
     * Created in loadReports; onActivityResult and the filter click both call refresh on it, so
     * they rely on initViews having run in onCreate.
     */
    private PagingList<ReportHistoryListBean.RecordsBean, ReportHistoryListBean> pageLoader;

    private OptionalListPopup filterPopup;

    /**
     * Taken from the parsed "data" extra and passed to loadReports, which puts it on every page
     * request.
     */
    private String messengerId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messenger_detail);
        ButterKnife.bind(this);


        ltTvTitle.setText("信息员详情");
        // initViews must run before setupFilter because it assigns sortView, which the popup is
        // anchored to, and creates pageLoader.
        initViews();
        setupFilter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the startActivityForResult call in the item click listener; a cancelled
        // return or any other request code leaves the list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            pageLoader.refresh();
        }
    }

    private void loadReports(String id) {
        // initViews has already added the header by this point; setHeaderAndEmpty(true) keeps that
        // header shown when the report list is empty.
        reportAdapter.bindToRecyclerView(aiodRvList);
        aiodRvList.setItemAnimator(new DefaultItemAnimator());
        aiodRvList.setLayoutManager(new LinearLayoutManager(this));
        reportAdapter.setHeaderAndEmpty(true);
        aiodRvList.setAdapter(reportAdapter);

        pageLoader = new PagingList<ReportHistoryListBean.RecordsBean, ReportHistoryListBean>(aiodRvList, aiodSrlRefresh,
                reportAdapter, new PagedRequest<ReportHistoryListBean>() {
            @Override
            public Disposable request(Map<String, Object> parameterMap, RequestHelper.ResultCallback<ReportHistoryListBean> call) {
                // Runs for each page load and adds these two keys to the map the paging helper
                // passes in; approvalStatus is read at call time, so the latest filter choice is
                // the one sent.
                parameterMap.put("messengerId", id);
                parameterMap.put("approvalStatus", approvalStatus);
                return RequestHelper.subscribeNormal(RetrofitClient.getApiService().getMessengerReportList(parameterMap), call);
            }
        }, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MessengerDetailActivity.this, PoliceMessageReportDetailsActivity.class);
                // Passes the tapped report's id to the detail screen; request code 1 is what
                // onActivityResult checks before reloading.
                intent.putExtra("id", reportAdapter.getData().get(position).getId());
                startActivityForResult(intent, 1);
            }
        }, new RequestHelper.ResultCallback<ReportHistoryListBean>() {
            @Override
            public void onSuccess(ReportHistoryListBean reportHistoryBean) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        // Loads the first page at once, with no status filter unless one was already chosen.
        pageLoader.refresh();
    }


    private void initViews() {
        // data holds the messenger as JSON; type only decides whether the bz note is added to the
        // label.
        String data = getIntent().getStringExtra("data");
        String type = getIntent().getStringExtra("type");
        View headerView = View.inflate(this, R.layout.layout_messenger_detail, null);

        // The adapter must exist before the header is attached to it below and before loadReports
        // binds it to the list.
        reportAdapter = new ReportHistoryAdapter(R.layout.item_report_history, new ArrayList<ReportHistoryListBean.RecordsBean>());

        acceptCountView = headerView.findViewById(R.id.liod_tv_acceptCountValue);
        reportCountView = headerView.findViewById(R.id.liod_tv_reportCountValue);
        awardCountView = headerView.findViewById(R.id.liod_tv_awardCountValue);
        scoreView = headerView.findViewById(R.id.liod_tv_scoreValue);
        codeView = headerView.findViewById(R.id.liod_tv_code);
        dateView = headerView.findViewById(R.id.liod_tv_date);
        sortView = headerView.findViewById(R.id.liod_iv_sort);


        MessengerBean messengerBean = JsonUtils.fromJson(data, MessengerBean.class);
        messengerId = messengerBean.getId();
        // Appending an empty string turns each value into text before it is shown.
        reportCountView.setText(messengerBean.getReportCount() + "");
        acceptCountView.setText(messengerBean.getAcceptCount() + "");
        awardCountView.setText(messengerBean.getAwardCount() + "");
        scoreView.setText(messengerBean.getScore() + "");
        dateView.setText(messengerBean.getCreateDate());
        // A missing nickname becomes an empty string, so the word "null" never shows in the label.
        String name = TextUtils.isEmpty(messengerBean.getNickName()) ? "" : messengerBean.getNickName();
        String bz = messengerBean.getBz();
        // Example: with type "bond", user code "A7", nickname "N" and bz "x", the label is "A7  N"
        // with "(x)" on a second line; with an empty bz, or with any other type, it is only "A7
        // N".
        String text = type.equals("bond") ? (TextUtils.isEmpty(bz) ? messengerBean.getUserCode() + "  " + name : messengerBean.getUserCode() + "  " + name + "\n(" + bz + ")") : (messengerBean.getUserCode() + "  " + name);


        codeView.setText(text);


        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterPopup is assigned later, in setupFilter, but taps can only arrive after
                // onCreate has finished, so it is set by then.
                filterPopup.toggle();
            }
        });

        // Added before loadReports binds the adapter, so the header sits above the first page of
        // reports.
        reportAdapter.addHeaderView(headerView);
        loadReports(messengerId);
    }


    private void setupFilter() {
        // The order of these labels is the order shown in the popup, and the click handler looks
        // them up by position.
        final List<String> statuses = new ArrayList<>();
        statuses.add("全部");
        statuses.add("已初审");
        statuses.add("已复审");
        statuses.add("已驳回");
        statuses.add("未审核");
        statuses.add("已采纳");


        filterPopup = new OptionalListPopup(this, sortView, statuses);
        filterPopup.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each label maps to one of the status codes listed on the approvalStatus field,
                // and the first entry clears the filter.
                String status = statuses.get(position);
                switch (status) {
                    case "全部":
                        approvalStatus = "";
                        break;

                    case "已初审":
                        approvalStatus = "1";
                        break;

                    case "已复审":
                        approvalStatus = "6";
                        break;

                    case "已驳回":
                        approvalStatus = "2";
                        break;

                    case "未审核":
                        approvalStatus = "5";
                        break;

                    case "已采纳":
                        approvalStatus = "4";
                        break;
                }
                // Reloads the list so that the request runs again with the new status.
                pageLoader.refresh();
            }
        });
    }

    @OnClick({R.id.lt_iv_back})
    public void onClick() {
        finish();
    }
}
