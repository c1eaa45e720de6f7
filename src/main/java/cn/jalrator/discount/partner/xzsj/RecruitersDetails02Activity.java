/*
 * Shows one shop's recruiting page using the intent extras shopName, state, shopId, userCode, info
 * (HTML) and an optional "activity" marker. The HTML goes into a WebView with JavaScript and DOM
 * storage turned on. A loading view is shown from page start to page finish, and every link opens
 * inside the same WebView. The customer service button opens ChatActivity once runtime permissions
 * are granted, and the shop button opens PreSaleShopActivity. The apply button opens a dialog and
 * calls commitData, which sets RESULT_OK after the user confirms the success notice. The button's
 * label and enabled state come from state, using one of two tables picked by whether "activity" is
 * present.
 */
package cn.jalrator.discount.partner.xzsj;

import android.Manifest;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrator.discount.ChatActivity;
import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.myinterface.GoToNormalTwoListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.TreeMap;

import rx.functions.Action1;

public class RecruitersDetails02Activity extends TitleActivity {
    private TextView tv_gotoapply, tv_customerservice, tv_shophouse;
    private WebView webView;
    private String shopId = "";
    private View loadingView;
    private RxPermissions mRxPermissions;

    /**
     * Bundle.getInt returns 0 for a missing key. So when "state" is absent, this becomes 0, which
     * in the first table shows an enabled 立即申请.
     */
    private int state = 0;

    @Override
    protected void initView() {
        super.initView();
        // The launching intent must carry extras; getExtras() returns null otherwise, and this and
        // the later extras reads would throw.
        setTitle(getIntent().getExtras().getString("shopName"));
        state = getIntent().getExtras().getInt("state");
        shopId = getIntent().getExtras().getString("shopId");
        mRxPermissions = new RxPermissions(this);
        getIntent().getExtras();

        tv_gotoapply = (TextView) bind(R.id.tv_gotoapply);
        webView = (WebView) bind(R.id.webView);
        loadingView = bind(R.id.ll_loading);
        tv_customerservice = (TextView) bind(R.id.tv_customerservice);
        tv_shophouse = (TextView) bind(R.id.tv_shophouse);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
        // These settings and clients are installed before the HTML is loaded from the "info"
        // extra, with a null base URL, so they apply from the first page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null check matters because onDestroy clears loadingView, and a callback can
                // still arrive after that.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to handle the navigation itself. A
                // non-empty URL is then loaded into this same WebView, and an empty one just
                // cancels the navigation.
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        // 加载H5页面内容
        webView.loadDataWithBaseURL(null, getIntent().getExtras().getString("info"), "text/html", "utf-8", null);
        tv_customerservice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Action1 receives one Boolean for the whole request, true only when all five
                // permissions are granted; any denial shows the settings toast.
                mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // The chat target is the "userCode" extra, passed as userId
                                    // along with chatType 1.
                                    ActivityUtil.create(RecruitersDetails02Activity.this).go(ChatActivity.class).put("chatType", 1).put("userId", "" + getIntent().getExtras().getString("userCode")).start();
                                } else {
                                    // Oups permission denied
                                    Toast.makeText(RecruitersDetails02Activity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
        tv_shophouse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shop screen gets the key "shopID" holding the shopId extra.
                ActivityUtil.create(RecruitersDetails02Activity.this).put("shopID", shopId).go(PreSaleShopActivity.class).start();

            }
        });
        tv_gotoapply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Either dialog button submits an application. sure sends the text from the dialog
                // as the invite code, and cancle sends an empty code.
                DialogUtils.createApplyShopDialog(RecruitersDetails02Activity.this, new GoToNormalTwoListener() {
                    @Override
                    public void sure(String time) {
                        commitData(time);
                    }

                    @Override
                    public void cancle(String time) {
                        commitData("");
                    }
                });
            }
        });
        // XzsjActivity does not put "activity", so when this screen is opened from that list the
        // first table applies.
        if (getIntent().getExtras().getString("activity") == null) {
            switch (state) {
                case 0:
                    tv_gotoapply.setEnabled(true);
                    tv_gotoapply.setText("立即申请");
                    break;
                case 1:
                    tv_gotoapply.setEnabled(false);
                    tv_gotoapply.setText("审核中");
                    break;
                case 2:
                    tv_gotoapply.setEnabled(false);
                    tv_gotoapply.setText("通过审核");
                    break;
                case 3:
                    // In the first table, states 0 and 3 enable the button; the rest disable it.
                    tv_gotoapply.setEnabled(true);
                    tv_gotoapply.setText("已拒绝");
                    break;
                default:
                    tv_gotoapply.setEnabled(false);
                    tv_gotoapply.setText("异常状态");
                    break;
            }
        } else {
            switch (state) {
                case -3:
                    tv_gotoapply.setEnabled(false);
                    tv_gotoapply.setText("未登录");
                    break;
                case -2:
                    tv_gotoapply.setEnabled(false);
                    tv_gotoapply.setText("不是双创合伙人");
                    break;
                case -1:
                    // In the second table, -1 is the only state that leaves the button enabled.
                    tv_gotoapply.setEnabled(true);
                    tv_gotoapply.setText("立即申请");
                    break;
                case 0:
                    tv_gotoapply.setEnabled(false);
                    tv_gotoapply.setText("取消申请");
                    break;
                case 1:
                    tv_gotoapply.setEnabled(false);
                    tv_gotoapply.setText("待审核");
                    break;
                case 2:
                    tv_gotoapply.setEnabled(false);
                    tv_gotoapply.setText("通过审核");
                    break;
                case 3:
                    tv_gotoapply.setEnabled(false);
                    tv_gotoapply.setText("已拒绝");
                    break;
                case 4:
                    tv_gotoapply.setEnabled(false);
                    tv_gotoapply.setText("已解除");
                    break;
                default:
                    tv_gotoapply.setEnabled(false);
                    tv_gotoapply.setText("异常状态");
                    break;
            }
        }
    }

    private void commitData(String code) {
        // The request sends the current user, this screen's shopId and the invite code chosen in
        // the dialog.
        showDialog("申请中...");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        map.put("shopID", shopId);
        map.put("inviteCode", code);
        HttpManager.applyShopPartner(map).subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String message, CommResultData data) {

                // RESULT_OK is set only after the user confirms this notice. XzsjActivity uses it,
                // with request code 333, to refresh its list.
                DialogUtils.createNoticeDialog(RecruitersDetails02Activity.this, "资料提交成功，我们将在2-5个工作日内对您的资料进行审核！", "确定", new GoToNormalListener() {
                    @Override
                    public void sure() {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void cancle() {

                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is stopped and detached from its parent before destroy(), because WebView
        // expects to be out of the view hierarchy when it is destroyed.
        if (webView != null) {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        if (loadingView != null) {
            loadingView = null;
        }
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_recruiters_details;
    }

}
