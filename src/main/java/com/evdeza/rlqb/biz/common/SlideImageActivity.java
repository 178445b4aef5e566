/*
 * Shows a swipeable set of images whose URLs and starting position come from a "data" bundle in
 * the intent. The list handed to ImagePagerAdapter is filled in place after the adapter is
 * attached, so notifyDataSetChanged is what makes the pager show the images.
 */
package com.evdeza.rlqb.biz.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.common.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SlideImageActivity extends AppCompatActivity {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.asi_vp_images)
    ViewPager vpImages;

    private PagerAdapter adapter;
    /**
     * Shared by reference with the adapter; it is only appended to and never replaced, so both
     * always see the same URLs.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * The back icon and the back text both simply finish the screen.
     */
    @OnClick({R.id.lt_iv_back, R.id.lt_tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
            case R.id.lt_tv_back:
                finish();
                break;
        }
    }
    private void loadImages() {
        Bundle bundle = getIntent().getBundleExtra("data");
        // A missing bundle, a missing list or an empty list leaves the pager with no pages and
        // raises no error.
        if (bundle != null) {
            List<String> _imageUrls = bundle.getStringArrayList("images");
            if (_imageUrls != null && !_imageUrls.isEmpty()) {
                imageUrls.addAll(_imageUrls);
                // Called before setCurrentItem so the pager already knows the new page count when
                // it moves to the chosen position.
                adapter.notifyDataSetChanged();
                // Defaults to 0; ViewPager clamps positions outside the list to the nearest valid
                // page, so 7 with three images shows the last one.
                int position = bundle.getInt("position", 0);
                vpImages.setCurrentItem(position);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_image);
        ButterKnife.bind(this);
        ltTvTitle.setText("图片预览");
        adapter = new ImagePagerAdapter(this, imageUrls);
        vpImages.setAdapter(adapter);
        loadImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
