/*
 * Hosts the points mall web page in a WebView. onCreate binds the views, sets the title,
 * configures the WebView settings, and then loads the page with the stored user token added to its
 * query. A WebViewClient keeps link navigation inside this WebView, and a WebChromeClient drives
 * the progress bar and absorbs console messages. The back key walks the WebView's history before
 * it closes the activity.
 */
package com.evdeza.rlqb.biz.rewardpoints;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.PreferenceUtils;

/**
 * 积分商城
 */
public class RewardPointsMallActivity extends AppCompatActivity {

    @BindView(R.id.arpm_webView)
    WebView webview;
    @BindView(R.id.lt_iv_back)
    ImageView ltIvBack;
    @BindView(R.id.lt_tv_back)
    TextView ltTvBack;
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_points_mall);
        ButterKnife.bind(this);
        ltTvTitle.setText("积分商城");
        // Settings are applied before loadMallPage, so the first page load already runs with
        // JavaScript and DOM storage enabled.
        setupWebSettings();
        loadMallPage();
    }

    private void setupWebSettings() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("User-Agent:Android");
        webview.getSettings().setDomStorageEnabled(true);
        // The app's cache directory becomes the application cache location that is enabled below.
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(appCacheDir);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);

        // setMixedContentMode exists only from API 21, hence the check; older devices keep the
        // WebView's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    // 积分商城
    private void loadMallPage() {
        // The stored token is prefixed with the Bearer scheme and concatenated into the page
        // address's query string.
        String token = "Bearer "+PreferenceUtils.getString(this, "user_token");
        String url ="https://mall.example/mall?token="+token;
        webview.loadUrl(url);
        //防止页面加载时,调用系统浏览器打开
        webview.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public void onReceivedError( WebView view,  WebResourceRequest request,  WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                // 在当前浏览器打开
                view.loadUrl(url);
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView rather than handing it to another app.
                return true;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks each console message as handled, so the WebView's default
                // handling of it is skipped.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress); //设置进度值
                // At 100 the bar is hidden and nothing shows it again, so later page loads still
                // update its progress but are not displayed.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE); //加载完网页进度条消失
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        // The back icon and the back text both close the screen; any other id matches no case.
        switch (view.getId()) {
            case R.id.lt_iv_back:
            case R.id.lt_tv_back:
                finish();
                break;
        }
    }

    //设置回退
    //覆盖Activity类的onKeyDown(int keyCode, KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        // Back first steps back through the WebView's history and consumes the key; only when
        // there is no history does the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
