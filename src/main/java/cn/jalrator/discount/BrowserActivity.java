/*
 * Opens an external link from the launch extras in a WebView with a progress bar. initView sets
 * the title, configures the bar and the WebView, then loads the url extra. The bar follows
 * WebChromeClient progress and hides at 100. A bottom bar with cancel and apply buttons appears
 * only for one fixed title; apply opens the merchant entry screen, and both buttons close this
 * one.
 */
package cn.jalrator.discount;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalrator.discount.ui.mine.activity.MerchantEntryActivity;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.utils.ActivityUtil;

/***
 * 跳转外链界面
 */

public class BrowserActivity extends TitleActivity {


    private ProgressBar progressBar;
    private WebView webview;


    @Override
    protected int setContentId() {
        return R.layout.activity_browser;
    }


    private LinearLayout llButtom;
    private TextView tvCanl;
    private TextView tvApply;

    @Override
    protected void initView() {
        super.initView();
        // Requires extras holding a title string, because the title is read here and compared
        // below.
        setTitle(getIntent().getExtras().getString("title"));
        progressBar = (ProgressBar) bind(R.id.progressBar);
        webview = (WebView) bind(R.id.webview);
        llButtom = (LinearLayout) findViewById(R.id.llButtom);
        tvCanl = (TextView) findViewById(R.id.tvCanl);
        tvApply = (TextView) findViewById(R.id.tvApply);
        setProgressBar();
        initWebView();
        webview.loadUrl(getIntent().getExtras().getString("url"));
        // Only this exact title, ignoring case, reveals the bottom bar; on every other page the
        // bar keeps its layout visibility.
        if (getIntent().getExtras().getString("title").equalsIgnoreCase("商家入驻介绍")) {
            llButtom.setVisibility(View.VISIBLE);
        }

        tvCanl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the merchant entry screen and then finishes, so Back from there does not
                // return here.
                ActivityUtil.create(BrowserActivity.this).go(MerchantEntryActivity.class).start();
                finish();

            }
        });


    }


    /**
     * A range of 0 to 100 matches the percentage delivered by onProgressChanged.
     */
    public void setProgressBar() {
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    private void initWebView() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default implementation returns false, so links keep loading inside this
                // WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar again, so a new navigation that restarts
                // progress makes it reappear.
                if (newProgress == 100) {//加载完毕
                    progressBar.setVisibility(View.GONE);
                } else {//加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }


}
