/*
 * Shows one web page in a title-bar screen and lets the user share a link about it. initView reads
 * the launch intent. When the int extra type is 1, the data extra is rendered as HTML; otherwise
 * the url extra is loaded, with null treated as empty. Links stay inside the same WebView, and a
 * loading view is shown from page start to page finish. The share button builds a web card from
 * the share extras and opens a share board, and the platform picked there starts a second share
 * action.
 */
package cn.jalrator.discount;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dralalia.xldutils.activitys.TitleActivity;

public class BannerWebViewActivity extends TitleActivity {

    private WebView webView;
    private View loadingView;
    /**
     * Content mode read from the type extra, defaulting to 0; only the value 1 switches to
     * rendering inline HTML.
     */
    private int type;

    @Override
    protected int setContentId() {
        return R.layout.activity_banner_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        super.initView();
        webView = (WebView) bind(R.id.webView);
        loadingView = bind(R.id.ll_loading);
        type = getIntent().getIntExtra("type", 0);
        String url = getIntent().getStringExtra("url");
        // Null is mapped to an empty string so loadUrl below never receives null.
        if (url == null) url = "";
        setTitle(getIntent().getStringExtra("title"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // loadingView is set to null in onDestroy, so both page callbacks check it before
                // use.
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingView != null)
                    loadingView.setVisibility(View.VISIBLE);
            }

            // Every non-empty link is loaded into this same WebView. Returning true in all cases
            // marks the navigation as handled here, so an empty URL is simply dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        String data = getIntent().getStringExtra("data");
        if (data == null) data = "";
        // Only type 1 uses the data extra, with no base URL. Any other type, including the default
        // 0, loads the url extra.
        if (type == 1) {
            // The encoding argument is UTF-8 so that non-ASCII HTML decodes correctly.
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } else
            webView.loadUrl(url);
        findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All share fields are read from the launch extras at the moment of each click.
                UMWeb web = new UMWeb(getIntent().getExtras().getString("shareUrl"));
                // An empty or absent shareImgUrl falls back to the bundled icon resource as the
                // thumbnail; otherwise the thumbnail is loaded from that URL.
                UMImage image = TextUtils.isEmpty(getIntent().getExtras().getString("shareImgUrl")) ? new UMImage(
                        BannerWebViewActivity.this, R.mipmap.ic_icon_king) :
                        new UMImage(BannerWebViewActivity.this, getIntent().getExtras().getString("shareImgUrl"));
                web.setTitle(getIntent().getExtras().getString("shareTitle"));//标题
                web.setThumb(image);  //缩略图
                web.setDescription(getIntent().getExtras().getString("shareContent"));//描述
                // This first ShareAction only opens a board limited to four platforms. The
                // platform chosen there goes to a new ShareAction that sends the web card and
                // reports to shareListener.
                new ShareAction(BannerWebViewActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                new ShareAction(BannerWebViewActivity.this).withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(shareListener)
                                        .share();
                            }
                        }).open();
            }
        });
    }

    /**
     * Callback passed to every share started from the board; none of its four handlers takes any
     * action.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Stops any load and removes child views before destroy, because the WebView cannot be used
     * once destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        if (loadingView != null) {
            loadingView = null;
        }
    }


    protected boolean resetTitle() {
        return true;
    }
}
