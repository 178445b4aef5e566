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

    @BindView
    ZoomImageView apiZivImage;
    @BindView
    TextView ltTvTitle;

    @OnClick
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
