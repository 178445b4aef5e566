/*
 * Shows a paged news list under two levels of tabs. loadTabs fills the first-level tabs. Selecting
 * one shows its cached second-level tabs or fetches them with loadSecondaryTabs, and the selected
 * second-level tab gives the category id. Each category keeps its own PageState in pageStates
 * (records, page, total, load mode and scroll), while the adapter shows a copy of the current
 * category's records. refresh and loadMore set the load mode and call fetchPage, whose answer goes
 * to replaceNews or appendNews for the category it asked about. Tapping an item opens
 * NewsDetailsActivity when a user id is stored, and a RESULT_OK return refreshes the current
 * category.
 */
package com.evdeza.rlqb.biz.home;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.common.callback.ListLoader;
import com.evdeza.rlqb.biz.home.bean.NewsBean;
import com.evdeza.rlqb.biz.home.news.SecondaryTabBean;
import com.evdeza.rlqb.biz.home.news.TabBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends Fragment {

    private String firstParam;
    private String secondParam;

    private Unbinder unbinder;

    @BindView(R.id.fn_tl_tab)
    TabLayout fnTlTab;
    @BindView(R.id.fn_tl_secondaryTab)
    TabLayout fnTlSecondaryTab;
    @BindView(R.id.fn_rl_newsList)
    RecyclerView fnRlNewsList;
    @BindView(R.id.fn_srl_refresh)
    SwipeRefreshLayout fnSrlRefresh;

    /**
     * One map that buildParams reuses for every news request.
     */
    private Map<String, Object> requestParams;

    private String userId;
    /**
     * First-level tabs in the same order as fnTlTab, so a tab position indexes this list.
     */
    List<TabBean> tabs;
    /**
     * Second-level lists keyed by a first-level tab's value, filled only when loadSecondaryTabs
     * returns a non-empty list; a value absent here still has to be fetched.
     */
    Map<String, List<SecondaryTabBean>> secondaryTabsByTab;
    NewsListAdapter newsAdapter;
    /**
     * The loader that fetchPage goes through; setupViews finally sets it to requestNews.
     */
    private ListLoader<NewsBean> newsLoader;
    LinearLayoutManager layoutManager;
    /** 每个类目独立状态: key = 二级类目ID */
    Map<String, PageState> pageStates;

    private io.reactivex.disposables.CompositeDisposable disposables;

    public NewsFragment() {
    }

    /**
     * Stores both values as fragment arguments so they survive recreation; onCreate reads them
     * back.
     */
    public static NewsFragment newInstance(String param1, String param2) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_news, container, false);
        unbinder = ButterKnife.bind(this, root);

        // With the empty default, onNewsItemClick shows a toast instead of opening the details
        // screen.
        userId = PreferenceUtils.getString(root.getContext(), "user_id", "");

        // setupViews uses the bound views, so it must run after ButterKnife.bind.
        setupViews();

        return root;
    }

    /**
     * Maps the first tab's position to its TabBean, that bean's value to the cached second-level
     * list, and the second tab's position to that entry's id. For example, first tab 1 with value
     * v and second tab 2 give secondaryTabsByTab.get(v).get(2).getId(). Second-level tabs are only
     * ever added from a list already stored under the current value, which this lookup relies on.
     * A null tab, which getTabAt returns for position -1 when nothing is selected, gives null.
     */
    private String getCategoryId(TabLayout.Tab firstTab, TabLayout.Tab secondaryTab) {
        if (firstTab == null || secondaryTab == null) {
            return null;
        }
        int firstTabPosition = firstTab.getPosition();
        TabBean tab = tabs.get(firstTabPosition);
        String tabValue = tab.getValue();
        List<SecondaryTabBean> secondaryTabs = secondaryTabsByTab.get(tabValue);
        return secondaryTabs
                .get(secondaryTab.getPosition()).getId();
    }

    /**
     * Overwrites the shared requestParams and returns that same map; page 3 of category c gives
     * {current=3, size=10, category=c}.
     */
    private Map<String, Object> buildParams(int page, String categoryId) {
        requestParams.put("current", page);
        requestParams.put("size", 10);
        requestParams.put("category", categoryId);
        return requestParams;
    }

    /**
     * Listener with empty callbacks, so the anonymous listeners below override only the ones they
     * need.
     */
    class TabSelectAdapter implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

    }

    /**
     * Per-category list state. page is the last page asked for, and total is the record count the
     * server reports. scrollPosition and scrollOffset hold the first visible item and its top edge
     * relative to the list padding, saved when the category is left.
     */
    class PageState {
        List<NewsBean.RecordsBean> records;
        int page;
        int total;
        /** 1=追加, 2=覆盖 */
        private int loadMode;
        int scrollPosition;
        int scrollOffset;
    }

    private void setupViews() {
        tabs = new ArrayList<>();
        secondaryTabsByTab = new HashMap<>();
        pageStates = new HashMap<>();
        requestParams = new HashMap<>();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        newsAdapter = new NewsListAdapter(this, R.layout.item_news, new ArrayList<>());
        newsAdapter.bindToRecyclerView(fnRlNewsList);
        fnRlNewsList.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getContext());
        fnRlNewsList.setLayoutManager(layoutManager);
        newsLoader = (payload, callback) -> requestNewsDirect(payload, callback);

        fnRlNewsList.setAdapter(newsAdapter);
        View emptyView = View.inflate(getActivity(), R.layout.layout_records_empty, null);
        TextView emptyViewText = emptyView.findViewById(R.id.lre_tv_text);
        emptyViewText.setText("没有新闻");
        newsAdapter.setEmptyView(emptyView);
        // Load-more stays off until replaceNews puts a shown category's first page in place.
        newsAdapter.setEnableLoadMore(false);
        newsAdapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more and pull-to-refresh both act on whichever category is selected
                    // when they fire.
                    loadMore(getCurrentCategory());
                }
            }, fnRlNewsList);

        fnSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh(getCurrentCategory());
                }
            });

        // Replaces the loader assigned above, so fetchPage requests go through requestNews and are
        // added to disposables.
        newsLoader = (payload, callback) -> requestNews(payload, callback);

        newsAdapter.setOnItemClickListener(this::onNewsItemClick);

        loadTabs();

        // TabLayout calls onTabUnselected for the old tab before onTabSelected for the new one.
        // The unselect handler therefore still sees the old second-level tabs and can save their
        // state.
        fnTlTab.addOnTabSelectedListener(new TabSelectAdapter() {
                @Override
                public void onTabSelected(TabLayout.Tab selectedTab) {
                    int position = selectedTab.getPosition();
                    // Clearing the list first keeps the previous tab's news off screen while the
                    // new category loads.
                    fnTlSecondaryTab.removeAllTabs();
                    newsAdapter.getData().clear();
                    newsAdapter.notifyDataSetChanged();
                    TabBean tabBean = tabs.get(position);
                    String tabValue = tabBean.getValue();
                    List<SecondaryTabBean> secondaryTabBeans = secondaryTabsByTab.get(tabValue);
                    if (secondaryTabBeans != null) {
                        fnTlSecondaryTab.setVisibility(View.VISIBLE);
                        // The first tab added to the empty strip becomes selected and fires the
                        // second-level listener. selectTab then moves to the index saved when this
                        // first-level tab was left.
                        for (SecondaryTabBean secondaryTab : secondaryTabBeans) {
                            TabLayout.Tab newSecondaryTab = fnTlSecondaryTab.newTab()
                                    .setText(secondaryTab.getName());
                            fnTlSecondaryTab.addTab(newSecondaryTab);
                        }

                        // 根据记录的 selectedSecondaryIndex 切换到对应的二级 tab
                        fnTlSecondaryTab.selectTab(fnTlSecondaryTab.getTabAt(tabBean.getSelectedSecondaryIndex()));
                    } else {
                        // Not cached yet: the strip stays hidden until loadSecondaryTabs succeeds
                        // with a non-empty list.
                        fnTlSecondaryTab.setVisibility(View.GONE);
                        loadSecondaryTabs(tabValue);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab unselectedTab) {
                    int position = unselectedTab.getPosition();

                    TabBean tabBean = tabs.get(position);
                    // 记录一级 tab 的选中位置：二级 tab position
                    tabBean.setSelectedSecondaryIndex(fnTlSecondaryTab.getSelectedTabPosition());

                    // 切走前保存当前位置
                    List<SecondaryTabBean> secondaryTabBeans = secondaryTabsByTab.get(tabBean.getValue());
                    // A first-level tab whose list never loaded has no category state to save.
                    if (secondaryTabBeans == null) return;
                    SecondaryTabBean secondaryTabBean = secondaryTabBeans.get(fnTlSecondaryTab.getSelectedTabPosition());
                    String categoryId = secondaryTabBean.getId();
                    PageState state = pageStates.get(categoryId);

                    if (state != null) {
                        // Offset example: a first item scrolled to top -30 in a list with 16px top
                        // padding is saved as -46, and scrollToPositionWithOffset restores it from
                        // that value.
                        state.scrollPosition = layoutManager.findFirstVisibleItemPosition();
                        View firstView = fnRlNewsList.getChildAt(0);
                        state.scrollOffset = (firstView != null)
                                ? firstView.getTop() - fnRlNewsList.getPaddingTop()
                                : 0;
                    }
                }
            });

        fnTlSecondaryTab.addOnTabSelectedListener(new TabSelectAdapter() {
                @Override
                public void onTabSelected(TabLayout.Tab selectedTab) {

                    // While the first-level listener rebuilds this strip, the selected first-level
                    // tab is already the new one, so the id found here belongs to it.
                    int mainCategorySelected = fnTlTab.getSelectedTabPosition();
                    TabLayout.Tab mainCategoryTab = fnTlTab.getTabAt(mainCategorySelected);

                    String categoryId = getCategoryId(mainCategoryTab, selectedTab);

                    PageState state = pageStates.get(categoryId);

                    // A visited category is restored from its own records without a request. The
                    // copy matters because the first-level listener clears the adapter's list, and
                    // that list would otherwise be state.records itself.
                    if (state != null) {
                        newsAdapter.setNewData(new ArrayList<>(state.records));
                        newsAdapter.notifyDataSetChanged();

                        if (state.scrollPosition != RecyclerView.NO_POSITION) {
                            layoutManager.scrollToPositionWithOffset(state.scrollPosition, state.scrollOffset);
                        }
                    } else {
                        // First visit: page 0 and a placeholder total of 10 until fetchPage stores
                        // the server's total. The state is registered before refresh because
                        // refresh does nothing for a category without one.
                        state = new PageState();
                        state.page = 0;
                        state.total = 10;
                        state.records = new ArrayList<>();

                        pageStates.put(categoryId, state);

                        refresh(categoryId);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab unselectedTab) {

                    int mainCategorySelected = fnTlTab.getSelectedTabPosition();
                    TabLayout.Tab mainCategoryTab = fnTlTab.getTabAt(mainCategorySelected);
                    // Same scroll save as the first-level handler, used when switching between
                    // second-level tabs.
                    PageState state = getPageState(mainCategoryTab, unselectedTab);

                    if (state != null) {
                        state.scrollPosition = layoutManager.findFirstVisibleItemPosition();
                        View firstView = fnRlNewsList.getChildAt(0);
                        state.scrollOffset = (firstView != null)
                                ? firstView.getTop() - fnRlNewsList.getPaddingTop()
                                : 0;
                    }
                }
            });

    }

    private void onNewsItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        if (!userId.isEmpty()) {
            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
            intent.putExtra("id", newsAdapter.getData().get(position).getId());
            // Request code 1 is what onActivityResult checks before refreshing.
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(getActivity(), "登录后查看", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when either tab is null or the category has no state yet.
     */
    private PageState getPageState(TabLayout.Tab firstTab, TabLayout.Tab secondaryTab) {
        String categoryId = getCategoryId(firstTab, secondaryTab);
        return pageStates.get(categoryId);
    }

    /**
     * Adds a loaded page to the category's state and, if that category is shown, to the adapter's
     * list. loadMoreComplete and re-enabling pull-to-refresh undo what loadMore set up, whether or
     * not the category is still shown.
     */
    private void appendNews(NewsBean payload, String category) {
        PageState state = pageStates.get(category);
        if (state != null) {
            // 将数据直接添加到PageState中
            state.records.addAll(payload.getRecords());

            // 更新RecyclerView中的数据集
            // The adapter holds its own copy of the records (see replaceNews), so it gets the page
            // too while this category is shown.
            if (category.equals(getCurrentCategory())) {
                newsAdapter.getData().addAll(payload.getRecords());
                newsAdapter.notifyDataSetChanged();
            }
            newsAdapter.loadMoreComplete();
            fnSrlRefresh.setEnabled(true);
        }
    }

    /**
     * Fetches the second-level tabs for one first-level value. On success the list is cached and
     * the tabs are added, and the first tab added is selected automatically, which creates that
     * category's state and refreshes it. A null or empty list is not cached, so selecting the
     * first-level tab again asks again.
     */
    final void loadSecondaryTabs(String tabValue) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", tabValue);
        Observable tabBeanApiCall = RetrofitClient
                .getApiService().getSecondaryTabs(params);
        disposables.add(RequestHelper
                .call(tabBeanApiCall, new RequestHelper.ResultCallback<List<SecondaryTabBean>>() {
                        @Override
                        public void onSuccess(List<SecondaryTabBean> result) {
                            // A first-level tab left before its list arrived asks again when it is
                            // selected again.
                            if (!tabValue.equals(tabs.get(fnTlTab.getSelectedTabPosition()).getValue())) {
                                return;
                            }
                            if (result == null || result.isEmpty()) {
                                fnTlSecondaryTab.setVisibility(View.GONE);
                                return;
                            }

                            fnTlSecondaryTab.setVisibility(View.VISIBLE);
                            secondaryTabsByTab.put(tabValue, result);

                            fnTlSecondaryTab.removeAllTabs();
                            for (SecondaryTabBean secondaryTab : result) {
                                TabLayout.Tab newSecondaryTab = fnTlSecondaryTab.newTab()
                                        .setText(secondaryTab.getName());
                                fnTlSecondaryTab.addTab(newSecondaryTab);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failed fetch only stops the refresh spinner; the strip stays
                            // hidden and nothing is cached.
                            fnSrlRefresh.setRefreshing(false);
                        }
                    }));
    }

    /**
     * Keeps the request subscription in disposables so onDestroyView can dispose it.
     */
    private void requestNews(Map payload, RequestHelper.ResultCallback<NewsBean> callback) {
        Observable newsCall = RetrofitClient
                .getApiService().getNewsList(payload);
        disposables.add(RequestHelper.call(newsCall, callback));
    }

    /**
     * Fills tabs before the strip because adding the first tab selects it, and the first-level
     * listener then reads tabs at that position. The later selectTab on tab 0 finds it already
     * selected, so only the empty onTabReselected runs.
     */
    private void loadTabs() {
        Observable tabsCall = RetrofitClient
                .getApiService().getNewsTabs();
        disposables.add(RequestHelper.enqueue(tabsCall, new RequestHelper.ResultCallback<List<TabBean>>() {
                @Override
                public void onSuccess(List<TabBean> result) {
                    tabs.addAll(result);
                    for (TabBean tabBean : result) {
                        fnTlTab.addTab(fnTlTab.newTab()
                                .setText(tabBean.getLabel()));
                    }
                    fnTlTab.selectTab(fnTlTab.getTabAt(0));
                }

                @Override
                public void onError(Throwable t) {

                }
            }));
    }

    /**
     * When the answer arrives, the callback looks the state up again by the captured category and
     * reads loadMode at that moment to choose between appending and replacing.
     */
    private void fetchPage(int page, String category) {
        newsLoader.getList(buildParams(page, category),
                          new RequestHelper.ResultCallback<NewsBean>() {
                              @Override
                              public void onSuccess(NewsBean result) {
                                  PageState state = pageStates.get(category);
                                  if (state != null) {
                                      // total drives loadMore's end check, so it is refreshed from
                                      // every answer.
                                      state.total = result.getTotal();
                                      if (state.loadMode == 1) {
                                          appendNews(result, category);
                                      } else if (state.loadMode == 2) {
                                          replaceNews(result, category);
                                      }
                                  }
                              }

                              @Override
                              public void onError(Throwable t) {
                                  PageState state = pageStates.get(category);
                                  if (state != null) {
                                      // Any failure stops both spinners and re-enables
                                      // pull-to-refresh, whichever kind of load failed.
                                      fnSrlRefresh.setRefreshing(false);
                                      fnSrlRefresh.setEnabled(true);
                                      newsAdapter.loadMoreComplete();
                                      if (state.loadMode == 1) {
                                          // A retry asks for the page that failed.
                                          state.page -= 1;
                                          newsAdapter.loadMoreFail();
                                      }
                                  }
                              }
                          });
    }

    /**
     * page is reset to 1 to match the page refresh requested, so the next loadMore asks for page
     * 2. The adapter is given a copy of the records while this category is shown.
     */
    private void replaceNews(NewsBean payload, String category) {
        PageState state = pageStates.get(category);
        if (state != null) {
            state.records.clear();
            state.page = 1;
            state.records.addAll(payload.getRecords());
            // A late answer for a category no longer shown only fills that category's state.
            if (!category.equals(getCurrentCategory())) {
                // The spinner still stops, since the swipe layout is shared by all categories.
                fnSrlRefresh.setRefreshing(false);
                return;
            }
            newsAdapter.setNewData(new ArrayList<>(state.records));
            newsAdapter.notifyDataSetChanged();
            fnSrlRefresh.setRefreshing(false);
            // Load-more is enabled only here, once a shown category's first page is in place.
            newsAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * Sets loadMode 2 so the answer replaces the records, and disables load-more meanwhile so no
     * append starts during the refresh. A category without state, such as null when no
     * second-level tab is selected, only stops the spinner.
     */
    final void refresh(String category) {
        PageState state = pageStates.get(category);

        if (state != null) {
            newsAdapter.setEnableLoadMore(false);
            state.loadMode = 2;
            fetchPage(1, category);
        } else {
            fnSrlRefresh.setRefreshing(false);
        }
    }

    private static void requestNewsDirect(Map payload,
            RequestHelper.ResultCallback<NewsBean> callback) {
        Observable apiCall = RetrofitClient
                .getApiService().getNewsList(payload);
        RequestHelper.call(apiCall, callback);
    }

    /**
     * Returns null while either strip has no selection, because getTabAt(-1) is null.
     */
    final String getCurrentCategory() {
        int firstTabPosition = fnTlTab.getSelectedTabPosition();
        TabLayout.Tab firstTab = fnTlTab.getTabAt(firstTabPosition);
        TabLayout.Tab secondaryTab = fnTlSecondaryTab.getTabAt(fnTlSecondaryTab.getSelectedTabPosition());
        return getCategoryId(firstTab, secondaryTab);
    }

    /**
     * Example: with a total of 25 and 20 records held, page goes from 2 to 3 and that page is
     * requested. Pull-to-refresh stays disabled until appendNews or the error path turns it back
     * on, so a refresh cannot overlap this load. Holding 25 of 25 ends loading instead.
     */
    final void loadMore(String category) {
        PageState state = pageStates.get(category);
        if (state != null) {
            if (state.records.size() >= state.total) {
                newsAdapter.loadMoreEnd();
            } else {
                fnSrlRefresh.setEnabled(false);
                state.page += 1;
                state.loadMode = 1;
                fetchPage(state.page, category);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes from NewsDetailsActivity once its page has fully loaded.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refresh(getCurrentCategory());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, then every request subscription added to disposables is
        // disposed.
        unbinder.unbind();
        if (disposables != null) {
            disposables.dispose();
        }
    }

}
