/*
 * Builds the account tab of MainActivity: on first visibility it binds every view, attaches click
 * handlers and runs handleIsLogin, which shows the logged-in or logged-out panel. When a user is
 * logged in, it sends two requests whose callbacks fill the order and collection counters, the
 * level and score, and cache the profile in infoData. Nearly every handler first checks that the
 * "userid" value stored through SPUtils is non-empty. The share and customer-chat handlers also
 * need infoData. onVisibleToUser repeats handleIsLogin each time the tab returns, and
 * onActivityResult refreshes the header after a profile edit or switches the host tab.
 */
package cn.jalrator.discount.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrator.discount.BrowserActivity;
import cn.jalrator.discount.ChatActivity;
import cn.jalrator.discount.MainActivity;
import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GetMyInfo;
import cn.jalrator.discount.network.ApiCommon;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.partner.wdsy.WdsyActivity;
import cn.jalrator.discount.ui.mine.activity.AppSettingActivity;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.mine.activity.MerchantEntrySuccessActivity;
import cn.jalrator.discount.ui.mine.activity.MyAttentionShopActivity;
import cn.jalrator.discount.ui.mine.activity.MyConponListActivity;
import cn.jalrator.discount.ui.mine.activity.MyPreOrderActivity;
import cn.jalrator.discount.ui.mine.activity.MyPregoodCollectionActivity;
import cn.jalrator.discount.ui.mine.activity.ShopMallGoodCollectionActivity;
import cn.jalrator.discount.ui.mine.activity.UserInfoActivity;
import cn.jalrator.discount.ui.mine.defray.DefrayActivity;
import cn.jalrator.discount.ui.mine.evaluate.EvaluateListActivity;
import cn.jalrator.discount.ui.mine.integral.IntegralActivity;
import cn.jalrator.discount.ui.mine.sale.AfterSaleActvivity;
import cn.jalrator.discount.ui.mine.zjjl.MyWinningRecordActivity;
import cn.jalrator.discount.ui.partner.activity.PartnerApplyActivity;
import cn.jalrator.discount.ui.partner.activity.PartnerHomePageActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dralalia.xldutils.fragment.BaseLazyFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import rx.functions.Action1;

/**
 * Lazy fragment whose view fields stay unset until onFirstVisibleToUser binds them; handleIsLogin,
 * the two network callbacks and onActivityResult all write to those fields, so they rely on that
 * binding having happened first.
 */
public class MineFragment extends BaseLazyFragment {
    private ImageView iv_message;

    private TextView tv_nickname;
    private TextView tv_login;
    private SimpleDraweeView sdv_head;
    private TextView tv_precollection;
    private TextView tv_goodcollection;
    private TextView tv_shopfousenum;
    private TextView tv_needpaynum;
    private TextView tv_pendingdeliverynum;
    private TextView tv_needtobereceivednum;
    private TextView tv_needtobeevaluatednum;
    private TextView tv_needaftersalenum;
    private TextView tv_lookallshopmallorder;
    private LinearLayout ly_coupon;
    private LinearLayout ly_preorder;
    private FrameLayout fl_tonopay;
    private FrameLayout fl_tosendgood;
    private FrameLayout fl_toacceptgood;
    private FrameLayout fl_toealuategood;
    private FrameLayout fl_tobackgood;
    private LinearLayout ly_winningrecord;
    private LinearLayout ly_myaccount;
    private LinearLayout ly_joinfriend;
    private LinearLayout ly_sharepartner;
    private LinearLayout ly_merchantentry;
    private LinearLayout ly_precollection;
    private LinearLayout ly_goodcollection;
    private LinearLayout ly_shopfousenum;

    private ImageView iv_setting;
    private LinearLayout llNoLogin;
    private RelativeLayout llLogin;

    private TextView tvUserCode;
    private TextView tvDengji;
    private TextView tvSoreCode;
    private SimpleDraweeView sdDengji;
    private TextView tvJfgz;
    private TextView tvWdjf;

    /**
     * Host activity captured in onAttach; onActivityResult uses its mTabHost to jump to another
     * tab after the integral screen returns OK.
     */
    private MainActivity mActivity;

    /**
     * Built in onFirstVisibleToUser from the host activity and used only by the message icon to
     * ask for runtime permissions before opening the chat.
     */
    private RxPermissions mRxPermissions;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes MainActivity the only valid host; attaching to any other activity throws
        // ClassCastException here.
        mActivity= (MainActivity) context;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fm_mine;
    }

    /**
     * Assigned only from a non-null getUserInfo result and never cleared in this class; while it
     * is still null, the share and message handlers show a toast instead of acting.
     */
    private GetMyInfo infoData=null;

    @Override
    protected void onFirstVisibleToUser() {
        // Created here rather than in onAttach so it is tied to the activity only once the tab is
        // actually shown.
        mRxPermissions = new RxPermissions(getActivity());

        iv_message = (ImageView) bind(R.id.iv_message);
        tv_nickname = (TextView) bind(R.id.tv_nickname);
        tv_login = (TextView) bind(R.id.tv_login);
        sdv_head = (SimpleDraweeView) bind(R.id.sdv_head);
        tv_precollection = (TextView) bind(R.id.tv_precollection);
        tv_goodcollection = (TextView) bind(R.id.tv_goodcollection);
        tv_shopfousenum = (TextView) bind(R.id.tv_shopfousenum);
        tv_needpaynum = (TextView) bind(R.id.tv_needpaynum);
        tv_pendingdeliverynum = (TextView) bind(R.id.tv_pendingdeliverynum);
        tv_needtobereceivednum = (TextView) bind(R.id.tv_needtobereceivednum);
        tv_needtobeevaluatednum = (TextView) bind(R.id.tv_needtobeevaluatednum);
        tv_needaftersalenum = (TextView) bind(R.id.tv_needaftersalenum);
        tv_lookallshopmallorder = (TextView) bind(R.id.tv_lookallshopmallorder);
        ly_coupon = (LinearLayout) bind(R.id.ly_coupon);
        ly_preorder = (LinearLayout) bind(R.id.ly_preorder);
        fl_tonopay = (FrameLayout) bind(R.id.fl_tonopay);
        fl_tosendgood = (FrameLayout) bind(R.id.fl_tosendgood);
        fl_toacceptgood = (FrameLayout) bind(R.id.fl_toacceptgood);
        fl_toealuategood = (FrameLayout) bind(R.id.fl_toealuategood);
        fl_tobackgood = (FrameLayout) bind(R.id.fl_tobackgood);
        ly_winningrecord = (LinearLayout) bind(R.id.ly_winningrecord);
        ly_myaccount = (LinearLayout) bind(R.id.ly_myaccount);
        ly_joinfriend = (LinearLayout) bind(R.id.ly_joinfriend);
        ly_sharepartner = (LinearLayout) bind(R.id.ly_sharepartner);
        ly_merchantentry = (LinearLayout) bind(R.id.ly_merchantentry);
        ly_precollection = (LinearLayout) bind(R.id.ly_precollection);
        ly_goodcollection = (LinearLayout) bind(R.id.ly_goodcollection);
        ly_shopfousenum = (LinearLayout) bind(R.id.ly_shopfousenum);

        iv_setting = (ImageView) bind(R.id.iv_setting);
        llNoLogin = (LinearLayout) bind(R.id.llNoLogin);
        llLogin = (RelativeLayout) bind(R.id.llLogin);

        tvUserCode = (TextView) bind(R.id.tvUserCode);
        tvDengji = (TextView) bind(R.id.tvDengji);
        tvSoreCode= (TextView) bind(R.id.tvSoreCode);
        sdDengji = (SimpleDraweeView) bind(R.id.sdDengji);
        tvJfgz= (TextView) bind(R.id.tvJfgz);
        tvWdjf= (TextView) bind(R.id.tvWdjf);

        // Runs after every bind above, because it changes panel visibility and its network
        // callbacks write into the counter and profile views.
        handleIsLogin();


        // The only entry point that skips the login check, since it is the way to log in.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(MineFragment.this).go(LoginActivity.class).start();
            }
        });

        tv_lookallshopmallorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same test guards most handlers below: a missing or empty stored "userid"
                // counts as logged out, so only a toast is shown and no screen opens.
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }
                // All four order shortcuts open DefrayActivity with a display title and a state
                // number; this one sends -1 with the "all" title, and the others send 1, 2 and 3
                // with their own titles.
                ActivityUtil.create(MineFragment.this)
                        .put("title","全部")
                        .put("state",-1)
                        .go(DefrayActivity.class)
                        .start();
            }
        });
        // 优惠券
        ly_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }
                ActivityUtil.create(MineFragment.this).go(MyConponListActivity.class).start();

            }
        });
        // 我的预约
        ly_preorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }
                ActivityUtil.create(MineFragment.this).go(MyPreOrderActivity.class).start();

            }
        });

        fl_tonopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                // State 1 with the unpaid title, so DefrayActivity opens on that list.
                ActivityUtil.create(MineFragment.this)
                        .put("title","待支付")
                        .put("state",1)
                        .go(DefrayActivity.class)
                        .start();
            }
        });

        fl_tosendgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                ActivityUtil.create(MineFragment.this)
                        .put("title","待发货")
                        .put("state",2)
                        .go(DefrayActivity.class)
                        .start();
            }
        });

        fl_toacceptgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                ActivityUtil.create(MineFragment.this)
                        .put("title","待收货")
                        .put("state",3)
                        .go(DefrayActivity.class)
                        .start();
            }
        });

        fl_toealuategood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }
                            // Evaluation, like after-sale below, has its own screen and takes no
                            // title or state extra.
                            ActivityUtil.create(MineFragment.this)
                                    .go(EvaluateListActivity.class)
                                    .start();
            }
        });

        fl_tobackgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                ActivityUtil.create(MineFragment.this).go(AfterSaleActvivity.class).start();
            }
        });
        ly_winningrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                ActivityUtil.create(MineFragment.this).go(MyWinningRecordActivity.class).start();
            }
        });
        // 吾当守游

        ly_myaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }
                // Passes type 5 as an extra; unlike the other handlers, the builder is created
                // from the host activity instead of the fragment.
                ActivityUtil.create(getActivity())
                        .put("type", 5)
                        .go(WdsyActivity.class).start();
            }
        });
        // 朋友们都来加入
        ly_joinfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                // The share link, title, text and image all come from the cached profile, so
                // nothing can be shared until getUserInfo has succeeded at least once.
                if (infoData==null){
                    showToast("分享失败");
                    return;
                }
                UMWeb web = new UMWeb(infoData.getShareUrl());
                UMImage image;

                // When the server gives no share image URL, the bundled launcher-style mipmap is
                // used as the thumbnail, so the share card always has an image.
                if (TextUtils.isEmpty(infoData.getShareImgUrl())){
                    image=new UMImage(getActivity(), R.mipmap.ic_icon_king);
                }else{
                    image= new UMImage(getActivity(), infoData.getShareImgUrl());
                }

                web.setTitle(infoData.getShareTitle());//标题
                web.setThumb(image);  //缩略图
                web.setDescription(infoData.getShareContent());//描述
                // Sharing takes two steps: this ShareAction only opens a board listing four
                // platforms, and the board callback builds a second ShareAction that sends the
                // prepared web media to whichever platform was tapped.
                new ShareAction(getActivity())
                        .setDisplayList(SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.QQ,
                                SHARE_MEDIA.SINA)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // Uses the captured web object, so the link, title and thumbnail
                                // are fixed when the row is clicked, not when the platform is
                                // picked.
                                new ShareAction(getActivity())
                                        .withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(shareListener)//回调监听器
                                        .share();
                            }
                        }).open();

            }
        });

        // 分享合伙人
        ly_sharepartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }
                // Branches on the partner status stored in preferences: 1 opens the application
                // form, 2 opens the partner home page, 3 only shows a pending-review toast, and
                // any other value shows the abnormal-status toast.
                switch (SPUtils.getInt("isPartner")){

                    case 1:
                        ActivityUtil.create(MineFragment.this).go(PartnerApplyActivity.class).start();
                        break;
                    case 2:
                        ActivityUtil.create(MineFragment.this).go(PartnerHomePageActivity.class).start();
                        break;
                    case 3:
                        showToast("您的信息正在审核中！请耐心等待");

                        break;
                    default:
                        showToast("合伙人状态异常！");
                        break;
                }
            }
        });
        // 商家入驻
        ly_merchantentry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }
                // Branches on the stored shop status: 2 opens the entry-success page with no
                // extra, 3 opens the same page with a review-pending message, and any other value
                // loads the merchant introduction HTML (type=15) in BrowserActivity.
                switch (SPUtils.getInt("isShop")){
                    case 2:
                        ActivityUtil.create(MineFragment.this).go(MerchantEntrySuccessActivity.class).start();
                        break;
                    case 3:

                        ActivityUtil.create(MineFragment.this)
                                .put("message","您的入驻申请正在审核中，请耐心等待！")
                                .go(MerchantEntrySuccessActivity.class).start();
                        break;
                    default:
                        ActivityUtil.create(MineFragment.this)
                                .put("url", ApiCommon.BASE_URL+"app/system/getHtml?type=15")
                                .put("title", "商家入驻介绍")
                                .go(BrowserActivity.class)
                                .start();
                        break;
                }


            }
        });
        // 我的预售收藏
        ly_precollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                // Presale collection list; its count comes from getMyInfo.
                ActivityUtil.create(MineFragment.this).go(MyPregoodCollectionActivity.class).start();
            }
        });
        // 我的宝贝
        ly_goodcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                // Goods collection list; its count comes from getMyInfo.
                ActivityUtil.create(MineFragment.this).go(ShopMallGoodCollectionActivity.class).start();
            }
        });
        // 我关注的店铺
        ly_shopfousenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                // Followed shops list; its count comes from getMyInfo.
                ActivityUtil.create(MineFragment.this).go(MyAttentionShopActivity.class).start();
            }
        });
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                // Settings also require login, so logged-out users never reach this screen.
                ActivityUtil.create(MineFragment.this).go(AppSettingActivity.class).start();
            }
        });
        sdv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                // Request code 123 lets onActivityResult reload the nickname and avatar once the
                // profile screen returns OK; the nickname text below uses the same code.
                ActivityUtil.create(MineFragment.this).go(UserInfoActivity.class).startForResult(123);
            }
        });
        tv_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    showToast("请先登录！");
                    return;
                }

                ActivityUtil.create(MineFragment.this).go(UserInfoActivity.class).startForResult(123);
            }
        });
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other handlers, a logged-out tap here also opens LoginActivity before
                // showing the toast.
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(MineFragment.this).go(LoginActivity.class).start();
                    showToast("请先登录！");
                    return;
                }
                // The chat target is the customer service user code held in infoData, so the chat
                // cannot start until getUserInfo has succeeded.
                if (infoData==null){
                    showToast("请先登录！");
                    return;
                }

                // Clears the global new-message flag on click, before the permission answer, so
                // the flag is reset even when permission is denied.
                MyApplication.ishaveNewMessage=false;

                // RxPermissions' request emits a single Boolean that is true only when all five
                // permissions are granted; a single refusal takes the else branch.
                mRxPermissions
                        .request(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // All requested permissions are granted
                                    ActivityUtil.create(MineFragment.this).go(ChatActivity.class)
                                            .put("noJindian",true)
                                            .put("chatType",1)
                                            .put("userId",""+infoData.getCustomerUserCode())
                                            .start();
                                } else {
                                    // At least one permission is denied
                                    Toast.makeText(getActivity(), "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }
        });

        tvJfgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The points-rules page opens without a login check and loads the server HTML page
                // type=14 in the in-app browser.
                ActivityUtil.create(MineFragment.this)
                        .put("title","积分规则")
                        .put("url", ApiCommon.BASE_URL + "app/system/getHtml?type=14")
                        .go(BrowserActivity.class)
                        .start();
            }
        });
        tvWdjf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001: when the integral screen returns RESULT_OK, onActivityResult
                // switches MainActivity to tab index 1.
                ActivityUtil.create(MineFragment.this).go(IntegralActivity.class).startForResult(1001);
            }
        });

        // The message icon image is set here on the first visit and again in every
        // onVisibleToUser.
        iv_message.setImageResource(R.mipmap.res_erji);
    }

    /**
     * Reads the stored "userid" and shows either the logged-out panel or the logged-in panel; in
     * the logged-in case it fills the header from stored values and starts both profile requests.
     * Because it runs on every visibility, logging in or out elsewhere shows up when the tab comes
     * back.
     */
    private void handleIsLogin() {

        String userId = SPUtils.getString("userid");

        if(TextUtils.isEmpty(userId)){
            llLogin.setVisibility(View.GONE);
            llNoLogin.setVisibility(View.VISIBLE);

        } else {
            llLogin.setVisibility(View.VISIBLE);
            llNoLogin.setVisibility(View.GONE);

            // Nickname and avatar come from preferences first, so the header fills at once without
            // waiting for the network.
            String nickname = SPUtils.getString("nickname");
            String headurl = SPUtils.getString("headurl");
            tv_nickname.setText(""+nickname);

            sdv_head.setImageURI(Uri.parse(headurl));

            // The two requests run independently and their callbacks may arrive in either order;
            // each one writes only its own set of views.
            getMyInfo(userId);

            getUserInfo(userId);

        }

    }

    /**
     * Fetches the profile summary; on a non-null result it caches it in infoData for the share and
     * chat handlers, then fills the user ID, the bracketed level name, the score and the level
     * icon. A null result leaves both the views and infoData unchanged.
     */
    private void getUserInfo(String userId) {
        HttpManager.getUserInfo(userId).subscribe(new ResultDataSubscriber<GetMyInfo>(this) {
            @Override
            public void onSuccess(String msg, GetMyInfo info) {

                if (info!=null){
                    infoData=info;
                    tvUserCode.setText("ID："+info.getUserCode());
                    tvDengji.setText("["+info.getScoreLevel().getScoreLevelName()+"]");
                    tvSoreCode.setText(info.getScore());
                    sdDengji.setImageURI(""+Uri.parse(info.getScoreLevel().getScoreLevelIcon()));
                }
            }
        });
    }

    /**
     * Fetches the counters: the three collection counts are always written, and each of the four
     * order badges shows only for a non-zero count, for example payNum 3 shows "3" while payNum 0
     * hides the badge. A null result leaves all counters unchanged.
     */
    private void getMyInfo(String userId) {

        HttpManager.getMyInfo(userId).subscribe(new ResultDataSubscriber<GetMyInfo>(this) {
            @Override
            public void onSuccess(String msg, GetMyInfo info) {
                if (info!=null){
                    // Concatenating onto an empty string turns the numeric counts into text, so
                    // setText receives a String.
                    tv_precollection.setText(""+info.getPresellNum());
                    tv_goodcollection.setText(""+info.getShopNum());
                    tv_shopfousenum.setText(""+info.getAttentionNum());

                    // A badge is hidden with GONE at zero, so it takes no space, and is made
                    // visible again with the new count when the value rises.
                    if (info.getPayNum()!=0){
                        tv_needpaynum.setText(""+info.getPayNum());
                        tv_needpaynum.setVisibility(View.VISIBLE);
                    }else{
                        tv_needpaynum.setVisibility(View.GONE);
                    }
                    if (info.getSendNum()!=0){
                        tv_pendingdeliverynum.setText(""+info.getSendNum());
                        tv_pendingdeliverynum.setVisibility(View.VISIBLE);
                    }else{
                        tv_pendingdeliverynum.setVisibility(View.GONE);
                    }
                    if (info.getTakeNum()!=0){
                        tv_needtobereceivednum.setText(""+info.getTakeNum());
                        tv_needtobereceivednum.setVisibility(View.VISIBLE);
                    }else{
                        tv_needtobereceivednum.setVisibility(View.GONE);
                    }
                    if (info.getEvaluateNum()!=0){
                        tv_needtobeevaluatednum.setText(""+info.getEvaluateNum());
                        tv_needtobeevaluatednum.setVisibility(View.VISIBLE);
                    }else{
                        tv_needtobeevaluatednum.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Passed to each platform share started from the share board; every callback is empty, so
     * success, failure and cancel all end with no message to the user.
     */
    UMShareListener shareListener= new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * No work is done when the tab is hidden; pending network callbacks may still update the views
     * afterward.
     */
    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only to the profile screen's request code with RESULT_OK and non-null data; the
        // new values are read from preferences rather than from the returned Intent.
        if (requestCode==123&&resultCode== Activity.RESULT_OK&&data!=null){
            String nickname = SPUtils.getString("nickname");
            String headurl = SPUtils.getString("headurl");
            tv_nickname.setText(""+nickname);
            sdv_head.setImageURI(Uri.parse(headurl));
        }

        // Unlike the profile case, this branch ignores data and needs only the request code and
        // RESULT_OK.
        if (requestCode==1001&&resultCode== Activity.RESULT_OK){
            // Switches the host's tab host to index 1 through the MainActivity reference captured
            // in onAttach.
            mActivity.mTabHost.setCurrentTab(1);
        }
    }

    @Override
    protected void onVisibleToUser() {
        // Re-checks the login state and resends both requests each time the tab becomes visible,
        // so the counters and profile reflect changes made on other screens.
        handleIsLogin();
        iv_message.setImageResource(R.mipmap.res_erji);
    }
}
