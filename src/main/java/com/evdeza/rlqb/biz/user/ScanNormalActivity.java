/*
 * onCreate shows a fixed title and the extra's text, and either back view finishes the screen.
 * With no extra, getStringExtra returns null and the text view shows nothing.
 */
package com.evdeza.rlqb.biz.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;

/**
 * Shows the plain text of a scanned code that is not a binding code. The text comes in the
 * "codedContent" extra, the key the scanner returns it under.
 */
public class ScanNormalActivity extends AppCompatActivity {

    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.scan_normal_tv_content)
    TextView scanNormalTvContent;

    @OnClick({R.id.lt_iv_back, R.id.lt_tv_back})
    public void onClick(View view) {
        // Both bound ids finish; the default branch is never reached, because only these two ids
        // route here.
        switch (view.getId()) {
            case R.id.lt_iv_back:
            case R.id.lt_tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_normal);
        // Must follow setContentView, because the views ButterKnife looks up exist only after it.
        ButterKnife.bind(this);
        ltTvTitle.setText("扫描结果");
        scanNormalTvContent.setText(getIntent().getStringExtra("codedContent"));
    }
}
