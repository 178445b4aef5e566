/*
 * Shows the officer's report history as a paged list whose rows open a detail screen, with a
 * title-bar filter that narrows the list by approval status. onCreateView binds the views, turns
 * the title bar's scan icon into a filter button, builds the popup with initFilter, and then
 * builds the BasePagingList. A filter choice sets approvalStatus and refreshes the list. The data
 * source reads that field on every page request, so each reload uses the latest choice. An OK
 * result from a detail screen opened under request code 1 also refreshes the list.
 */
package com.evdeza.rlqb.biz.police.fragment;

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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.BasePagingList;
import com.evdeza.rlqb.biz.common.callback.ListLoader;
import com.evdeza.rlqb.biz.police.adapter.PoliceReportHistoryAdapter;
import com.evdeza.rlqb.biz.police.bean.PoliceReportHistoryBean;
import com.evdeza.rlqb.biz.police.information.PoliceMessageReportDetailsActivity;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.view.OptionalListPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PoliceMessageListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class PoliceMessageListFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * The bound views below are set by the binding class and become null after unbind.
     */
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.fpml_rv_list)
    RecyclerView fpmlRvList;
    @BindView(R.id.fpml_srl_fresh)
    SwipeRefreshLayout fpmlSrlFresh;
    private View rootView;
    /**
     * initFilter runs before this is built; the filter's click listener reads it only on a tap,
     * and by then it is set.
     */
    private BasePagingList listLoader;
    private String TAG = "PoliceMessageListFragment";
    @BindView(R.id.lt_iv_back)
    ImageView ltIvBack;
    @BindView(R.id.lt_iv_scan)
    ImageView ltIvScan;
    /**
     * Anchored to ltIvScan and toggled by onClick.
     */
    private OptionalListPopup filterPopup;
    /**
     * Starts empty, the same value the first filter entry sets, and is sent as approvalStatus with
     * each page request.
     */
    private String approvalStatus = "";

    private String param1;
    private String param2;

    public PoliceMessageListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PoliceMessageListFragment.
     */
    public static PoliceMessageListFragment newInstance(String param1, String param2) {
        // Both values go into the arguments Bundle; onCreate reads them back into param1 and
        // param2.
        PoliceMessageListFragment fragment = new PoliceMessageListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the filter popup anchored to the title-bar icon. The mapping runs in two steps: label
     * to index, then index to approvalStatus. For example, "已复审" gives 5 and then "6", and "未审核"
     * gives 3 and then "5". Labels must match the list exactly. An unmatched label leaves
     * filterIndex at -1, which keeps the previous approvalStatus but still refreshes.
     */
    private void initFilter() {
        final List<String> filters = new ArrayList<>();
        filters.add("全部");
        filters.add("已初审");
        filters.add("已复审");
        filters.add("已驳回");
        filters.add("未审核");
        filters.add("已采纳");

        // The popup shows the labels in this order, so a click position indexes straight into
        // filters.
        filterPopup = new OptionalListPopup(getActivity(), ltIvScan, filters);

        filterPopup.setItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                String label = filters.get(position);
                int filterIndex = -1;
                switch (label) {
                    case "全部":
                        filterIndex = 0;
                        break;
                    case "已初审":
                        filterIndex = 1;
                        break;
                    case "已复审":
                        filterIndex = 5;
                        break;
                    case "已驳回":
                        filterIndex = 2;
                        break;
                    case "未审核":
                        filterIndex = 3;
                        break;
                    case "已采纳":
                        filterIndex = 4;
                        break;
                }

                switch (filterIndex) {
                    case 0:
                        approvalStatus = "";
                        break;
                    case 1:
                        approvalStatus = "1";
                        break;
                    case 2:
                        approvalStatus = "2";
                        break;
                    case 3:
                        approvalStatus = "5";
                        break;
                    case 4:
                        approvalStatus = "4";
                        break;
                    case 5:
                        approvalStatus = "6";
                        break;
                }
                // The list refreshes even when the status is unchanged, for example when the
                // current filter is picked again.
                listLoader.refresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from onRecordLoaded; only an OK result reloads the list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            listLoader.refresh();
        }
    }

    /**
     * Wired to lt_iv_scan by the binding class, which wraps the call in a debouncing listener.
     */
    @OnClick({R.id.lt_iv_scan})
    public void onClick() {
        filterPopup.toggle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_police_message_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The shared title bar is reused: the back icon is hidden, and the scan slot is shown with
        // a filter icon so it serves as the filter button.
        ltTvTitle.setText("上报记录");
        ltIvBack.setVisibility(View.GONE);

        ltIvScan.setVisibility(View.VISIBLE);
        ltIvScan.setImageResource(R.drawable.ic_filter);
        // 19 dp is converted to pixels for the screen density and applied on all four sides.
        int padding = ErrorHandler.dpToPx(getActivity(), 19.0F);
        ltIvScan.setPadding(padding, padding, padding, padding);
        // initFilter must come after binding, because the popup anchors to ltIvScan.
        initFilter();

        listLoader = new BasePagingList<PoliceReportHistoryBean, PoliceReportHistoryBean.RecordsBean>() {

            @Override
            protected void onRecordLoaded(PoliceReportHistoryBean.RecordsBean record) {
                // Opened under request code 1, which onActivityResult matches to refresh the list.
                Intent intent = new Intent(getActivity(), PoliceMessageReportDetailsActivity.class);
                intent.putExtra("id", record.getId());
                startActivityForResult(intent, 1);
            }

            @Override
            protected void onLoadError(Throwable e) {
            }

            @Override
            public Context getContext() {
                return getActivity();
            }

            @Override
            protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter(List<PoliceReportHistoryBean.RecordsBean> data) {

                return new PoliceReportHistoryAdapter(R.layout.police_item_report_history, data);
            }

            @Override
            protected ListLoader createDataSource() {
                return (param, resultCallback) -> {
                    // approvalStatus is written into the params on each request, so a filter
                    // change takes effect on the next load; the empty value is sent as an empty
                    // string rather than left out.
                    param.put("approvalStatus", approvalStatus);

                    Observable apiCall = RetrofitClient
                            .getApiService()
                            .fetchPoliceEventInfoList(param);

                    RequestHelper.subscribeNormal(apiCall, resultCallback);
                };
            }
        }
                .setRefreshLayout(fpmlSrlFresh)
                .setRecyclerView(fpmlRvList)
                .setEmptyText(getActivity(), "暂无上报")
                .build();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and the click listener on the filter icon.
        unbinder.unbind();
    }
}
