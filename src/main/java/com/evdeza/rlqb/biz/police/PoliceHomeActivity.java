/*
 * Builds three fragments once in onCreate and hands them to a pager whose swiping is turned off;
 * the bottom bar switches pages by position. The report-type request started in onCreate is
 * tracked in a CompositeDisposable that onDestroy disposes, so a reply that arrives after the
 * activity is gone is not stored. The two public methods let callers push profile changes into the
 * index fragment while that fragment has a view.
 */
package com.evdeza.rlqb.biz.police;

import io.reactivex.disposables.CompositeDisposable;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.police.bean.PoliceMessageBmBean;
import com.evdeza.rlqb.biz.police.fragment.PoliceIndexFragment;
import com.evdeza.rlqb.biz.police.fragment.PoliceMessageListFragment;
import com.evdeza.rlqb.biz.police.fragment.PoliceMineFragment;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.FragmentViewPager;
import com.evdeza.rlqb.view.MyBottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The police user's main screen: the index, report records and mine tabs in a pager that the
 * bottom navigation bar drives. On start it stores the report types (police/dictList) under
 * "police_bm", where the report details screen reads them.
 */
public class PoliceHomeActivity extends AppCompatActivity {

    @BindView(R.id.aph_bnv_bottomTab)
    MyBottomNavigationView aphBnvBottomTab;
    @BindView(R.id.aph_vp_fragment)
    FragmentViewPager aphVpFragment;

    /**
     * The add order must match the page indices 0 to 2 that selectTab uses.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept apart from the list so the two public refresh methods can reach the index fragment
     * directly.
     */
    private PoliceIndexFragment indexFragment;

    /**
     * Created in onCreate before loadReportTypes adds to it, and disposed in onDestroy.
     */
    private CompositeDisposable disposables;

    /**
     * Maps a bar item to its page and returns true for every item, which shows the item as
     * selected even when its id matches no case and the page does not change.
     */
    private boolean selectTab(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.aph_item_index:
                aphVpFragment.setCurrentItem(0);
                break;
            case R.id.aph_item_message:
                aphVpFragment.setCurrentItem(1);
                break;
            case R.id.aph_item_me:
                aphVpFragment.setCurrentItem(2);
                break;
        }
        return true;
    }

    /**
     * Fetches the report types and stores them as JSON under "police_bm". Errors leave the stored
     * value as it was.
     */
    private void loadReportTypes() {
        // Sends an empty parameter map. The whole list is saved as JSON, so a reader must parse it
        // back as a list of PoliceMessageBmBean.
        disposables.add(RequestHelper.subscribeNormal(
                RetrofitClient.getApiService().fetchDictList(new HashMap<>()),
                new RequestHelper.ResultCallback<List<PoliceMessageBmBean>>() {
                    @Override
                    public void onSuccess(List<PoliceMessageBmBean> list) {
                        PreferenceUtils.putString(PoliceHomeActivity.this, "police_bm", JsonUtils.toJson(list));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Reloads the index header's avatar after the profile was edited.
     */
    public void reloadIndexAvatar() {
        // getView is null before the fragment's view exists or after it is destroyed; then the
        // reload is skipped and not deferred.
        if (indexFragment.getView() != null) {
            indexFragment.loadAvatar();
        }
    }

    /**
     * Shows the edited nickname in the index header.
     */
    public void showIndexNickName() {
        // Same guard as reloadIndexAvatar: the nickname is refreshed only while the index fragment
        // has a view.
        if (indexFragment.getView() != null) {
            indexFragment.refreshNickName();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_home);
        ButterKnife.bind(this);

        //取消viewpage左右滑动切换,通过tab切换
        aphVpFragment.setScrollEnabled(false);

        indexFragment = PoliceIndexFragment.newInstance("", "");
        fragments.add(indexFragment);
        fragments.add(PoliceMessageListFragment.newInstance("", ""));
        fragments.add(PoliceMineFragment.newInstance("", ""));

        // Keeps all three fragments alive, so switching tabs does not rebuild them.
        aphVpFragment.setOffscreenPageLimit(fragments.size());
        disposables = new CompositeDisposable();
        // getItem returns the stored instances, so the adapter never creates a fragment itself.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen; the other pages
        // kept alive stay started.
        aphVpFragment.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // Registered after the adapter is set, so a selection always has pages to move to.
        aphBnvBottomTab.setOnNavigationItemSelectedListener(this::selectTab);

        // Runs last because its request is added to disposables, which must exist by now.
        loadReportTypes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
