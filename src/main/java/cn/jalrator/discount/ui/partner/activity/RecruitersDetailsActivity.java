/*
 * Shows one shop's recruitment details from the RecruitersInfo object in the intent. From here the
 * user can apply to partner with the shop, chat with its user code, or open its shop page.
 * initView does all the setup: it reads the extras, renders the shop's HTML info in a WebView,
 * wires the three buttons, and sets the apply button from the shop's partner state. A successful
 * application shows a notice whose confirm returns RESULT_OK to the caller and closes the screen.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrator.discount.ChatActivity;
import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.RecruitersInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.myinterface.GoToNormalTwoListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;

import rx.functions.Action1;

/**
 * Description: 招聘商家详情
 */

public class RecruitersDetailsActivity extends TitleActivity {
    /**
     * Starts as an empty object, so the later reads have a target when the intent has no extras.
     * Otherwise it is replaced by the intent's object.
     */
    private RecruitersInfo mRecruitersInfo=new RecruitersInfo();
    private TextView tv_gotoapply;
    private WebView webView;
    private View loadingView;
    /**
     * Partner state copied from the shop object. It is read once, by the switch at the end of
     * initView, to set the apply button's label and enabled state.
     */
    private int state=0;
    private TextView tv_customerservice;
    private TextView tv_shophouse;
    /**
     * Compared with the entered invite code so a partner cannot give its own ID as the code. It is
     * 0 when the intent has no extras.
     */
    private int partnerID;
    private RxPermissions mRxPermissions;

    @Override
    protected void initView() {
        super.initView();
        setTitle("招聘商家");
        mRxPermissions = new RxPermissions(this);
        if(null!=getIntent().getExtras()){
            mRecruitersInfo=(RecruitersInfo) getIntent().getExtras().getSerializable("RecruitersInfo");
            partnerID=getIntent().getExtras().getInt("partnerID");
            state=mRecruitersInfo.getIsShopPartner();
            setTitle(mRecruitersInfo.getShopName()+"");
        }
        tv_gotoapply=(TextView) bind(R.id.tv_gotoapply);
        webView=(WebView) bind(R.id.webView);
        loadingView=bind(R.id.ll_loading);
        tv_customerservice=(TextView)bind(R.id.tv_customerservice);
        tv_shophouse=(TextView) bind(R.id.tv_shophouse);

        // JavaScript, windows opened by script and DOM storage are enabled so the shop's HTML can
        // run its scripts; text defaults to UTF-8.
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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Guarded because onDestroy sets loadingView to null.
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
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Each non-empty link is loaded in this same WebView. Returning true tells WebView
                // the app has handled the URL, so an empty URL is simply dropped.
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        // A null info string becomes an empty page. The HTML is loaded as a UTF-8 string with no
        // base URL, not fetched from a URL.
        String html=mRecruitersInfo.getInfo();
        if(null==html){
            html="";
        }
        webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);


        tv_customerservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RxPermissions emits one combined result, true only if all five permissions are
                // granted. Any refusal shows a toast pointing the user to settings, and chat opens
                // only when the result is true.
                mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // 已经获取权限
                                    ActivityUtil.create(RecruitersDetailsActivity.this)
                                            .go(ChatActivity.class)
                                            .put("chatType",1)
                                            .put("userId", mRecruitersInfo.getUserCode()+"")
                                            .start();
                                } else {
                                    Toast.makeText(RecruitersDetailsActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

        tv_shophouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop's own page, passing its shop ID as a string under "shopID".
                ActivityUtil.create(RecruitersDetailsActivity.this)
                        .put("shopID",""+mRecruitersInfo.getShopID())
                        .go(PreSaleShopActivity.class)
                        .start();
            }
        });


        tv_gotoapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createApplyShopDialog(RecruitersDetailsActivity.this, new GoToNormalTwoListener() {
                    @Override
                    public void sure(String invite) {
                        // An invite code equal to this partner's ID is rejected before any
                        // request: with partnerID 57, entering "57" only shows a toast. Cancelling
                        // the dialog still applies, with no invite code.
                        if(invite.equals(partnerID+"")){
                            showToast("不能填写自己的邀请码!");
                        }else{
                            commitData(invite);
                        }
                    }

                    @Override
                    public void cancle(String invite) {

                        commitData("");

                    }
                });
            }
        });

        // Only states 0 and 3 leave the button clickable, so a refused application can be sent
        // again. State 2 and any other unlisted value fall to the default and disable it.
        switch (state){
           // 	是否是商家合伙人 0否 1审核中 3审核不通过 4解除
            case 0:
                tv_gotoapply.setEnabled(true);
                tv_gotoapply.setText("立即申请");
                break;
            case 1:
                tv_gotoapply.setEnabled(false);
                tv_gotoapply.setText("审核中");
                break;
            case 3:
                tv_gotoapply.setEnabled(true);
                tv_gotoapply.setText("已拒绝");
                break;
            case 4:
                tv_gotoapply.setEnabled(false);
                tv_gotoapply.setText("已解除");
                break;
            default:
                tv_gotoapply.setEnabled(false);
                tv_gotoapply.setText("异常状态");
        }




    }



    private void commitData(String invite) {
        showDialog("申请中...");
        // Sends this partner's ID, the shop ID and the invite, all as strings.
        HttpManager.applyShopPartner(partnerID +"",""+mRecruitersInfo.getShopID(),"" + invite)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String message, CommResultData commResultData) {
                        // Only the notice's confirm returns RESULT_OK and finishes. Its cancel
                        // does nothing, so the screen stays open.
                        DialogUtils.createNoticeDialog(RecruitersDetailsActivity.this, "资料提交成功，我们将在2-5个工作日内对您的资料进行审核！", "确定", new GoToNormalListener() {
                            @Override
                            public void sure() {
                                RecruitersDetailsActivity.this.setResult(RESULT_OK);
                                RecruitersDetailsActivity.this.finish();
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
        // After the base teardown the WebView is stopped, emptied of child views and destroyed, so
        // it stops loading and releases its resources with the activity.
        super.onDestroy();
        if(null!=webView){
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        if(null!=loadingView){
            loadingView=null;
        }
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_recruiters_details;
    }
}
