/*
 * Title-bar screen hosting a WebView with JavaScript and DOM storage on. Intent extras choose
 * between an HTML string (type 1) and a URL. Link navigation stays inside the view, and back walks
 * the WebView history before leaving. The page's own title fills the bar when no title extra was
 * given.
 */
package com.dralalia.xldutils.activitys;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralalia.xldutils.R;

/**
 * 网页界面。extra：title 标题（为空时用网页标题）；type 为 1 时显示 data 里的 HTML，否则打开 url。
 */
public class WebViewActivity extends TitleActivity {
    private WebView mWebView;

    @Override
    protected int setContentId() {
        return R.layout.xld_activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        super.initView();
        final String title = getIntent().getStringExtra("title");
        // A null title leaves the bar empty until onReceivedTitle supplies the page title.
        setTitle(title);
        mWebView = bind(R.id.xld_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this page.
                view.loadUrl(url);
                // Returning true tells the WebView that the load was handled here.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        if (getIntent().getIntExtra("type", 0) == 1) {
            String data = getIntent().getStringExtra("data");
            // The base URL and history URL are null; a missing data extra loads an empty page.
            mWebView.loadDataWithBaseURL(null, data == null ? "" : data, "text/html", "utf-8", null);
        } else {
            String url = getIntent().getStringExtra("url");
            mWebView.loadUrl(url == null ? "" : url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited inside the view first; only at the first page does the
        // activity close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
