/*
 * Shows the current user's task records in a paged, pull-to-refresh list driven by an anonymous
 * BasePagingList. The controller asks its ListLoader for data, and loadTasks adds the isMe flag,
 * calls getTaskList and keeps the subscription in a CompositeDisposable. When the controller hands
 * a record to onRecordLoaded, TaskDetailsActivity opens with that record's id under request code
 * 1, and an OK result from it refreshes the list. onDestroy disposes all outstanding requests.
 */
package com.evdeza.rlqb.biz.task;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;
import android.content.Intent;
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
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.BasePagingList;
import com.evdeza.rlqb.biz.common.callback.ListLoader;
import com.evdeza.rlqb.biz.task.bean.TaskListBean;

import java.util.List;
import java.util.Map;

public class TaskListActivity extends AppCompatActivity {
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.aml_rv_list)
    RecyclerView amlRvList;
    @BindView(R.id.aml_srl_fresh)
    SwipeRefreshLayout amlSrlFresh;
    /**
     * Gathers every list request so that onDestroy can cancel them all at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private BasePagingList<TaskListBean, TaskListBean.RecordsBean> listController = new BasePagingList<TaskListBean, TaskListBean.RecordsBean>() {
        @Override
        protected ListLoader createDataSource() {
            // The method reference makes loadTasks the ListLoader, so every load the controller
            // starts goes through it.
            return this::loadTasks;
        }

        private void loadTasks(Map map, RequestHelper.ResultCallback callback) {
            // Adds the flag to the map the controller passes in, on every call; the map is
            // otherwise left as received.
            map.put("isMe", true);
            Observable call = RetrofitClient.getApiService().getTaskList(map);
            // Keeping the returned disposable ties this request's lifetime to the activity.
            disposables.add(RequestHelper.subscribeNormal(call, callback));
        }

        @Override
        protected BaseQuickAdapter createAdapter(List<TaskListBean.RecordsBean> data) {
            return new TaskListAdapter(R.layout.item_task, data);
        }

        @Override
        protected void onRecordLoaded(TaskListBean.RecordsBean item) {
            Intent intent = new Intent(TaskListActivity.this, TaskDetailsActivity.class);
            intent.putExtra("recordId", item.getId());
            // Code 1 is what onActivityResult checks before refreshing.
            TaskListActivity.this.startActivityForResult(intent, 1);
        }

        @Override
        public Context getContext() {
            return TaskListActivity.this;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    listController.refresh();
                    break;
            }
        }
    }

    @OnClick({R.id.lt_iv_back})
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_list);
        ButterKnife.bind(this);
        ltTvTitle.setText("\u4efb\u52a1\u8bb0\u5f55");
        // Must follow ButterKnife.bind, since the recycler and refresh views are only set by
        // binding; build() comes last, after the views and empty text are supplied.
        listController.setRecyclerView(amlRvList)
                .setRefreshLayout(amlSrlFresh)
                .setEmptyText(this, "\u6682\u65e0\u4efb\u52a1")
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running so its callback cannot reach this destroyed screen.
        disposables.dispose();
    }
}
