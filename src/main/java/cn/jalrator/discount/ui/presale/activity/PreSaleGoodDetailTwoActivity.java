/*
 * Shows one presale product and lets the user pick a spec and go on to order it. onCreate starts
 * three requests, for the product detail, its spec groups and a list of barrage messages. The
 * detail reply fills the page and caches the payment mode and price. The spec popup collects one
 * value per spec group; once every group has a value it fetches that combination's price and
 * stock, and confirming builds the goodsInfo and ordergoodsInfo JSON strings that the order
 * screens receive. The payment mode decides which order screen opens, always with request code 3,
 * and a RESULT_OK reply closes this page. A repeating runnable on the shared handler shows barrage
 * toasts every three seconds until onDestroy removes it.
 */
package cn.jalrator.discount.ui.presale.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrator.discount.ChatActivity;
import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ChoiceSpcePrice;
import cn.jalrator.discount.bean.ChoiceSpecInfo;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.ConsBean;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.bean.RecruitersInfo;
import cn.jalrator.discount.bean.SpecValueListBean;
import cn.jalrator.discount.myinterface.FrescoImageLoader;
import cn.jalrator.discount.myinterface.OnSelectedListener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.previewphoto.PhotoPreviewActivity;
import cn.jalrator.discount.previewphoto.PrePhotoInfo;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.mine.defray.WinningListActvity;
import cn.jalrator.discount.ui.mine.defray.WinningListAdapter;
import cn.jalrator.discount.ui.partner.activity.PartnerApplyActivity;
import cn.jalrator.discount.ui.partner.activity.RecruitersDetailsActivity;
import cn.jalrator.discount.utils.PriceUtils;
import cn.jalrator.discount.utils.PtrLocalDisplay;
import cn.jalrator.discount.utils.StatusBarUtil;
import cn.jalrator.discount.view.BottomContentView;
import cn.jalrator.discount.view.DragScrollDetailsLayout;
import cn.jalrator.discount.view.HorizontalProgressBarWithNumber;
import cn.jalrator.discount.view.RatingBar;
import cn.jalrator.discount.view.SFPopupWindow;
import cn.jalrator.discount.view.ShoppingSelectView;
import cn.jalrator.discount.view.ToastView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.view.AddSubView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.functions.Action1;

/**
 * Most click handling goes through onClick below, keyed on view id. The popup's own views, the
 * banner, the "see more" link and the drag layout have their own listeners.
 */
public class PreSaleGoodDetailTwoActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout fl_empty;

    private Banner bannerLayout;//轮播图
    private TextView tv_earnest;
    private TextView tv_priceunit;//单位
    private TextView tv_premoney_word;//总价
    private TextView tv_price;
    private TextView tv_goodname;//产品名称
    private HorizontalProgressBarWithNumber mProgressBarWithNumber;
    private TextView tv_hadprescalenum;//已售
    private TextView tv_allprescalenum;//总售

    private TextView tv_win;
    private TextView tv_title;
    private TextView tv_ren;//人
    private TextView emptyView;
    private SimpleDraweeView sdv_shoplogo;
    private TextView tv_shopname;//店铺名称
    private TextView tv_location_city;//店铺地址
    private TextView tv_score;//店铺评分
    private RatingBar ratingBar;
    private TextView tv_gotoshophouse;//去店铺
    private TextView tv_prelosttime;//预购时间
    private LinearLayout ly_yifen;//跳转一分钱到手
    private ImageView iv_collection;

    private TextView tv_customerservice;

    private LinearLayout ly_choicegoodspec;//规格选择
    private TextView tv_shophouse;//店铺
    private TextView tv_gotopre;//去预定

    private WebView webview;
    private RecyclerView rlListYfq;
    private LinearLayout llListYfq;
    private TextView tvCkgd;

    private ImageView iv_back_round;
    private ImageView iv_partner_round;
    private ImageView iv_share_round;

    private DragScrollDetailsLayout drag_layout;
    private RelativeLayout rlBarTitle;

    private RxPermissions mRxPermissions;

    private View view_popClassify;
    private ImageView iv_back;

    private SimpleDraweeView sdv_goodimage;//图片
    private ShoppingSelectView sv_choicespec;
    private TextView tv_preprice;//预购金额
    private TextView tv_spcenotice;
    private TextView tv_sure;
    private TextView tv_preword;
    private TextView tvSellPrice;//总价
    /**
     * Starts as an empty bean so click handlers have something to read. It is replaced only when
     * getGoodDetail gets a non-null reply.
     */
    private PreSaleGoods mPreSaleGoods;
    /**
     * First set from the product's price when the detail arrives, then replaced by the chosen
     * spec's price in saveChoiceSpec. It is passed on only to the payment 2 and payment 3 order
     * screens.
     */
    private double price;//暂时只有总定价支付的使用

    private View v_poplocation;
    /**
     * Spec groups from getGoodsSpec. saveChoiceSpec treats the selection as complete only when the
     * number of chosen groups equals this list's size.
     */
    private ArrayList<ChoiceSpecInfo> mData;
    /**
     * Maps a spec group name to its chosen value. Picking again in the same group replaces the
     * earlier value, so there is at most one entry per group name. Because it is a HashMap, the
     * iteration order used to build groups and specification is not the order of the picks.
     */
    private HashMap<String, SpecValueListBean> checkedSpce = new HashMap<>();
    private SFPopupWindow popWindowClassify;
    private String goodsID;//商品id
    private String shopID;//店铺ID
    /**
     * Stays empty until the popup's confirm button succeeds. The order button uses this emptiness
     * to decide whether to open the popup first.
     */
    private String goodsInfo;//选择的商品的规格单位 返回的商品规格json
    private String ordergoodsInfo;//订单商品规格 返回的商品规格info
    /**
     * Read from the launching intent. When true, a successful collect or uncollect returns
     * RESULT_OK and closes the page.
     */
    private boolean isneedfinish = false;
    private AddSubView addview_num;//加减号
    /**
     * Cleared on every spec pick and set again only when the price request for a full selection
     * succeeds. The confirm button refuses to proceed while it is empty, so a stale group id
     * cannot be ordered.
     */
    private String specGroupID;//规格ID
    private String imgurl;
    /**
     * Holds text, not a number. It starts as the product's earnest and is later replaced by the
     * spec's sell price. It is shown in the popup and sent as goodsPrice in ordergoodsInfo.
     */
    private String earnest;//预定金
    /**
     * Payment mode from the detail. Values 1, 2 and 3 each select a different order screen and
     * price layout; other values open no order screen.
     */
    private int payment;
    private String groups;//所选规格ID，逗号分隔
    private String specificationWord;//选中的规格-中文
    private String specification;//规格单位
    private TextView tv_showspec;
    /**
     * Preview photos built from the comma-separated image list. A banner click opens the preview
     * only when this list is not empty.
     */
    List<PrePhotoInfo> mList = new ArrayList<>();
    /**
     * Price and stock of the current spec combination. The confirm button compares the chosen
     * quantity against its getNum.
     */
    private ChoiceSpcePrice choiceTempSpcePrice;//当前所选规格价格信息
    /**
     * Defaults to an empty string when the intent carries no partnerID, so it can be put into the
     * JSON and extras without a null check.
     */
    private String partnerID = ""; //推广人id
    /**
     * 弹幕请求数据集合
     **/
    public ConsBean consBeans;

    /**
     * Created while the activity is constructed on the main thread, so runnable posts run there
     * and can touch views.
     */
    public Handler handler = new Handler();

    /**
     * Queue of barrage messages still to show. The runnable takes and removes the head on each
     * tick.
     */
    public List<ConsBean.listBean> consListBean = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_sale_good_detail_two);
        // A colour of 0 makes the status bar fully transparent. The content is laid out behind it
        // so the banner reaches the top edge.
        setImgTransparent(this, 0);
        StatusBarUtil.StatusBarLightMode(this, true);
        mPreSaleGoods = new PreSaleGoods();
        mData = new ArrayList<>();
        // Without extras, goodsID stays null and the requests below are sent with it as is.
        if (getIntent() != null && getIntent().getExtras() != null) {
            goodsID = getIntent().getExtras().getString("goodsID");
            isneedfinish = getIntent().getExtras().getBoolean("isneedfinish", false);
            if (getIntent().getExtras().getString("partnerID") != null) {
                partnerID = getIntent().getExtras().getString("partnerID");
            }
        }
        tv_customerservice = bind(R.id.tv_customerservice);
        v_poplocation = bind(R.id.v_poplocation);//popwindow 弹出 依赖
        tv_title = bind(R.id.tv_title);

        fl_empty = bind(R.id.fl_empty);
        emptyView = bind(R.id.emptyView);
        rlBarTitle = bind(R.id.rlBarTitle);
        tv_shophouse = bind(R.id.tv_shophouse);
        tv_gotopre = bind(R.id.tv_gotopre);
        webview = bind(R.id.webview);
        iv_back_round = bind(R.id.iv_back_round);
        iv_partner_round = bind(R.id.iv_partner_round);
        iv_share_round = bind(R.id.iv_share_round);
        drag_layout = bind(R.id.drag_layout);
        bannerLayout = bind(R.id.banner);
        tv_earnest = bind(R.id.tv_earnest);
        tv_priceunit = bind(R.id.tv_priceunit);
        tv_premoney_word = bind(R.id.tv_premoney_word);
        tv_price = bind(R.id.tv_price);
        tv_goodname = bind(R.id.tv_goodname);
        mProgressBarWithNumber = bind(R.id.mProgressBarWithNumber);
        tv_hadprescalenum = bind(R.id.tv_hadprescalenum);
        tv_allprescalenum = bind(R.id.tv_allprescalenum);
        ly_choicegoodspec = bind(R.id.ly_choicegoodspec);
        tv_ren = bind(R.id.tv_ren);
        tv_win = bind(R.id.tv_win);
        sdv_shoplogo = bind(R.id.sdv_shoplogo);
        tv_shopname = bind(R.id.tv_shopname);
        tv_location_city = bind(R.id.tv_location_city);
        tv_score = bind(R.id.tv_score);
        ratingBar = bind(R.id.ratingBar);
        tv_gotoshophouse = bind(R.id.tv_gotoshophouse);
        tv_prelosttime = bind(R.id.tv_prelosttime);
        ly_yifen = bind(R.id.ly_yifen);
        iv_collection = bind(R.id.iv_collection);
        tv_showspec = bind(R.id.tv_showspec);


        llListYfq = (LinearLayout) findViewById(R.id.llListYfq);
        rlListYfq = (RecyclerView) findViewById(R.id.rlListYfq);
        tvCkgd = (TextView) findViewById(R.id.tvCkgd);
        tv_gotoshophouse.setOnClickListener(this);
        fl_empty.setOnClickListener(this);
        tv_shophouse.setOnClickListener(this);
        tv_gotopre.setOnClickListener(this);
        iv_back_round.setOnClickListener(this);
        iv_partner_round.setOnClickListener(this);
        iv_share_round.setOnClickListener(this);

        ly_choicegoodspec.setOnClickListener(this);
        ly_yifen.setOnClickListener(this);
        iv_collection.setOnClickListener(this);
        tv_customerservice.setOnClickListener(this);

        // Setting the banner height to the device width makes the banner square.
        bannerLayout.getLayoutParams().height = DensityUtil.getDeviceWidth(this);
        //自动轮播
        bannerLayout.isAutoPlay(true);
        //设置轮播时间
        bannerLayout.setDelayTime(2000);
        bannerLayout.setImageLoader(new FrescoImageLoader());
        bannerLayout.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (mList.size() == 0) {
                    return;
                }
                ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).put("extra_photos", (Serializable) mList).put("extra_current_item", position).go(PhotoPreviewActivity.class).start();
            }
        });
        mRxPermissions = new RxPermissions(this);
        // The three requests run independently, and their replies can come back in any order.
        // getSpceData(false) only preloads the spec groups so the popup can open at once later.
        showDialog();
        getGoodDetail();
        getSpceData(false);//初始化选择规格信息 不跳转
        getBarrage();
        // When the user drags down to the detail half, the bar turns white with a title and dark
        // icons. A colour of -1 is opaque white as an ARGB int. Dragging back restores the
        // transparent bar and the round icons.
        drag_layout.setOnSlideDetailsListener(new DragScrollDetailsLayout.OnSlideFinishListener() {
            @Override
            public void onStatueChanged(DragScrollDetailsLayout.CurrentTargetIndex currentIndex) {
                if (currentIndex == DragScrollDetailsLayout.CurrentTargetIndex.DOWNSTAIRS) {
                    tv_title.setVisibility(View.VISIBLE);
                    rlBarTitle.setBackgroundResource(R.color.white);
                    setImgTransparent(PreSaleGoodDetailTwoActivity.this, -1);
                    StatusBarUtil.StatusBarLightMode(PreSaleGoodDetailTwoActivity.this, true);
                    iv_back_round.setImageResource(R.mipmap.ic_back_round_normal);
                    iv_partner_round.setImageResource(R.mipmap.ic_partner_round_normal);
                    iv_share_round.setImageResource(R.mipmap.ic_share_round_normal);
                } else {
                    tv_title.setVisibility(View.GONE);
                    rlBarTitle.setBackgroundResource(R.color.transparent);
                    setImgTransparent(PreSaleGoodDetailTwoActivity.this, 0);
                    StatusBarUtil.StatusBarLightMode(PreSaleGoodDetailTwoActivity.this, true);
                    iv_back_round.setImageResource(R.mipmap.ic_back_round);
                    iv_partner_round.setImageResource(R.mipmap.ic_partner_round);
                    iv_share_round.setImageResource(R.mipmap.ic_share_round);
                }
            }
        });
        // Gives the confirm button's stock check a non-null object even before any price has been
        // fetched.
        choiceTempSpcePrice = new ChoiceSpcePrice();
        tvCkgd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).go(WinningListActvity.class).put("goodsID", goodsID).start();
            }
        });
        // Copies the bar's current params and adds a top margin from PtrLocalDisplay.getPixelSize.
        // The layout set by setImgTransparent starts under the status bar, so the bar needs this
        // offset.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                rlBarTitle.getLayoutParams()); //取rlBarTitle当前的布局参数
        lp.setMargins(0, PtrLocalDisplay.getPixelSize(this), 0, 0);
        rlBarTitle.setLayoutParams(lp);
    }

    /**
     * Renders the product's HTML description with a null base URL. JavaScript and DOM storage are
     * enabled for that content.
     */
    private void initWebview(final String content) {

        // 初始化设置
        WebSettings webSettings = webview.getSettings();
        // 设置允许JS弹窗
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 保证webview中出现的中文都样式正常
        webSettings.setDefaultTextEncodingName("utf-8");
        // 缓存
        webSettings.setDomStorageEnabled(true);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps every tapped link inside this WebView instead of handing it
                // to another app. An empty URL is ignored, but it is still consumed.
                if (!TextUtils.isEmpty(url)) {
                    webview.loadUrl(url);
                }
                return true;
            }
        });
        // A null description is replaced by an empty string, so the WebView shows a blank page
        // rather than being given null.
        String webData = content == null ? "" : content;

        webview.loadDataWithBaseURL(null, webData, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_choicegoodspec://选择规格
                // Only presell state 2 allows choosing a spec or ordering. bindDataOnView greys
                // the order button for every other state.
                if (mPreSaleGoods.getPresellState() != 2) {
                    return;
                }
                jumpToChoiceSpec();
                break;
            case R.id.fl_empty://
                // fl_empty is shown only after a failed or empty detail load, so tapping it
                // retries just the detail request.
                showDialog("重新加载中...");
                getGoodDetail();
                break;
            case R.id.tv_gotoshophouse:
                //跳转到店铺
                ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).put("shopID", mPreSaleGoods.getShopID() + "").go(PreSaleShopActivity.class).start();
                break;
            case R.id.iv_back_round:
                finish();
                break;
            case R.id.iv_partner_round:
                partnerHandle();
                break;
            case R.id.iv_share_round:
                // The share board lists four platforms. Picking one starts a second ShareAction
                // for that platform, whose result goes to shareListener.
                UMWeb web = new UMWeb(mPreSaleGoods.getShareUrl());

                UMImage image;
                if (TextUtils.isEmpty(mPreSaleGoods.getShareImgUrl())) {
                    image = new UMImage(getApplicationContext(), R.mipmap.ic_icon_king);
                }else {
                    image = new UMImage(getApplicationContext(), mPreSaleGoods.getShareImgUrl());
                }

                web.setTitle(mPreSaleGoods.getShareTitle());//标题
                web.setThumb(image);
                web.setDescription(mPreSaleGoods.getShareContent());//描述
                new ShareAction(PreSaleGoodDetailTwoActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.QQ,
                                SHARE_MEDIA.SINA).setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        new ShareAction(PreSaleGoodDetailTwoActivity.this).withMedia(web)
                                .setPlatform(share_media)//传入平台
                                .setCallback(shareListener)//回调监听器
                                .share();
                    }
                })
                        .open();
                break;
            case R.id.tv_shophouse://店铺

                ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).put("shopID", mPreSaleGoods.getShopID() + "").go(PreSaleShopActivity.class).start();

                break;
            // The order button first requires state 2, then a confirmed spec, then a logged-in
            // user. Each missing step sends the user to the popup or the login screen instead.
            case R.id.tv_gotopre:
                if (mPreSaleGoods.getPresellState() != 2) {
                    return;
                }
                if (TextUtils.isEmpty(goodsInfo)) {
                    // Opens the popup in confirm mode, so that after the spec is chosen,
                    // confirming goes straight on to the order screen.
                    showClassiftyPopupWindow(v_poplocation, true);
                    return;
                }
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).go(LoginActivity.class).start();
                    return;
                }
                // Payment 3 and payment 2 also pass the cached price; payment 1 passes only the
                // JSON strings and the rule. All three use request code 3, which onActivityResult
                // handles.
                switch (payment) {

                    case 3:
                        ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).put("goodsInfo", goodsInfo).put("price", price).put("ordergoodsInfo", ordergoodsInfo).put("rule", mPreSaleGoods.getRule()).put("partnerID", partnerID).go(SurePreOrderOnlinPayctivity.class).startForResult(3);
                        break;
                    case 2://线下支付
                        ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).put("goodsInfo", goodsInfo).put("price", price).put("ordergoodsInfo", ordergoodsInfo).put("rule", mPreSaleGoods.getRule()).put("partnerID", partnerID).go(SurePreOrderBelowlinPayctivity.class).startForResult(3);
                        break;
                    case 1:
                        ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).put("goodsInfo", goodsInfo).put("ordergoodsInfo", ordergoodsInfo).put("rule", mPreSaleGoods.getRule()).put("partnerID", partnerID).go(SurePreOrderActivity.class).startForResult(3);
                        break;
                    default:
                        break;

                }
                break;
            case R.id.tv_customerservice:
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).go(LoginActivity.class).start();
                    return;
                }
                // RxPermissions emits a single combined result for the whole request. Chat opens
                // only if every listed permission is granted; otherwise a toast asks the user to
                // enable them in settings.
                mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).go(ChatActivity.class).put("chatType", 1).put("userId", mPreSaleGoods.getUserCode() + "").start();
                                } else {
                                    Toast.makeText(PreSaleGoodDetailTwoActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                break;
            case R.id.ly_yifen:
                BottomContentView bv = new BottomContentView(this);
                bv.setList("一分钱到手", mPreSaleGoods.getFen());
                bv.show();
                break;
            case R.id.iv_collection:
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).go(LoginActivity.class).start();
                    return;
                }
                // An isCollect of "1" means the product is already collected, so the tap sends
                // type "2" to remove it. Any other value sends "1" to add it.
                if ("1".equals(mPreSaleGoods.getIsCollect())) {
                    //取消收藏
                    collectShop("2");
                } else {

                    //收藏
                    collectShop("1");
                }
                break;
        }
    }

    /**
     * The flow depends on the cached isPartner flag. 2 means a partner, whose link to this shop is
     * checked on the server; 1 opens the partner application; 3 shows an under-review toast. Other
     * values do nothing after the login check.
     */
    private void partnerHandle() {
        if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
            ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).go(LoginActivity.class).start();
            return;
        }
        int isPartner = SPUtils.getInt("isPartner");
        if (2 == isPartner) {
            final int partnerID = SPUtils.getInt("partnerID");
            showDialog("检测中...");

            HttpManager.isShopPartner(partnerID + "", mPreSaleGoods.getShopID() + "").subscribe(new ResultDataSubscriber<RecruitersInfo>(this) {
                @Override
                public void onSuccess(String message, RecruitersInfo info) {
                    // A partner not yet tied to this shop, meaning any value other than 2, sees
                    // the recruiter details. A partner already tied to it is taken to the shop
                    // page with their partnerID.
                    if (info.getIsShopPartner() != 2) {
                        ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).put("partnerID", partnerID).put("RecruitersInfo", info).go(RecruitersDetailsActivity.class).start();
                    } else {
                        ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).put("partnerID", partnerID).put("shopID", mPreSaleGoods.getShopID() + "").go(PreSaleShopActivity.class).start();
                    }
                }
            });
        } else if (1 == isPartner) {
            //跳转成为合伙人
            ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).go(PartnerApplyActivity.class).start();
        } else if (3 == isPartner) {
            showToast("您的合伙人信息正在审核中！请耐心等待");
        }
    }

    /**
     * Only onResult acts. The other callbacks are empty, so errors and cancels are silently
     * ignored.
     */
    UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only partners have shares recorded. The platform becomes share type 1, 2, 4 or 5 for
            // WeChat, Moments, QQ and Sina, and any other platform keeps the default "1".
            if (SPUtils.getInt("isPartner") == 2) {
                String sharenum = "1";
                if (platform == SHARE_MEDIA.WEIXIN) {
                    sharenum = "1";
                }
                if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    sharenum = "2";
                }
                if (platform == SHARE_MEDIA.QQ) {
                    sharenum = "4";
                }
                if (platform == SHARE_MEDIA.SINA) {
                    sharenum = "5";
                }
                saveShareGoods(goodsID, sharenum, SPUtils.getInt("partnerID") + "");
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    /**
     * Type "1" collects and type "2" uncollects. On success the icon and the local isCollect flag
     * are updated so that the next tap toggles the other way.
     */
    private void collectShop(final String type) {
        showDialog("收藏中...");

        HttpManager.collectGoods(SPUtils.getString("userid"), mPreSaleGoods.getId() + "", type).subscribe(new ResultDataSubscriber<CommResultData>(PreSaleGoodDetailTwoActivity.this) {
            @Override
            public void onSuccess(String message, CommResultData data) {
                if ("1".equals(type)) {
                    iv_collection.setImageResource(R.mipmap.ic_collection_true);
                    mPreSaleGoods.setIsCollect("1");
                    showToast("收藏成功");
                } else if ("2".equals(type)) {
                    iv_collection.setImageResource(R.mipmap.ic_collection_false);
                    mPreSaleGoods.setIsCollect("0");
                    showToast("取消成功");
                }
                // When the caller asked for it, the page closes after any successful collect
                // change so the caller can refresh its list.
                if (isneedfinish) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });


    }

    /**
     * Fills the main page from the detail. It runs once per successful getGoodDetail.
     */
    private void bindDataOnView(PreSaleGoods data) {
        Log.e("data-PreSaleGoods-->", data.toString() + "");
        // The image list is comma-separated, so "a.jpg,b.jpg" gives two banner pages and two
        // preview photos. An empty list still gives the banner one blank page.
        if (!TextUtils.isEmpty(data.getImgList())) {
            String[] imgs = data.getImgList().split(",");
            List<String> list = new ArrayList<>();
            Log.e("imgs--->length", imgs.length + "");
            for (int i = 0; i < imgs.length; i++) {
                list.add(imgs[i]);
                mList.add(new PrePhotoInfo(imgs[i]));
            }
            bannerLayout.update(list);
        } else {
            List<String> list = new ArrayList<>();
            list.add("");
            bannerLayout.update(list);
        }

        // In every payment mode, earnest below 10000 is shown in yuan. From 10000 up it is divided
        // by 10000 and shown with 万, so 25000 is shown as 2.5 万 before formatting. Mode 1 shows
        // only the presale label; modes 2 and 3 also show the total price. Other modes leave these
        // views as laid out.
        switch (data.getPayment()) {
            case 1:
                if (data.getEarnest() < 10000) {
                    tv_earnest.setText(PriceUtils.handlePriceEight(data.getEarnest()) + "");
                    tv_priceunit.setText("元");
                } else {
                    tv_earnest.setText(PriceUtils.handlePriceEight(data.getEarnest() / 10000.0) + "");
                    tv_priceunit.setText("万");
                }
                tv_premoney_word.setVisibility(View.GONE);
                tv_price.setText("预售价");
                break;
            case 2:
                //支付用定金，线下支付
                if (data.getEarnest() < 10000) {

                    tv_earnest.setText(PriceUtils.handlePriceEight(data.getEarnest()) + "");
                    tv_priceunit.setText("元");
                } else {
                    tv_earnest.setText(PriceUtils.handlePriceEight(data.getEarnest() / 10000.0) + "");
                    tv_priceunit.setText("万");
                }
                tv_premoney_word.setVisibility(View.VISIBLE);
                tv_price.setText("总价：" + PriceUtils.handlePrice(data.getPrice()));

                break;
            case 3:
                //定金在线支付，总价线下支付
                if (data.getEarnest() < 10000) {

                    tv_earnest.setText(PriceUtils.handlePriceEight(data.getEarnest()) + "");
                    tv_priceunit.setText("元");
                } else {
                    tv_earnest.setText(PriceUtils.handlePriceEight(data.getEarnest() / 10000.0) + "");
                    tv_priceunit.setText("万");
                }

                tv_premoney_word.setVisibility(View.VISIBLE);
                tv_price.setText("总价：" + PriceUtils.handlePrice(data.getPrice()));
                break;
        }


        tv_goodname.setText(data.getName() + "");
        // Sold equals total minus surplus. Progress uses integer percent, so a total of 40 with a
        // surplus of 10 gives 30 sold and 75. A total of 0 skips the division and shows 0.
        int sellNum = data.getNum() - data.getSurplus();
        int progress;
        if (data.getNum() == 0) {
            mProgressBarWithNumber.setProgress(0);
        } else {
            progress = (100 * sellNum) / data.getNum();
            mProgressBarWithNumber.setProgress(progress);

        }
        tv_hadprescalenum.setText(sellNum + "");
        tv_allprescalenum.setText(data.getNum() + "");
        tv_ren.setText(data.getRen() + "");
        // The winners block is shown only when the list has entries. The "see more" link appears
        // only when exactly three winners came back.
        if (data.getWinningList().size() != 0) {
            llListYfq.setVisibility(View.VISIBLE);
            WinningListAdapter adapter = new WinningListAdapter(data.getWinningList(), R.layout.item_winning_list);
            rlListYfq.setLayoutManager(new LinearLayoutManager(this));
            rlListYfq.setAdapter(adapter);
            if (data.getWinningList().size() == 3) {
                tvCkgd.setVisibility(View.VISIBLE);
            }
        } else
            llListYfq.setVisibility(View.GONE);


        sdv_shoplogo.setImageURI(data.getLogo());
        tv_shopname.setText(data.getShopName() + "");
        tv_location_city.setText(data.getPlace() + "");//地址
        tv_score.setText("店铺评分：" + data.getShopGrade());
        ratingBar.setClickable(false);
        // The shop grade is halved for the star bar, so a grade of 9 shows 4.5 stars.
        ratingBar.setStar(data.getShopGrade() / 2f);
        tv_prelosttime.setText(data.getPresellDesc());
        if ("1".equals(data.getIsCollect())) {
            iv_collection.setImageResource(R.mipmap.ic_collection_true);
        } else {
            iv_collection.setImageResource(R.mipmap.ic_collection_false);
        }
        // mPreSaleGoods was set to this same data just before this call, so the description comes
        // from the fresh reply.
        initWebview(mPreSaleGoods.getInfo());


        // Any state other than 2 greys the button. State 1 shows the booking text and every other
        // state shows sold out, while onClick blocks the action in both cases.
        if (mPreSaleGoods.getPresellState() != 2) {
            tv_gotopre.setBackgroundResource(R.color.list_itease_secondary_color);
            if (mPreSaleGoods.getPresellState() == 1) {
                tv_gotopre.setText("去预定");
            } else {
                tv_gotopre.setText("已售罄");
            }
        }

    }

    /**
     * If the spec groups are not loaded yet, they are fetched with isJump true so the popup opens
     * when they arrive. Otherwise the popup opens at once, in confirm mode only if a spec was
     * already confirmed.
     */
    public void jumpToChoiceSpec() {
        if (mData == null || mData.size() == 0) {
            //还没得到规格
            showDialog("获取中...");
            getSpceData(true);
            return;
        }
        showClassiftyPopupWindow(v_poplocation, !TextUtils.isEmpty(goodsInfo));
    }


    /**
     * A null or empty reply leaves mData unchanged and opens no popup. A later spec tap will then
     * try to fetch it again.
     */
    private void getSpceData(final boolean isJump) {
        HttpManager.getGoodsSpec(SPUtils.getString("userid"), goodsID + "").subscribe(new ResultDataSubscriber<List<ChoiceSpecInfo>>(this) {
            @Override
            public void onSuccess(String message, List<ChoiceSpecInfo> data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                mData.clear();
                mData.addAll(data);
                if (isJump) {
                    showClassiftyPopupWindow(v_poplocation, false);
                }
            }
        });
    }

    /*获取商品详情*/
    private void getGoodDetail() {
        // Fetches the detail for the current user and goodsID. It is called from onCreate and
        // again by each retry tap on fl_empty.
        HttpManager.getPresellInfo(SPUtils.getString("userid"), goodsID).subscribe(new ResultDataSubscriber<PreSaleGoods>(PreSaleGoodDetailTwoActivity.this) {
            @Override
            public void onSuccess(String message, PreSaleGoods data) {

                if (data != null) {
                    mPreSaleGoods = data;
                    // Divide value 2 shows the partner button. It is never hidden again here.
                    if (2 == mPreSaleGoods.getDivide()) {
                        iv_partner_round.setVisibility(View.VISIBLE);
                    }
                }
                // A null reply shows the retry view and stops here, so payment and price keep
                // their previous values.
                if (data == null) {
                    fl_empty.setVisibility(View.VISIBLE);
                    emptyView.setText("数据加载失败，点击重新加载");
                    return;
                }
                // Payment mode and price are cached here for the order flow; a chosen spec's price replaces it.
                payment = data.getPayment();
                price = data.getPrice();
                bindDataOnView(mPreSaleGoods);
                fl_empty.setVisibility(View.GONE);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // A request error shows the same retry view as an empty reply.
                fl_empty.setVisibility(View.VISIBLE);
                emptyView.setText("数据加载失败，点击重新加载");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return matters. Request code 3 comes from every order screen launch,
        // so a finished order also closes this detail page.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 3:
                finish();
                break;
        }
    }

    //弹出规格选择popupwindow
    private void showClassiftyPopupWindow(View parent, boolean isJump) {
        if (popWindowClassify == null) {
            view_popClassify = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popu_choicespce, null);

            iv_back = (ImageView) view_popClassify.findViewById(R.id.iv_back);
            sdv_goodimage = (SimpleDraweeView) view_popClassify.findViewById(R.id.sdv_goodimage);
            sv_choicespec = (ShoppingSelectView) view_popClassify.findViewById(R.id.sv_choicespec);

            tv_preprice = (TextView) view_popClassify.findViewById(R.id.tv_preprice);
            tv_spcenotice = (TextView) view_popClassify.findViewById(R.id.tv_spcenotice);
            tv_sure = (TextView) view_popClassify.findViewById(R.id.tv_sure);
            addview_num = (AddSubView) view_popClassify.findViewById(R.id.addview_num);
            tv_preword = (TextView) view_popClassify.findViewById(R.id.tv_preword);
            tvSellPrice = (TextView) view_popClassify.findViewById(R.id.tvSellPrice);

            popWindowClassify = new SFPopupWindow(view_popClassify, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Tapping the popup area with id layout2 closes the popup, just like the back arrow.
            view_popClassify.findViewById(R.id.layout2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWindowClassify != null) {
                        popWindowClassify.dismiss();
                    }
                }
            });
            shopID = mPreSaleGoods.getShopID() + "";
            imgurl = mPreSaleGoods.getImgUrl() + "";
            earnest = mPreSaleGoods.getEarnest() + "";
            // Payment 1 relabels the popup price as the presale price. Other modes keep the label
            // from the layout.
            if (1 == payment) {
                //预售价
                tv_preword.setText("预售价");
            }
            // Resets the spec price object when the popup is built, so a stale price cannot pass
            // the stock check.
            choiceTempSpcePrice = new ChoiceSpcePrice();
            tv_preprice.setText("¥" + earnest);
            sdv_goodimage.setImageURI(Uri.parse(imgurl + ""));
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWindowClassify != null) {
                        popWindowClassify.dismiss();
                    }
                }
            });

            sv_choicespec.setOnSelectedListener(new OnSelectedListener() {
                @Override
                public void onSelected(String specName, SpecValueListBean newItem) {
                    saveChoiceSpec(specName, newItem);
                }
            });
            sv_choicespec.setData(mData);

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // specGroupID exists only after a full selection has been priced, so this
                    // check also catches incomplete selections and a price request still in
                    // flight.
                    if (TextUtils.isEmpty(specGroupID)) {
                        showToast("请先选择规格");
                        return;
                    }
                    if (addview_num.getNumber() > choiceTempSpcePrice.getNum()) {
                        showToast("库存不足，请减少商品数量！");
                        return;
                    }

                    // goodsInfo is a one-element array such as
                    // [{"goodsID":"7","specGroupID":"12","goodsNum":"2","partnerID":""}].
                    // ordergoodsInfo adds the shop, the comma-separated value ids, earnest as
                    // goodsPrice, and the value names.
                    JsonArray jsonArr = new JsonArray();
                    JsonObject jsonObj = new JsonObject();
                    jsonObj.addProperty("goodsID", goodsID + "");
                    jsonObj.addProperty("specGroupID", specGroupID + "");
                    jsonObj.addProperty("goodsNum", addview_num.getNumber() + "");
                    jsonObj.addProperty("partnerID",partnerID);
                    jsonArr.add(jsonObj);
                    Log.e("goodsInfo", jsonArr.toString() + "");
                    //订单信息
                    JsonArray listOrder = new JsonArray();
                    JsonObject jsonObjOrder = new JsonObject();
                    jsonObjOrder.addProperty("goodsID", goodsID + "");
                    jsonObjOrder.addProperty("shopID", shopID + "");
                    jsonObjOrder.addProperty("groups", groups + "");
                    jsonObjOrder.addProperty("goodsPrice", earnest + "");
                    jsonObjOrder.addProperty("specification", specification + "");
                    jsonObjOrder.addProperty("goodsNum", addview_num.getNumber() + "");
                    jsonObjOrder.addProperty("partnerID",partnerID);
                    listOrder.add(jsonObjOrder);
                    Log.e("ordergoodsInfo", listOrder.toString() + "");
                    //确定规格
                    goodsInfo = jsonArr.toString();
                    ordergoodsInfo = listOrder.toString();
                    // Copies the popup's chosen-values text to the main page's spec row so the
                    // page shows what was confirmed.
                    specificationWord = tv_spcenotice.getText().toString() + "";//规格类名 - 中文
                    tv_showspec.setText(specificationWord + "");//设置商品的选择的商品的 规格-中文 界面
                    if (popWindowClassify != null) {
                        popWindowClassify.dismiss();
                    }

                    // The choice is saved either way. The button text set by the caller decides
                    // whether confirming also continues to the order screen, which happens only
                    // when the text is "确定".
                    if (!("确定").equals(tv_sure.getText().toString())) {
                        return;
                    }
                    if (TextUtils.isEmpty(goodsInfo)) {
                        return;
                    }
                    if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                        ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).go(LoginActivity.class).start();
                        return;
                    }
                    switch (payment) {
                        case 3:
                            ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).put("goodsInfo", goodsInfo).put("price", price).put("ordergoodsInfo", ordergoodsInfo).put("rule", mPreSaleGoods.getRule()).put("partnerID", partnerID).go(SurePreOrderOnlinPayctivity.class).startForResult(3);
                            break;
                        case 2://线下支付
                            ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).put("goodsInfo", goodsInfo).put("price", price).put("ordergoodsInfo", ordergoodsInfo).put("rule", mPreSaleGoods.getRule()).put("partnerID", partnerID).go(SurePreOrderBelowlinPayctivity.class).startForResult(3);

                            break;
                        case 1:
                            ActivityUtil.create(PreSaleGoodDetailTwoActivity.this).put("goodsInfo", goodsInfo).put("ordergoodsInfo", ordergoodsInfo).put("rule", mPreSaleGoods.getRule()).put("partnerID", partnerID).go(SurePreOrderActivity.class).startForResult(3);
                            break;
                    }


                }
            });

        }
        // The button text is set on every call, because the same popup serves both the save-only
        // mode and the confirm-and-order mode.
        if (isJump) {
            tv_sure.setText("确定");
        } else {
            tv_sure.setText("去预订");
        }
        popWindowClassify.setAnimationStyle(android.R.style.Animation_Toast);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions.
        popWindowClassify.setBackgroundDrawable(new BitmapDrawable());
        popWindowClassify.setFocusable(true);
        popWindowClassify.setOutsideTouchable(true);
        // From API 24 the popup is placed at the window's top-left. Older versions drop it down
        // from the anchor view v_poplocation.
        if (Build.VERSION.SDK_INT >= 24) {
            popWindowClassify.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        } else {
            popWindowClassify.showAsDropDown(parent, 0, 0);
        }
        // 监听window的消失事件
        popWindowClassify.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * Called for each pick in the selector. It rebuilds the selection text from every chosen value
     * and prices the combination once all groups have one.
     */
    private void saveChoiceSpec(String specName, SpecValueListBean newItem) {
        checkedSpce.put(specName, newItem);
        specGroupID = null;
        // 遍历输出map
        List<Map.Entry<String, SpecValueListBean>> infoIds =
                new ArrayList<Map.Entry<String, SpecValueListBean>>(checkedSpce.entrySet());
        StringBuffer buff = new StringBuffer();
        final StringBuffer mTempSpecification = new StringBuffer();
        final StringBuffer mTempGroups = new StringBuffer();
        // For colour 红 with id 5 and size L with id 9, this gives groups "5,9", specification
        // "红,L" and the label 已选："红","L". The order follows the HashMap, not the clicks.
        for (int i = 0; i < infoIds.size(); i++) {
            mTempSpecification.append(infoIds.get(i).getValue().getSpecValue() + ",");
            buff.append("\"" + infoIds.get(i).getValue().getSpecValue() + "\",");
            mTempGroups.append(infoIds.get(i).getValue().getId() + ",");
        }
        // Drops the trailing comma. The map is never empty here because an entry was just put, so
        // the buffers always end with a comma.
        mTempGroups.deleteCharAt(mTempGroups.length() - 1);
        mTempSpecification.deleteCharAt(mTempSpecification.length() - 1);
        tv_spcenotice.setText("已选：" + (TextUtils.isEmpty(buff) ? "" : buff.deleteCharAt(buff.length() - 1).toString()));
        // The price request waits until every spec group has a value. Until then only the label
        // changes and specGroupID stays cleared.
        if (infoIds.size() != mData.size()) {
            //两个长度不一致
            return;
        }
        showDialog();
        // 实时获取商品规格信息
        String partnerID1 = "";
        // Reads partnerID from the intent again instead of the field. It assumes the extras exist,
        // which onCreate only checks for.
        if (getIntent().getExtras().getString("partnerID") != null) {
            partnerID1 = getIntent().getExtras().getString("partnerID");
        }
        HttpManager.getGoodsPrice(goodsID + "", mTempGroups.toString(), partnerID1).
                subscribe(new ResultDataSubscriber<ChoiceSpcePrice>(PreSaleGoodDetailTwoActivity.this) {
                    @Override
                    public void onSuccess(String message, ChoiceSpcePrice data) {
                        choiceTempSpcePrice = data;
                        // The combination's price replaces the cached price for the order screen.
                        // Its sell price becomes the earnest shown in the popup and sent as
                        // goodsPrice.
                        price = Double.parseDouble(data.getPrice());
                        specification = mTempSpecification.toString() + "";
                        //刷新页面数据
                        imgurl = data.getImgUrl() + "";//图片
                        earnest = data.getSellPrice() + "";//预定金
                        specGroupID = data.getSpecGroupID() + "";//用于带入创建订单参数
                        groups = mTempGroups.toString() + "";//所选规格ID，逗号分隔
                        tv_preprice.setText("¥" + earnest);
                        sdv_goodimage.setImageURI(Uri.parse(imgurl + ""));
                        //设置总价格
                        if (1 != payment) {
                            tvSellPrice.setText("总价:¥" + data.getPrice());//总价
                        }
                    }
                });
    }

    /**
     * 弹幕
     **/
    private void getBarrage() {

        HttpManager.getBarrage(goodsID).subscribe(new ResultDataSubscriber<ConsBean>(PreSaleGoodDetailTwoActivity.this) {
            @Override
            public void onSuccess(String message, ConsBean data) {
                consBeans = data;

                for (ConsBean.listBean consbean : data.getList()) {
                    if (consbean.getState() == 1 || consbean.getState() == 15) {
                        consListBean.add(consbean);
                    }
                }
                if (consListBean.size() > 0) {
                    handler.postDelayed(runnable, 1000);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

        });
    }

    /**
     * Each tick shows and removes the head of the queue. When the queue is empty, it is refilled
     * from the saved reply so the messages loop. It always reposts itself after 3000 ms, until
     * onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (consListBean.size() > 0) {
                showToastView(consListBean.get(0));
                consListBean.remove(0);
            } else {
                for (ConsBean.listBean consbean : consBeans.getList()) {
                    if (consbean.getState() == 1 || consbean.getState() == 15) {
                        consListBean.add(consbean);
                    }
                }
                if (consListBean.size() > 0) {
                    showToastView(consListBean.get(0));
                    consListBean.remove(0);
                }
            }

            handler.postDelayed(this, 3000);

        }
    };

    /**
     * 自定义Toast
     **/
    public void showToastView(ConsBean.listBean data) {
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.toast_messges, null);
        SimpleDraweeView headimg = (SimpleDraweeView) toastRoot.findViewById(R.id.sdv_head);
        TextView message = (TextView) toastRoot.findViewById(R.id.tv_message);
        headimg.setImageURI(Uri.parse(data.getHeadUrl()));
        String msg = "";
        if (data.getState() == 1) {
            msg = consBeans.getTemplet1().replace("{name}", data.getName()).replace("{time}", data.getTime());
        } else if (data.getState() == 15) {
            msg = consBeans.getTemplet2().replace("{name}", data.getName()).replace("{time}", data.getTime()).replace("{evaluate}", TextUtils.isEmpty(data.getEvaluate()) ? "" : data.getEvaluate());
        }
        message.setText(msg);
        new ToastView(this, toastRoot, 3000).show();

    }

    /**
     * Sends the share record without handling the response; a failure is only logged. The
     * TreeMap sends the keys in sorted order.
     */
    public void saveShareGoods(String goodsID, String shareType, String partnerID) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("goodsId", goodsID);
        map.put("shareType", shareType);
        map.put("partnerId", partnerID);
        HttpManager.saveShareGoods(map).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("saveShareGoods", "" + throwable);
            }
        });
    }

    /**
     * On API 21 and later this clears the translucent flags, lays content out under the status bar
     * and paints the bar with the given ARGB colour. On older versions it does nothing.
     */
    public static void setImgTransparent(Activity activity, int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending barrage tick so the self-reposting runnable stops once the page is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
