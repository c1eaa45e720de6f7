/*
 * Shows one announcement, taking its title and time from a serialized NoticeMessage in the intent.
 * The body goes into a WebView, either as inline HTML from the "data" extra when type is 1 or by
 * loading the "url" extra otherwise. The WebView client shows a loading view around each page load
 * and keeps followed links inside the same view. onDestroy stops and destroys the WebView.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.NoticeMessage;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.utils.TimeUtils;

import java.nio.charset.Charset;

/**
 * @title: 公告详情页面
 * @packname cn.jalrator.discount.ui.mine.activity
 */
public class NoticeMessageDetailActivity extends TitleActivity {

    private TextView tv_noticemsg_title;
    private TextView tv_noticemsg_time;
    private WebView webView;
    private View loadingView;
    private int type;//1-富文本，其他-网页地址
    /**
     * Replaced in initView by the intent's "NoticeMessage" extra, which supplies the title and add
     * time shown at the top.
     */
    private NoticeMessage mNoticeMessage = new NoticeMessage();

    @Override
    protected int setContentId() {
        return R.layout.activity_notice_message_detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        super.initView();
        tv_noticemsg_time = (TextView) bind(R.id.tv_noticemsg_time);
        tv_noticemsg_title = (TextView) bind(R.id.tv_noticemsg_title);
        webView = (WebView) bind(R.id.webView);
        loadingView = bind(R.id.ll_loading);

        type = getIntent().getIntExtra("type", 0);
        mNoticeMessage = (NoticeMessage) getIntent().getSerializableExtra("NoticeMessage");
        String url = getIntent().getStringExtra("url");
        // A missing url becomes an empty string so that loadUrl never receives null when type is
        // not 1.
        if (url == null) url = "";

        setTitle("公告详情");
        tv_noticemsg_title.setText(mNoticeMessage.getTitle());
        tv_noticemsg_time.setText(TimeUtils.getCurrentTimeMillisecondHHMM(mNoticeMessage.getAddTime()));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//启用支持JavaScript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//页面支持JavaScript弹窗
        settings.setDefaultTextEncodingName("utf-8");//支持中文编码
        settings.setDomStorageEnabled(true);//开启本地DOM存储
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // The loading view is shown at each page start and hidden at each page finish, so it also
        // covers links reloaded through shouldOverrideUrlLoading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);//在当前的webview中跳转到新的url
                }
                return true;
            }
        });
        String data = getIntent().getStringExtra("data");
        if (data == null) data = "";
        if (type == 1) {
            // The HTML is turned into UTF-8 bytes and Base64-encoded with NO_WRAP, then passed
            // with the "base64" encoding. The WebView decodes it itself, so characters such as '#'
            // or '%' reach it unchanged, and the declared charset keeps Chinese text readable.
            webView.loadData(Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
        } else {
            webView.loadUrl(url);//加载需要显示的网页
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any load in progress and detaches child views before destroy(), releasing the
        // WebView when the screen closes.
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
