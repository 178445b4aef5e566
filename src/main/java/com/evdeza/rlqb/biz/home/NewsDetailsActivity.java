/*
 * Shows one news item in a WebView. onCreate binds the views, sets up the WebView, then builds the
 * detail URL from the "id" intent extra and the stored "user_token" preference and loads it, with
 * a loading dialog shown until progress reaches 100. A tapped link stays inside the WebView only
 * when it has the same scheme, host and port as that URL. Full progress also sets RESULT_OK, which
 * NewsFragment uses to refresh its current category. Back steps through WebView history before the
 * activity closes.
 */
package com.evdeza.rlqb.biz.home;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.view.CommentDialogFragment;
import com.evdeza.rlqb.view.LoadingDialog;

public class NewsDetailsActivity extends AppCompatActivity {

    @BindView(R.id.lt_iv_back)
    ImageView ltIvBack;
    @BindView(R.id.and_wv_webView)
    WebView andWvWebView;
    @BindView(R.id.lt_tv_back)
    TextView ltTvBack;
    
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;

    private LoadingDialog loadingDialog;
    /**
     * Comment input dialog whose submit handler only shows the entered text in a long toast.
     */
    CommentDialogFragment commentBox = new CommentDialogFragment("评论点什么吧~", new CommentDialogFragment.CommentSubmitListener() {
        @Override
        public void submit(String text) {
            Toast.makeText(NewsDetailsActivity.this, text, Toast.LENGTH_LONG).show();
        }
    });


    /**
     * Acts only on messages whose what is 1001, by toggling the soft keyboard; returning false
     * lets the Handler's own handleMessage see the message as well.
     */
    Handler softInputHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                InputMethodManager imm = (InputMethodManager) NewsDetailsActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                // 自动调起键盘
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
            return false;
        }
    });

    /**
     * Enables JavaScript and DOM storage, sets a fixed user agent, allows file access, and points
     * the application cache at the app's cache directory.
     */
    private void initWebView() {
        WebSettings webSetting = andWvWebView.getSettings();
        // 启用 Javascript
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUserAgentString("User-Agent:Android");
        webSetting.setDomStorageEnabled(true);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        andWvWebView.getSettings().setAppCachePath(cacheDirPath);
        andWvWebView.getSettings().setAllowFileAccess(true);

        //装载缓存数据
        andWvWebView.getSettings().setAppCacheEnabled(true);
        //设置混合模式，对http和https的处理，这里设置https页面不加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            andWvWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    private void loadDetailPage(){
        loadingDialog.show();
        // The id comes from the intent NewsFragment builds, and a missing extra is joined in as
        // the text null. This string is also the reference origin that isSameOrigin checks links
        // against.
        String detailPageSrc = "https://news.example/pages/details/details?id=" + getIntent().getStringExtra("id") + "&token=" + PreferenceUtils.getString(this, "user_token");
        andWvWebView.loadUrl(detailPageSrc);

        andWvWebView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Newer WebViews call this overload; it hands off to the String overload so both
                // paths apply the same origin check.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());// 如果不需要其他对点击链接事件的处理返回true，否则返回false
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true always tells WebView not to load the URL itself. A same-origin
                // link is therefore loaded explicitly here, and any other link is ignored.
                if (isSameOrigin(url, detailPageSrc)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });


        //WebChromeClient监控WebView加载进度
        andWvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                //这里捕获web的console日志
                return true;
            }

            //WebView加载网页进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 marks the page as loaded. The dialog is dismissed and RESULT_OK
                // tells NewsFragment.onActivityResult to refresh; this runs again whenever a later
                // page in the WebView finishes.
                if (newProgress == 100) {
                    loadingDialog.dismiss();
                    setResult(RESULT_OK);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private static boolean isSameOrigin(String url, String reference) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(reference);
        return target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    @OnClick({R.id.lt_iv_back, R.id.lt_tv_back})
    public void onClick(View v){
        // Both back controls simply finish the activity.
        switch (v.getId()){
            case R.id.lt_iv_back:
            case R.id.lt_tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        // ButterKnife.bind fills the @BindView fields and wires onClick. It must run before
        // initWebView and loadDetailPage, which use andWvWebView, and loadingDialog must exist
        // before loadDetailPage shows it.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        ltTvTitle.setText("新闻详情");
        initWebView();
        loadDetailPage();
    }

	// 注意代码： 响应获取返回信息的事件， 处理后必须返回true
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView has history, Back goes one page back and the event is consumed;
        // otherwise the default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && andWvWebView.canGoBack()) {
            andWvWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
