/*
 * Shows a list of exchange records built in memory. onCreate binds the views and sets the title,
 * then initViews seeds the records list and gives it to an ExchangeRecordsAdapter on the
 * RecyclerView. A pull on the SwipeRefreshLayout schedules onRefreshComplete two seconds later.
 * That method appends to the same list it gave the adapter, calls notifyDataSetChanged and stops
 * the spinner.
 */
package com.evdeza.rlqb.biz.rewardpoints;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.rewardpoints.bean.ExchangeRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordsActivity extends AppCompatActivity {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.aer_rv_list)
    RecyclerView aerRvList;
    @BindView(R.id.aer_srl_fresh)
    SwipeRefreshLayout aerSrlFresh;

    private ExchangeRecordsAdapter adapter;
    /**
     * Records handed to the adapter in initViews and appended to by onRefreshComplete, which must
     * be followed by notifyDataSetChanged for rows to change.
     */
    private List<ExchangeRecordBean> records = new ArrayList<>();

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_records);
        // Binding must come after setContentView so the annotated views exist, and before
        // initViews, which uses them.
        ButterKnife.bind(this);
        ltTvTitle.setText("兑换记录");
        initViews();
    }

    @OnClick
    public void onClick() {
        finish();
    }

    private void initViews() {
        // Runs for i = 1 to 9, so nine records are seeded, and i is also used as each record's
        // count and appended to its date text.
        for (int i = 1; i < 10; i++) {
            ExchangeRecordBean record = new ExchangeRecordBean();
            record.setCount(i);
            record.setDate("2020-05-0"+i+" 17:51:43");
            record.setName("天猫精灵IN糖智能音箱");
            record.setPoint("-3300积分");
            records.add(record);
        }
        adapter = new ExchangeRecordsAdapter(R.layout.item_exchange_records, records);
        adapter.bindToRecyclerView(aerRvList);
        aerRvList.setItemAnimator(new DefaultItemAnimator());
        aerRvList.setLayoutManager(new LinearLayoutManager(this));
        aerRvList.setAdapter(adapter);

        // Shown instead of rows while the list is empty; with nine seeded records it is not
        // visible at start.
        adapter.setEmptyView(R.layout.layout_records_empty,aerRvList);
        // 下拉刷新
        aerSrlFresh.setOnRefreshListener(this::scheduleRefresh);
    }

    private void scheduleRefresh() {
        // The listener only schedules; the list change happens two seconds later through the
        // view's handler, so it runs on the main thread.
        aerSrlFresh.postDelayed(this::onRefreshComplete, 2000);
    }

    /**
     * The loop covers only i = 1, so each pull adds exactly one record; notifyDataSetChanged must
     * follow the append, and setRefreshing(false) stops the spinner the pull started.
     */
    private void onRefreshComplete() {
        for (int i = 1; i < 2; i++) {
            ExchangeRecordBean record = new ExchangeRecordBean();
            record.setCount(i);
            record.setDate("2020-05-1"+i+" 17:51:43");
            record.setName("天猫精灵IN糖智能音箱");
            record.setPoint("-3300积分");
            records.add(record);
        }
        Toast.makeText(this, "刷新成功", Toast.LENGTH_LONG).show();
        adapter.notifyDataSetChanged();
        aerSrlFresh.setRefreshing(false);
    }

}
