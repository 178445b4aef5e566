/*
 * Shows a three-page intro in a ViewPager, with three dot images marking the current page and a
 * back button hidden on the last page. onCreate binds the views, records in preferences that the
 * intro has been seen, makes the status bar transparent and builds the pages. Leaving by the back
 * button, or by the start button on the last page, opens the login screen and closes this one. The
 * pages are inflated once into pageViews, and the adapter only attaches and detaches those same
 * view instances.
 */
package com.evdeza.rlqb.biz.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.ErrorHandler;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.biz.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.point1)
    ImageView point1;
    @BindView(R.id.point2)
    ImageView point2;
    @BindView(R.id.point3)
    ImageView point3;
    @BindView(R.id.btn_back)
    Button btnBack;

    /**
     * Only three pages exist; pageFour is the last one and the only one whose start button is
     * wired up.
     */
    private View pageOne;
    private View pageTwo;
    private View pageFour;
    /**
     * List order is page order and its size is the adapter's count, so positions 0 to 2 map to
     * pageOne, pageTwo and pageFour.
     */
    private List<View> pageViews = new ArrayList<>();

    /**
     * 更新底部点显示状态
     */
    private void updatePointIndicators(boolean isFirstBlack, boolean isSecondBlack, boolean isThreeBlack) {
        // Each flag picks point_on or point_off for its dot; every caller passes exactly one true,
        // so exactly one dot is lit.
        if (isFirstBlack) {
            point1.setBackgroundResource(R.drawable.point_on);
        } else {
            point1.setBackgroundResource(R.drawable.point_off);
        }
        if (isSecondBlack) {
            point2.setBackgroundResource(R.drawable.point_on);
        } else {
            point2.setBackgroundResource(R.drawable.point_off);
        }
        if (isThreeBlack) {
            point3.setBackgroundResource(R.drawable.point_on);
        } else {
            point3.setBackgroundResource(R.drawable.point_off);
        }
    }

    /**
     * 初始化多页显示
     */
    private void initPager() {

        // Set here for page 0 because the listener below only reacts to later page changes.
        updatePointIndicators(true, false, false);

        pageOne = View.inflate(this, R.layout.pager_item_one, null);
        pageTwo = View.inflate(this, R.layout.pager_item_two, null);
        pageFour = View.inflate(this, R.layout.pager_item_four, null);

        // Both buttons share onClick, which handles them the same way.
        pageFour.findViewById(R.id.btn_start).setOnClickListener(this);
        btnBack.setOnClickListener(this);

        pageViews.add(pageOne);
        pageViews.add(pageTwo);
        pageViews.add(pageFour);

        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPxels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the order pages were added to pageViews; any other position
                // leaves the dots and button as they were.
                switch (position) {
                    case 0:
                        updatePointIndicators(true, false, false);
                        btnBack.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        updatePointIndicators(false, true, false);
                        btnBack.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        updatePointIndicators(false, false, true);
                        btnBack.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_start:
                // finish removes the intro from the back stack, so going back from the login
                // screen does not return here.
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The page view itself is returned as the key, which lets isViewFromObject compare by
            // identity.
            container.addView(pageViews.get(position));

            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes by position rather than by object; both refer to the same view because
            // pageViews never changes after setup.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {

            return view == o;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // Written before the pager is built, so the flag is cleared as soon as the intro opens,
        // even if the user never reaches the last page.
        PreferenceUtils.putBoolean(GuideActivity.this, "share_is_first", false);
        ErrorHandler.setStatusBarTransparent(this);
        initPager();
    }
}
