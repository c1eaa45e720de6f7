/*
 * Shows the text-and-image detail of a deposit presale good in a WebView, taking its source from
 * the arguments set by newInstance: when type is 1 the data argument is rendered as an HTML
 * string, otherwise the url argument is loaded. All setup and the single initial load happen in
 * onFirstVisibleToUser. The WebViewClient shows the loading view while each page loads and keeps
 * links inside the same WebView, and onDestroy tears the WebView down.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jalrator.discount.R;

import com.dralalia.xldutils.fragment.BaseLazyFragment;

/**
 * 类描述: 定金预售商品详情图文详情
 * 图文详情的来源有两种，一种是结构化数据，一种是url地址
 */

public class PreSaleGoodDetailSecondFragment extends BaseLazyFragment {

    /**
     * Assigned only in onFirstVisibleToUser, so it stays null if the fragment is never shown;
     * onDestroy checks for that.
     */
    private WebView webView;
    private View loadingView;
    /**
     * 1 selects the HTML-string source; any other value, including the default 0 when the argument
     * is missing, selects the url.
     */
    private int type=0; //详情类型

    /**
     * Packs the three values into the arguments Bundle so they are kept when the fragment is
     * re-created; url and data may be null and are replaced by empty strings when read.
     */
    public static PreSaleGoodDetailSecondFragment newInstance(int type,String url,String data) {
        PreSaleGoodDetailSecondFragment fragment = new PreSaleGoodDetailSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("url",url);
        bundle.putString("data",data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        setUserVisibleHint(true);
        return R.layout.fm_presale_gooddetail_second;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onFirstVisibleToUser() {
        webView = bind(R.id.webView);
        loadingView = bind(R.id.ll_loading);

        type = getArguments().getInt("type",0);
        String url = getArguments().getString("url");
        if (null == url) {
            url = "";
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        // Lets loaded pages use the web localStorage and sessionStorage APIs.
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // loadingView is set to null in onDestroy, so callbacks that arrive afterwards
                // skip it.
                if (null != loadingView) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (null != loadingView) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重定向url在当前webView中加载
                if (!TextUtils.isEmpty(url)) {
                    // Loads the new address itself and returns true so the link is never handed to
                    // another app; an empty url is swallowed and nothing loads.
                    webView.loadUrl(url);
                }
                return true;
            }
        });

        String data = getArguments().getString("data");
        if (null == data) {
            data = "";
        }
        if (type == 1) {//使用data
            // With a null base URL the page has no real origin, so relative resource paths in the
            // HTML cannot resolve; the string is always decoded as UTF-8.
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // Stops any load and detaches child views before destroy(), since the WebView must not
            // be used after it is destroyed.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        if (null != loadingView) {
            loadingView = null;
        }
    }
}
