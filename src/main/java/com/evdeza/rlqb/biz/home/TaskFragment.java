/*
 * Shows a paged, pull-to-refresh list of tasks. A BasePagingList subclass supplies the loader, the
 * adapter and the record behaviour. Its loader adds isMe=false to the parameters and calls the
 * task list API. onRecordLoaded opens TaskDetailsActivity with request code 1, and a RESULT_OK
 * return with that code reloads the list. The list is built only when a stored user id exists, and
 * pending requests are disposed in onDestroy.
 */
package com.evdeza.rlqb.biz.home;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.BasePagingList;
import com.evdeza.rlqb.biz.common.callback.ListLoader;
import com.evdeza.rlqb.biz.task.TaskDetailsActivity;
import com.evdeza.rlqb.biz.task.TaskListAdapter;
import com.evdeza.rlqb.biz.task.bean.TaskListBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.List;
import java.util.Map;

public class TaskFragment extends Fragment {

    @BindView(R.id.lt_iv_back)
    ImageView ltIvBack;

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.fm_rv_list)
    RecyclerView fmRvList;
    @BindView(R.id.fm_srl_fresh)
    SwipeRefreshLayout fmSrlFresh;
    @BindView(R.id.lt_tv_back)
    TextView ltTvBack;

    private Unbinder unbinder;
    private String mParam1;
    private String mParam2;
    private String userId;
    /**
     * Created with the fragment so that the loader running inside listController can add
     * subscriptions to it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * A field initializer, so it exists before onCreateView configures and builds it.
     */
    private BasePagingList<TaskListBean, TaskListBean.RecordsBean> listController = new BasePagingList<TaskListBean, TaskListBean.RecordsBean>() {
        @Override
        protected ListLoader createDataSource() {
            // Every page request goes through requestPage; the params map is supplied by the
            // paging list.
            return (params, callback) -> requestPage(params, callback);
        }

        @Override
        protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter(List<TaskListBean.RecordsBean> items) {
            return new TaskListAdapter(R.layout.item_task, items);
        }

        @Override
        protected void onRecordLoaded(TaskListBean.RecordsBean record) {
            // Request code 1 ties the result back to onActivityResult below.
            Intent intent = new Intent(TaskFragment.this.getActivity(), TaskDetailsActivity.class);
            intent.putExtra("recordId", record.getId());
            TaskFragment.this.startActivityForResult(intent, 1);
        }

        @Override
        public Context getContext() {
            return TaskFragment.this.getActivity();
        }

        private void requestPage(Map params, RequestHelper.ResultCallback callback) {
            // Sets isMe to false on every page request, replacing any value already in params
            // under that key.
            params.put("isMe", false);
            Observable taskListCall = RetrofitClient.getApiService().getTaskList(params);
            // Results go straight to the paging list's callback; the subscription is tracked for
            // disposal.
            compositeDisposable.add(RequestHelper.subscribeNormal(taskListCall, callback));
        }
    };


    public TaskFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments are stored in the Bundle so they survive the fragment being recreated.
     */
    public static TaskFragment newInstance(String param1, String param2) {
        TaskFragment fragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the details screen with code 1 reloads the list; any other
        // return keeps the current data.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            listController.refresh();
        }
    }

    private void setupTitleBar() {
        // INVISIBLE hides the back controls but keeps their space in the title bar.
        ltTvBack.setVisibility(View.INVISIBLE);
        ltIvBack.setVisibility(View.INVISIBLE);
        ltTvTitle.setText("任务列表");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mission, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setupTitleBar();
        // A missing user id defaults to empty, which skips building the list, so no adapter is
        // attached and nothing loads.
        userId = PreferenceUtils.getString(rootView.getContext(), "user_id", "");
        if (!userId.isEmpty()) {
            listController
                    .setRecyclerView(fmRvList)
                    .setRefreshLayout(fmSrlFresh)
                    .setEmptyText(getActivity(), "暂无任务")
                    .build();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Cancels requests still running so their callbacks do not reach a destroyed fragment.
        compositeDisposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
