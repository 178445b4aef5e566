/*
 * Shows one of three messenger lists, chosen by the intent's "type" extra, and wires search,
 * sorting, remarks and bind review to it. onCreate binds the views, sets up search and the sort
 * popup, then calls at most one list initializer. That initializer builds a PagingList through
 * setupList, stores it in the shared pagingList field and refreshes it. The search, sort, remark
 * and review callbacks all act on whichever pagingList was stored last. Every statistics and
 * action subscription goes into one CompositeDisposable that onDestroy disposes, and statistics
 * load separately into the counter row above the list.
 */
package com.evdeza.rlqb.biz.police;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.NormalResponse;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.bean.BasePagingBean;
import com.evdeza.rlqb.biz.common.bean.PagingList;
import com.evdeza.rlqb.biz.common.callback.PagedRequest;
import com.evdeza.rlqb.biz.police.adapter.ApplyBindListAdapter;
import com.evdeza.rlqb.biz.police.adapter.MessengerInfoAdapter;
import com.evdeza.rlqb.biz.police.adapter.MessengerSimpleAdapter;
import com.evdeza.rlqb.biz.police.bean.ApplyBindListBean;
import com.evdeza.rlqb.biz.police.bean.BondMessengerListBean;
import com.evdeza.rlqb.biz.police.bean.MessengerListBean;
import com.evdeza.rlqb.biz.police.bean.StatisticsBean;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.MySearchView;
import com.evdeza.rlqb.view.OptionalListPopup;
import com.evdeza.rlqb.view.dialog.AlertDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessengerListActivity extends AppCompatActivity {


    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.aio_sv_search)
    MySearchView aioSvSearch;
    @BindView(R.id.aio_rv_list)
    RecyclerView aioRvList;
    @BindView(R.id.aio_srl_fresh)
    SwipeRefreshLayout aioSrlFresh;
    @BindView(R.id.lt_iv_scan)
    ImageView ltIvScan;
    @BindView(R.id.xxy_num_tv)
    TextView xxyNumTv;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.rxsm_num_tv)
    TextView rxsmNumTv;
    @BindView(R.id.rxsm_num_ly)
    LinearLayout rxsmNumLy;
    @BindView(R.id.sb_num_tv)
    TextView sbNumTv;
    @BindView(R.id.cn_num_tv)
    TextView cnNumTv;
    @BindView(R.id.qj_num_tv)
    TextView qjNumTv;
    @BindView(R.id.num_ly)
    LinearLayout numLy;
    private String tag = "MessengerActivity";

    /**
     * Adapter for the "my" list, kept in a field so click handlers can read the clicked item from
     * its data by position.
     */
    private MessengerInfoAdapter bondAdapter;
    /**
     * The list that search, sort, remark and review refreshes act on. It holds whichever list the
     * onCreate branch set up, and stays null when no initializer runs.
     */
    private PagingList pagingList;
    /**
     * Created in onCreate before any branch issues a request; statistics, remark and review
     * subscriptions are added here so onDestroy can cancel them together.
     */
    private CompositeDisposable disposables;
    private MessengerSimpleAdapter roleAdapter;
    private OptionalListPopup sortPopup;
    /**
     * Sort field read on every page request of the bond and role lists. The starting value,
     * together with isAsc false, matches sort menu item 4.
     */
    private String orderBy = "report_count";
    /**
     * Sort direction sent with orderBy; changed only by the sort popup.
     */
    private boolean isAsc;
    private ApplyBindListAdapter applyBindAdapter;

    /**
     * Attaches the adapter to the shared RecyclerView with a linear layout, a default animator and
     * an empty-state view. It then wraps the RecyclerView, the SwipeRefreshLayout, the adapter,
     * the request and the listeners in a PagingList. The onCreate branches call it at most once
     * per screen, so one adapter owns aioRvList.
     */
    private <T, A extends BasePagingBean<T>> PagingList<T, A> setupList(final BaseQuickAdapter<T, BaseViewHolder> adapter,
                                                                        final PagedRequest<A> request,
                                                                        BaseQuickAdapter.OnItemClickListener onItemClickListener,
                                                                        RequestHelper.ResultCallback<A> callback) {
        adapter.bindToRecyclerView(aioRvList);
        aioRvList.setItemAnimator(new DefaultItemAnimator());
        aioRvList.setLayoutManager(new LinearLayoutManager(this));
        // Lets the empty view show together with any header instead of replacing it.
        adapter.setHeaderAndEmpty(true);
        View emptyView = View.inflate(this, R.layout.layout_records_empty, null);
        ((TextView) emptyView.findViewById(R.id.lre_tv_text)).setText("暂无");
        adapter.setEmptyView(emptyView);
        aioRvList.setAdapter(adapter);
        return new PagingList<>(aioRvList, aioSrlFresh, adapter, request, onItemClickListener, callback);
    }

    /**
     * Fills the five counter TextViews from one statistics group. The rxsm value is set even when
     * its row is hidden.
     */
    private void showStatistics(StatisticsBean.Statistics statistics) {
        xxyNumTv.setText(statistics.getXxy());
        sbNumTv.setText(statistics.getEventTotalCount());
        cnNumTv.setText(statistics.getEventAcceptCount());
        rxsmNumTv.setText(statistics.getRxsm());
        qjNumTv.setText(statistics.getAwardCount());
    }

    /**
     * The cancel button only dismisses. Confirming with empty text shows a toast and sends
     * nothing; any other text goes to saveRemark.
     */
    private void showRemarkDialog(final String messengerId) {
        AlertDialogs.showEditDialog(this, "备注信息员", "禁止使用真实姓名,保证信息员信息安全!", "取消", "确定",
                false, (dialogInterface, i) -> dialogInterface.dismiss(), new AlertDialogs.TextInputListener() {
                    @Override
                    public void onTextEntered(String text) {
                        if (TextUtils.isEmpty(text)) {
                            Toast.makeText(MessengerListActivity.this, "请填写备注内容~", Toast.LENGTH_LONG).show();
                        } else {
                            saveRemark(messengerId, text);
                        }
                    }
                });
    }

    /**
     * Posts the messenger id with the remark under "bz". On success it refreshes the current list
     * so the new remark is reloaded; on failure it only shows a toast and leaves the list as it
     * was.
     */
    private void saveRemark(String messengerId, String text) {
        Map<String, Object> params = new HashMap<>();
        params.put("messengerId", messengerId);
        params.put("bz", text);
        Observable<NormalResponse<Object>> apiCall = RetrofitClient.getApiService().updateMessengerRemark(params);
        disposables.add(RequestHelper.subscribeNormal(apiCall, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Toast.makeText(MessengerListActivity.this, "备注信息员成功", Toast.LENGTH_LONG).show();
                pagingList.refresh();
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(MessengerListActivity.this, "操作失败", Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * Only the confirm button starts the request, and it dismisses the dialog first.
     */
    private void confirmReview(String confirmStr, String messengerId, String status) {
        AlertDialogs.showAlertDialog(this, "", confirmStr, "取消", "确定",
                false, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    reviewMessenger(messengerId, status);
                });
    }

    /**
     * One request returns both statistics groups; type picks which one is shown. Callers pass only
     * "my" or "all", and anything other than "my" shows the "all" group.
     */
    private void loadStatistics(String type) {
        Observable<NormalResponse<StatisticsBean>> apiCall = RetrofitClient.getApiService().getMessengerStatistics();
        disposables.add(RequestHelper.subscribeNormal(apiCall, new RequestHelper.ResultCallback<StatisticsBean>() {
            @Override
            public void onSuccess(StatisticsBean result) {
                if (type.equals("my")) {
                    showStatistics(result.getMy());
                } else {
                    showStatistics(result.getAll());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorHandler.showError(throwable, MessengerListActivity.this);
            }
        }));
    }

    /**
     * status is "1" for accept or "2" for reject, as set in initApplyBindList. The success toast
     * is chosen by checking for "1". A successful call refreshes the list so it is reloaded from
     * the server.
     */
    private void reviewMessenger(String messengerId, String status) {
        Map<String, Object> params = new HashMap<>();
        params.put("messengerId", messengerId);
        params.put("status", status);
        Observable<NormalResponse<Object>> apiCall = RetrofitClient.getApiService().adjustStatus(params);
        disposables.add(RequestHelper.subscribeNormal(apiCall, new RequestHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Toast.makeText(MessengerListActivity.this, "1".equals(status) ? "绑定成功" : "驳回成功", Toast.LENGTH_LONG).show();
                pagingList.refresh();
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(MessengerListActivity.this, "操作失败", Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * The request adds the current sort fields to the paging parameters on each call, so a later
     * refresh uses whatever the sort popup last chose. A row tap opens the detail screen with the
     * item as JSON and type "bond".
     */
    private void initBondList() {
        bondAdapter = new MessengerInfoAdapter(R.layout.item_bond_messenger, new ArrayList<>());
        pagingList = setupList(bondAdapter, new PagedRequest<BondMessengerListBean>() {
            @Override
            public Disposable request(Map<String, Object> paramMap, RequestHelper.ResultCallback<BondMessengerListBean> callback) {
                paramMap.put("orderBy", orderBy);
                paramMap.put("isAsc", isAsc);
                Observable<NormalResponse<BondMessengerListBean>> apiCall = RetrofitClient.getApiService().getBondMessengerList(paramMap);
                return RequestHelper.subscribeNormal(apiCall, callback);
            }
        }, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String json = JsonUtils.toJson(bondAdapter.getData().get(position));
                Intent intent = new Intent(MessengerListActivity.this, MessengerDetailActivity.class);
                intent.putExtra("data", json);
                intent.putExtra("type", "bond");
                startActivity(intent);
            }
        }, null);
        bondAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String id = bondAdapter.getData().get(position).getId();
                // Only the remark view reacts; other child clicks in the row are ignored.
                if (view.getId() == R.id.messgeger_bz_tv) {
                    showRemarkDialog(id);
                }
            }
        });
        // Loads the first page as soon as the list is built.
        pagingList.refresh();
    }

    /**
     * The review list sends no sort fields and has no row click. Its only actions are the accept
     * and reject child views.
     */
    private void initApplyBindList() {
        applyBindAdapter = new ApplyBindListAdapter(R.layout.item_apply_bind_messager, new ArrayList<>());
        pagingList = setupList(applyBindAdapter, new PagedRequest<ApplyBindListBean>() {
            @Override
            public Disposable request(Map<String, Object> paramMap, RequestHelper.ResultCallback<ApplyBindListBean> callback) {
                Observable<NormalResponse<ApplyBindListBean>> apiCall = RetrofitClient.getApiService().getApplyBindList(paramMap);
                return RequestHelper.subscribeNormal(apiCall, callback);
            }
        }, null, null);
        applyBindAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String messengerId = applyBindAdapter.getData().get(position).getMessenger_id();
                String confirmStr = "";
                String status = "";
                switch (view.getId()) {
                    case R.id.iabm_tv_accept:
                        confirmStr = "确定同意吗？";
                        status = "1";
                        break;
                    case R.id.iabm_tv_defuse:
                        confirmStr = "确定驳回吗？";
                        status = "2";
                        break;
                    // Any other child view returns here, so confirmReview never receives the empty
                    // defaults.
                    default:
                        return;
                }
                confirmReview(confirmStr, messengerId, status);
            }
        });
        pagingList.refresh();
    }

    /**
     * Six labels in descending/ascending pairs; the tapped index sets both orderBy and isAsc, then
     * the list is reloaded.
     */
    private void initSortMenu() {
        List<String> list = new ArrayList<>();
        list.add("物建时间降序");
        list.add("物建时间升序");
        list.add("活跃度降序");
        list.add("活跃度升序");
        list.add("上报次数降序");
        list.add("上报次数升序");
        sortPopup = new OptionalListPopup(this, ltIvScan, list);
        sortPopup.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Index 1 gives create_date ascending, and index 5 gives report_count ascending.
                // Indexes 2 and 3 send an empty orderBy with the chosen direction. Indexes outside
                // 0–5 leave the sort unchanged, but still refresh.
                if (i == 0) {
                    orderBy = "create_date";
                    isAsc = false;
                } else if (i == 1) {
                    orderBy = "create_date";
                    isAsc = true;
                } else if (i == 2) {
                    orderBy = "";
                    isAsc = false;
                } else if (i == 3) {
                    orderBy = "";
                    isAsc = true;
                } else if (i == 4) {
                    orderBy = "report_count";
                    isAsc = false;
                } else if (i == 5) {
                    orderBy = "report_count";
                    isAsc = true;
                }
                // Refreshing reissues the page request, which reads the new orderBy and isAsc.
                pagingList.refresh();
            }
        });
    }

    /**
     * Same flow as initBondList, but with the full messenger endpoint and no child-click handling.
     * It reuses the bond item layout, and row taps pass type "role" to the detail screen.
     */
    private void initRoleList() {
        roleAdapter = new MessengerSimpleAdapter(R.layout.item_bond_messenger, new ArrayList<>());
        pagingList = setupList(roleAdapter, new PagedRequest<MessengerListBean>() {
            @Override
            public Disposable request(Map<String, Object> paramMap, RequestHelper.ResultCallback<MessengerListBean> callback) {
                paramMap.put("orderBy", orderBy);
                paramMap.put("isAsc", isAsc);
                Observable<NormalResponse<MessengerListBean>> apiCall = RetrofitClient.getApiService().getMessengerList(paramMap);
                return RequestHelper.subscribeNormal(apiCall, callback);
            }
        }, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String json = JsonUtils.toJson(roleAdapter.getData().get(position));
                Intent intent = new Intent(MessengerListActivity.this, MessengerDetailActivity.class);
                intent.putExtra("data", json);
                intent.putExtra("type", "role");
                startActivity(intent);
            }
        }, null);
        pagingList.refresh();
    }

    /**
     * A search stores the keyword in the current list and reloads it. Closing the search box only
     * clears the stored query, which takes effect on the next refresh.
     */
    private void initSearch() {
        aioSvSearch.setOnSearchListener(new MySearchView.SearchListener() {
            @Override
            public void onSearch(String keyword) {
                pagingList.setQuery(keyword);
                pagingList.refresh();
                Toast.makeText(MessengerListActivity.this, "搜索", Toast.LENGTH_LONG).show();
            }
        });
        aioSvSearch.setOnCloseListener(new MySearchView.CloseListener() {
            @Override
            public void onClose() {
                pagingList.setQuery("");
            }
        });
    }

    /**
     * Back hides the soft keyboard before finishing; the scan icon, reused as the sort button,
     * opens or closes the sort popup.
     */
    @OnClick({R.id.lt_iv_back, R.id.lt_iv_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                aioSvSearch.hideKeyboard();
                finish();
                break;
            case R.id.lt_iv_scan:
                sortPopup.toggle();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messenger_list);
        // Fields must be bound before initSearch and the branches below touch any view.
        ButterKnife.bind(this);
        initSearch();
        // The scan icon is reused as the sort button. The "verify" type, and a "permission" screen
        // without a list, hide it again.
        ltIvScan.setVisibility(View.VISIBLE);
        ltIvScan.setImageResource(R.drawable.ic_messenger_sort);
        // Must be present: a switch on a null String throws NullPointerException. A value other
        // than the three cases leaves the screen with no list.
        String type = getIntent().getStringExtra("type");
        disposables = new CompositeDisposable();
        // Built for every type so the sort button always has a popup to toggle when it is visible.
        initSortMenu();
        switch (type) {
            // Shows the counter row without the rxsm item and loads the personal statistics group.
            case "my":
                numLy.setVisibility(View.VISIBLE);
                initBondList();
                ltTvTitle.setText("我的信息员");
                rxsmNumLy.setVisibility(View.GONE);
                loadStatistics("my");
                break;
            case "verify":
                numLy.setVisibility(View.GONE);
                ltIvScan.setVisibility(View.GONE);
                ltTvTitle.setText("待审信息员");
                aioSvSearch.setVisibility(View.GONE);
                initApplyBindList();
                break;
            case "permission":
                numLy.setVisibility(View.VISIBLE);
                ltTvTitle.setText("所有信息员");
                // Only these three stored roles get the full list; all others see only the
                // statistics.
                String policeRole = PreferenceUtils.getString(this, "police_role");
                if ("policeQB".equals(policeRole) || "policeQBS".equals(policeRole) || "PCSLD".equals(policeRole)) {
                    initRoleList();
                } else {
                    // No list to sort or search, so the sort button and search box go as well.
                    ltIvScan.setVisibility(View.GONE);
                    aioSvSearch.setVisibility(View.GONE);
                }
                // This role also gets the list, but without the rxsm counter.
                if ("PCSLD".equals(policeRole)) {
                    rxsmNumLy.setVisibility(View.GONE);
                }
                // The "all" statistics load whether or not a list was set up.
                loadStatistics("all");
                break;
        }
    }

    /**
     * Disposing stops the statistics, remark and review requests from delivering results to a
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
