/*
 * Shows a read-only list of approval records that arrive as a JSON string in the intent extra
 * "data". The records are decoded into beans and given to an adapter on a vertical RecyclerView.
 * The back icon only closes the screen.
 */
package com.evdeza.rlqb.biz.messagereport.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.biz.messagereport.bean.ApprovalRecordBean;

import java.util.ArrayList;
import java.util.List;

public class ApprovalRecordListActivity extends AppCompatActivity {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.aprl_rv_list)
    RecyclerView aprlRvList;
    private ApprovalRecordAdapter adapter;


    @OnClick(R.id.lt_iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_record_list);
        ButterKnife.bind(this);
        ltTvTitle.setText("审批记录");

        // The caller puts the serialized approval record list under this key.
        String data = getIntent().getStringExtra("data");

        List<ApprovalRecordBean> beans = JsonUtils.fromJson(data, new TypeToken<List<ApprovalRecordBean>>() {
        }.getType());
        // If decoding yields null, an empty list is used instead, so the adapter is never built on
        // null.
        if (beans == null) {
            beans = new ArrayList<>();
        }


        adapter = new ApprovalRecordAdapter(R.layout.item_approval_record, beans);
        adapter.bindToRecyclerView(aprlRvList);
        aprlRvList.setItemAnimator(new DefaultItemAnimator());
        aprlRvList.setLayoutManager(new LinearLayoutManager(this));
        // Lets a header and the empty view appear together, so an empty record list still shows
        // the empty view.
        adapter.setHeaderAndEmpty(true);
        aprlRvList.setAdapter(adapter);


    }
}
