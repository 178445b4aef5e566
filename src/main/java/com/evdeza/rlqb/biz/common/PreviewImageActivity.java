/*
 * Shows one image, loaded by Glide from the intent's "url" extra, in a zoomable view under a fixed
 * title; the back arrow closes the screen. The Glide request is tied to this activity, so it stops
 * when the activity is destroyed.
 */
package com.evdeza.rlqb.biz.common;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.ZoomImageView;

public class PreviewImageActivity extends AppCompatActivity {

    @BindView(R.id.api_ziv_image)
    ZoomImageView apiZivImage;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;

    @OnClick(R.id.lt_iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        ButterKnife.bind(this);
        ltTvTitle.setText("查看图片");
        String url = getIntent().getStringExtra("url");
        Glide.with(this)
                .load(url)
                .into(apiZivImage);
    }
}
