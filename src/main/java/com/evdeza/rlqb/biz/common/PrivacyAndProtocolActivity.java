/*
 * Shows either the privacy policy or the service agreement in a WebView, chosen by the intent's
 * "type" extra, with a matching title. onCreate binds the views, applies the WebView settings and
 * only then loads the page, so the settings hold for the first load. Links followed inside the
 * page stay in the same WebView. The back key walks the WebView history before closing the screen.
 */
package com.evdeza.rlqb.biz.common;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;

public class PrivacyAndProtocolActivity extends AppCompatActivity {

    @BindView(R.id.apap_webView)
    WebView webView;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;

    /**
     * 设置WebView
     */
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Replaces the whole user agent with this fixed string instead of adding to the default
        // one.
        webSettings.setUserAgentString("User-Agent:Android");
        webView.getSettings().setDomStorageEnabled(true);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check; the mode lets
        // pages mix http and https content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * 加载协议和政策
     */
    private void loadPageByType() {
        // If type is missing or matches neither "yszc" nor "yhxy", url keeps this initial value
        // and the title keeps whatever the layout sets.
        String url = "";
        String type = getIntent().getStringExtra("type");
        if ("yszc".equals(type)) { // 隐私政策
            url = "http://docs.example/ysxy.html";
            ltTvTitle.setText("隐私政策");
        } else if ("yhxy".equals(type)) { // 用户协议
            ltTvTitle.setText("服务协议");
            url = "http://docs.example/yhxy.html";
        }

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView v, WebResourceRequest r, WebResourceError e) {
                super.onReceivedError(v, r, e);
            }
            // 防止加载网页时调起系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading here and returning true keeps every followed link inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks page console messages as handled, so they are not passed on
                // to the default logging.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @OnClick(R.id.lt_iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_and_protocol);
        ButterKnife.bind(this);
        configureWebView();
        loadPageByType();
    }

    // 按下返回按钮时，如果web浏览器可以返回则返回上一个链接
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken, and only while history exists; other keys, and back on the
        // first page, go to the activity, which then closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
