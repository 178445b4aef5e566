/*
 * Lists shipping addresses from an in-memory list. initViews seeds four entries into addresses,
 * gives that list to a ShippingAddressAdapter on the RecyclerView and installs a pull-to-refresh
 * listener. A pull schedules onRefreshComplete two seconds later. That method appends one entry to
 * the same list, notifies the adapter and stops the spinner.
 */
package com.evdeza.rlqb.biz.rewardpoints;

import android.os.Bundle;
import android.view.View;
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
import com.evdeza.rlqb.biz.rewardpoints.bean.ShippingAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表
 */
public class ShippingAddressListActivity extends AppCompatActivity {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.asa_rv_list)
    RecyclerView asaRvList;
    @BindView(R.id.asa_srl_fresh)
    SwipeRefreshLayout asaSrlFresh;

    private ShippingAddressAdapter adapter;
    private List<ShippingAddressBean> addresses = new ArrayList<>();

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address_list);
        ButterKnife.bind(this);
        ltTvTitle.setText("收货地址");
        initViews();
    }

    @OnClick
    public void onClick(View view) {
        // The binding routes both the back icon and the add button here, so the clicked view's id
        // decides the action; the back icon closes the screen.
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
        }
    }

    private void initViews() {
        // Runs for i = 1 to 4, giving four identical entries.
        for (int i = 1; i < 5; i++) {
            ShippingAddressBean address = new ShippingAddressBean();
            address.setAddress("示例市示例区示例路1号");
            address.setPeople("张三");
            address.setPhone("1122223333");
            addresses.add(address);
        }
        adapter = new ShippingAddressAdapter(R.layout.item_shipping_address, addresses);
        adapter.bindToRecyclerView(asaRvList);
        asaRvList.setItemAnimator(new DefaultItemAnimator());
        asaRvList.setLayoutManager(new LinearLayoutManager(this));
        asaRvList.setAdapter(adapter);

        // Reuses the records empty layout; it shows only while addresses is empty, which it is not
        // after seeding.
        adapter.setEmptyView(R.layout.layout_records_empty,asaRvList);
        // 下拉刷新
        asaSrlFresh.setOnRefreshListener(this::scheduleRefresh);
    }

    private void scheduleRefresh() {
        // Delays the append by two seconds through the refresh view's handler, so
        // onRefreshComplete runs on the main thread.
        asaSrlFresh.postDelayed(this::onRefreshComplete, 2000);
    }

    private void onRefreshComplete() {
        // The loop covers only i = 1, so each pull adds exactly one entry. notifyDataSetChanged
        // must come after the append, and setRefreshing(false) ends the spinner the pull started.
        for (int i = 1; i < 2; i++) {
            ShippingAddressBean address = new ShippingAddressBean();
            address.setAddress("示例市示例区示例路1号");
            address.setPeople("张三");
            address.setPhone("1122223333");
            addresses.add(address);
        }
        Toast.makeText(this, "刷新成功", Toast.LENGTH_LONG).show();
        adapter.notifyDataSetChanged();
        asaSrlFresh.setRefreshing(false);
    }

}
