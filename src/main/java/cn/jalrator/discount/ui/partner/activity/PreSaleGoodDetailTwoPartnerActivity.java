/*
 * Shows one pre-sale product's detail page: a square image banner, the earnest and total price,
 * pre-sale progress, shop information, a collect toggle, a share link and an HTML description in a
 * WebView. onCreate reads the product id and list-page values from the intent extras, then starts
 * two requests: getGoodDetail fills the page through bindDataOnView, and getSpceData preloads the
 * specification groups into mData. The specification popup is built lazily on first open. Each
 * choice in it goes through saveChoiceSpec, which asks for a price only once every group has a
 * value. Confirming stores the chosen group, quantity and order data as JSON strings in fields.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.ShareActivity;
import cn.jalrator.discount.bean.ChoiceSpcePrice;
import cn.jalrator.discount.bean.ChoiceSpecInfo;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.bean.SpecValueListBean;
import cn.jalrator.discount.myinterface.FrescoImageLoader;
import cn.jalrator.discount.myinterface.OnSelectedListener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import cn.jalrator.discount.ui.presale.activity.YiFenInfoActivity;
import cn.jalrator.discount.utils.PriceUtils;
import cn.jalrator.discount.utils.ShareUtils;
import cn.jalrator.discount.view.DragScrollDetailsLayout;
import cn.jalrator.discount.view.HorizontalProgressBarWithNumber;
import cn.jalrator.discount.view.RatingBar;
import cn.jalrator.discount.view.SFPopupWindow;
import cn.jalrator.discount.view.ShoppingSelectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.TimeUtils;
import com.dralalia.xldutils.view.AddSubView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so every tappable view registered in onCreate is routed
 * through the single switch in onClick.
 */
public class PreSaleGoodDetailTwoPartnerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Error overlay; it is shown when the detail request fails, and tapping it retries that
     * request.
     */
    private FrameLayout fl_empty;
    private TextView emptyView;

    private ImageView iv_back_round;
    private ImageView iv_partner_round;
    private ImageView iv_share_round;
    private DragScrollDetailsLayout drag_layout;
    private WebView webview;
    private TextView tv_title;
    private Banner bannerLayout;
    private TextView tv_earnest;
    private TextView tv_priceunit;
    private TextView tv_premoney_word;
    private TextView tv_price;
    private TextView tv_goodname;
    private HorizontalProgressBarWithNumber mProgressBarWithNumber;
    private TextView tv_hadprescalenum;
    private TextView tv_allprescalenum;
    private LinearLayout ly_choicegoodspec;
    private TextView tv_showspec;
    private TextView tv_ren;
    private TextView tv_win;
    private SimpleDraweeView sdv_shoplogo;
    private TextView tv_shopname;
    private TextView tv_location_city;
    private TextView tv_score;
    private RatingBar ratingBar;
    private TextView tv_gotoshophouse;
    private TextView tv_prelosttime;
    private LinearLayout ly_yifen;
    private ImageView iv_collection;

    /**
     * Current product detail; it starts as an empty PreSaleGoods and is replaced only when the
     * detail request returns non-null data.
     */
    private PreSaleGoods mPreSaleGoods;
    private TextView tv_getmoney;
    /**
     * Share-earnings amount taken from the intent extras; it is shown once in onCreate and never
     * recalculated.
     */
    private double sharePrice = 0;
    private LinearLayout ly_gotoshare;
    /**
     * Anchor view passed to the specification popup; it only positions the popup when the device
     * is below SDK 24.
     */
    private View v_poplocation;
    private RxPermissions mRxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_sale_good_detail_two_partner);

        // Both objects are created before any request starts, so a null detail result or a spec
        // response can use them without null checks.
        mPreSaleGoods = new PreSaleGoods();
        mData = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // goodsID, payment, price and sharePrice come from the caller. payment and price later
            // override the server's values in getGoodDetail.
            goodsID = bundle.getString("goodsID");
            payment = bundle.getInt("payment");
            price = bundle.getDouble("price");
            sharePrice = bundle.getDouble("sharePrice");
            // When true, the page closes itself with RESULT_OK after a collect or un-collect
            // request succeeds.
            isneedfinish = bundle.getBoolean("isneedfinish",false);
        }

        tv_getmoney = bind(R.id.tv_getmoney);
        // Set before any request runs, because it depends only on the extras; handlePriceEight
        // formats the amount before the suffix is appended.
        tv_getmoney.setText("分享得利：¥" + PriceUtils.handlePriceEight(sharePrice) + "起");

        ly_gotoshare = bind(R.id.ly_gotoshare);
        v_poplocation = bind(R.id.v_poplocation);

        tv_title = bind(R.id.tv_title);
        fl_empty = bind(R.id.fl_empty);
        emptyView = bind(R.id.emptyView);
        webview = bind(R.id.webview);
        iv_back_round = bind(R.id.iv_back_round);
        iv_partner_round = bind(R.id.iv_partner_round);
        iv_share_round = bind(R.id.iv_share_round);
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
        drag_layout = bind(R.id.drag_layout);

        tv_gotoshophouse.setOnClickListener(this);
        fl_empty.setOnClickListener(this);
        ly_gotoshare.setOnClickListener(this);
        iv_back_round.setOnClickListener(this);
        iv_partner_round.setOnClickListener(this);
        iv_share_round.setOnClickListener(this);
        ly_choicegoodspec.setOnClickListener(this);
        ly_yifen.setOnClickListener(this);
        iv_collection.setOnClickListener(this);

        // Sets the banner height to the device width so that the images show as a square.
        bannerLayout.getLayoutParams().height = DensityUtil.getDeviceWidth(this);
        bannerLayout.isAutoPlay(false);
        bannerLayout.setDelayTime(3000);
        bannerLayout.setImageLoader(new FrescoImageLoader());
        mRxPermissions = new RxPermissions(this);
        // The detail and spec requests run in parallel. The spec call passes false, so its result
        // is only cached and no popup opens.
        showDialog();
        getGoodDetail();
        getSpceData(false);

        // Swaps the header when the drag layout moves between the two sections. On the lower
        // (details) section the title shows and the normal icon set is used; on the upper section
        // the title hides and the round icon set returns.
        drag_layout.setOnSlideDetailsListener(new DragScrollDetailsLayout.OnSlideFinishListener() {

            @Override
            public void onStatueChanged(DragScrollDetailsLayout.CurrentTargetIndex currentTargetIndex) {
                if (currentTargetIndex == DragScrollDetailsLayout.CurrentTargetIndex.DOWNSTAIRS) {
                    tv_title.setVisibility(View.VISIBLE);

                    iv_back_round.setImageResource(R.mipmap.ic_back_round_normal);
                    iv_partner_round.setImageResource(R.mipmap.ic_partner_round_normal);
                    iv_share_round.setImageResource(R.mipmap.ic_share_round_normal);
                } else {
                    tv_title.setVisibility(View.GONE);

                    iv_back_round.setImageResource(R.mipmap.ic_back_round);
                    iv_partner_round.setImageResource(R.mipmap.ic_partner_round);
                    iv_share_round.setImageResource(R.mipmap.ic_share_round);
                }
            }
        });
        // Gives the confirm button's stock check an object before any price lookup has succeeded;
        // opening the popup for the first time replaces it again.
        choiceTempSpcePrice = new ChoiceSpcePrice();
    }

    /**
     * Configures the WebView and loads the product description as inline HTML. It is called from
     * bindDataOnView after each successful detail load, so these settings are reapplied on every
     * reload.
     */
    private void initWebview(String info) {
        WebSettings webSettings = webview.getSettings();

        // JS support
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture; together with JavaScript and DOM
        // storage this lets scripted description markup run.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        //开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);

        //辅助WebView处理各种通知、请求等事件
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        //辅助WebView处理各种通知、请求事件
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
                if (!TextUtils.isEmpty(url)) {
                    // Any non-empty link is loaded into this same WebView. Returning true tells
                    // WebView the app handled the URL, so no outside browser is started.
                    webview.loadUrl(url);

                }
                //在跳转链接时强制在当前webview中加载
                return true;
            }
        });

        // The web view is given an empty page instead of null when the detail has no info.
        if(info == null){
            info = "";
        }
        // A null base URL with inline data means relative links in the description have no origin
        // to resolve against.
        webview.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches every registered click by view id. Ids that are not listed fall through to
        // the default branch and do nothing.
        switch (view.getId()) {
            case R.id.iv_back_round:
                finish();
                break;
            case R.id.iv_partner_round:
                showToast("开发中...");
                break;
            case R.id.iv_share_round:
                showToast("开发中...");
                break;
            // Retry only asks for the detail again; the spec list is fetched on demand later by
            // jumpToChoiceSpec if it is still empty.
            case R.id.fl_empty:
                showDialog("重新加载中...");
                getGoodDetail();
                break;
            // Opens the specification popup, or fetches the specs first when none are cached yet.
            case R.id.ly_choicegoodspec:
                //选择规格
                jumpToChoiceSpec();
                break;
            case R.id.ly_yifen:
                ActivityUtil.create(this)
                        .go(YiFenInfoActivity.class)
                        .start();
                break;
            case R.id.tv_gotoshophouse:
                // The shop id is sent as a string; if the detail has not loaded yet, it is
                // whatever the empty PreSaleGoods returns.
                ActivityUtil.create(this)
                        .put("shopID", mPreSaleGoods.getShopID() + "")
                        .go(PreSaleShopActivity.class)
                        .start();
                break;
            case R.id.iv_collection:
                // Collecting needs a stored user id; without one the login page opens and nothing
                // is sent.
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(this)
                            .go(LoginActivity.class)
                            .start();
                    return;
                }
                // Toggles the state: an item already marked "1" sends type "2" (cancel), and any
                // other value, including null, sends type "1" (collect).
                if ("1".equals(mPreSaleGoods.getIsCollect())){
                    collectShop("2");
                }else {
                    collectShop("1");
                }
                break;
            case R.id.ly_gotoshare:
                // Partners (isPartner == 2) get their stored partnerID embedded in the pay URL;
                // everyone else gets the same URL with an empty partner part.
                if (2 == SPUtils.getInt("isPartner")) {
                    //是合伙人
                    int partnerID = SPUtils.getInt("partnerID");
                    ActivityUtil.create(mContext)
                            .put("url", ShareUtils.getPayUrlPre(goodsID, partnerID + ""))
                            .go(ShareActivity.class)
                            .start();
                } else {
                    //非合伙人
                    ActivityUtil.create(mContext)
                            .put("url", ShareUtils.getPayUrlPre(goodsID, ""))
                            .go(ShareActivity.class)
                            .start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a collect ("1") or cancel ("2") request for the current product. The icon and the
     * local isCollect flag change only in onSuccess, so a failed request leaves both as they were.
     */
    private void collectShop(final String type) {

        showDialog("收藏中...");
        HttpManager.collectGoods(SPUtils.getString("userid"), mPreSaleGoods.getId() + "", type).subscribe(new ResultDataSubscriber<CommResultData>(PreSaleGoodDetailTwoPartnerActivity.this) {
            @Override
            public void onSuccess(String message, CommResultData data) {
                // A cancel stores "0" rather than "2". This keeps the "1" check in onClick and
                // bindDataOnView consistent with the server's collected flag.
                if ("1".equals(type)) {//1:收藏
                    iv_collection.setImageResource(R.mipmap.ic_collection_true);
                    mPreSaleGoods.setIsCollect("1");
                    showToast("收藏成功");
                } else if("2".equals(type)){//2: 取消
                    iv_collection.setImageResource(R.mipmap.ic_collection_false);
                    mPreSaleGoods.setIsCollect("0");
                    showToast("取消成功");
                }
                //收藏成功后退出
                if (isneedfinish) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Views of the specification popup; they are assigned once, the first time
     * showClassiftyPopupWindow builds the window, and are null before that.
     */
    private View view_popClassify;
    private ImageView iv_back;
    private SimpleDraweeView sdv_goodimage;
    private TextView tv_preprice;
    private TextView tv_spcenotice;
    private ShoppingSelectView sv_choicespec;
    private TextView tv_sure;
    private AddSubView addview_num;
    private TextView tv_preword;
    private SFPopupWindow popWindowClassify;

    /**
     * Copies a PreSaleGoods into every header, price, progress and shop view, then loads its
     * description. It is called after each detail response, including when the response was null
     * and the previous object is re-bound.
     */
    private void bindDataOnView(PreSaleGoods data) {
        Log.e("data-PreSaleGoods-->", data.toString() + "");

        /**轮播图片加载*/
        if (!TextUtils.isEmpty(data.getImgList())) {
            // imgList is one comma-separated string of image URLs. Each piece becomes a banner
            // page in order, so "a.jpg,b.jpg" gives two pages.
            String[] imgs = data.getImgList().split(",");
            List dataSource = new ArrayList();
            Log.e("imgs--->length", imgs.length + "");
            for (int i = 0; i < imgs.length; i++) {
                dataSource.add(imgs[i]);
            }
            bannerLayout.update(dataSource);
        } else {
            // With no images the banner still gets one empty entry, so it always has at least one
            // page to draw.
            List dataSource = new ArrayList();
            dataSource.add("");
            bannerLayout.update(dataSource);
        }
        // payment picks the price layout. Values other than 1, 2 and 3 leave the earnest and price
        // views as they were.
        switch (data.getPayment()) {
            case 1:
                // Earnest values of 10000 or more are divided by 10000 and shown with 万. For
                // example, 25000 becomes 2.5 before formatting, while 9999 stays in 元.
                if (data.getEarnest() < 10000.0) {
                    double earst = data.getEarnest();
                    tv_earnest.setText(PriceUtils.handlePriceEight(earst) + "");
                    tv_priceunit.setText("元");
                } else {
                    tv_earnest.setText(PriceUtils.handlePriceEight(data.getEarnest() / 10000.0) + "");
                    tv_priceunit.setText("万");
                }
                // For payment 1 the earnest wording is hidden and the price line shows only the
                // pre-sale label, without a total.
                tv_premoney_word.setVisibility(View.GONE);
                tv_price.setText("预售价");
                break;
            case 2:
                if (data.getEarnest() < 10000.0) {
                    double earst = data.getEarnest();
                    tv_earnest.setText(PriceUtils.handlePriceEight(earst) + "");
                    tv_priceunit.setText("元");
                } else {
                    tv_earnest.setText(PriceUtils.handlePriceEight(data.getEarnest() / 10000.0) + "");
                    tv_priceunit.setText("万");
                }
                // Payments 2 and 3 render the same way: the earnest wording is visible and the
                // total comes from the price extra set in getGoodDetail.
                tv_premoney_word.setVisibility(View.VISIBLE);
                tv_price.setText("总价：" + PriceUtils.handlePrice(data.getPrice()));
                break;
            case 3:
                if (data.getEarnest() < 10000.0) {
                    double earst = data.getEarnest();
                    tv_earnest.setText(PriceUtils.handlePriceEight(earst) + "");
                    tv_priceunit.setText("元");
                } else {
                    tv_earnest.setText(PriceUtils.handlePriceEight(data.getEarnest() / 10000.0) + "");
                    tv_priceunit.setText("万");
                }
                tv_premoney_word.setVisibility(View.VISIBLE);
                tv_price.setText("总价：" + PriceUtils.handlePrice(data.getPrice()));
                break;
            default:
                break;
        }

        tv_goodname.setText(data.getName() + "");
        //设置进度条 => 显示预售进度/商品已售数量
        int hadnum = data.getNum() - data.getSurplus();
        // A zero total would divide by zero below, so the progress is forced to 0 instead.
        if (data.getNum() == 0) {
            mProgressBarWithNumber.setProgress(0);
        } else {

            // Integer percentage, truncated. For example, num 200 and surplus 150 give hadnum 50,
            // and 100 * 50 / 200 = 25.
            int progress = 100 * hadnum / data.getNum();
            mProgressBarWithNumber.setProgress(progress);
        }
        tv_hadprescalenum.setText(hadnum + "");
        tv_allprescalenum.setText(data.getNum() + "");

        tv_ren.setText(data.getRen() + "");
        tv_win.setText(data.getWin() + "份");

        sdv_shoplogo.setImageURI(data.getLogo());
        tv_shopname.setText(data.getShopName() + "");
        tv_location_city.setText(data.getPlace() + "");
        tv_score.setText("店铺评分：" + data.getShopGrade());
        // The rating bar only displays the shop grade; tapping it has no effect.
        ratingBar.setClickable(false);//不可设置
        ratingBar.setStar(data.getShopGrade());
        // Remaining days are counted between the begin and end times by TimeUtils, not from the
        // current time.
        tv_prelosttime.setText("预售中 剩余" + TimeUtils.getTimeIntervalDay(data.getBeginTime(), data.getEndTime()) + "天");

        if ("1".equals(data.getIsCollect())){
            iv_collection.setImageResource(R.mipmap.ic_collection_true);
        }else {
            iv_collection.setImageResource(R.mipmap.ic_collection_false);
        }

        // Reads the description from the field rather than the parameter; getGoodDetail passes
        // that same field, so both refer to one object.
        initWebview(mPreSaleGoods.getInfo());
    }

    /**
     * Chosen value per specification name. Picking a new value in a group replaces the old entry,
     * so there is at most one value per group.
     */
    private HashMap<String, SpecValueListBean> checkedSpce = new HashMap<String, SpecValueListBean>();//保存选择的规格值
    /**
     * Specification groups from getGoodsSpec. Its size is the number of groups that must all be
     * chosen before a price is requested.
     */
    private ArrayList<ChoiceSpecInfo> mData;
    /**
     * List-page price from the extras; it overwrites the detail's price and feeds the total shown
     * for payments 2 and 3.
     */
    private double price;
    /**
     * Price, image and stock for the last successfully priced combination. Its getNum bounds the
     * quantity the confirm button accepts.
     */
    private ChoiceSpcePrice choiceTempSpcePrice;
    private int payment;


    /**
     * Opens the popup right away when specs are cached; otherwise it shows a dialog and lets
     * getSpceData open the popup when the response arrives. isnext is true once a selection has
     * been confirmed, because goodsInfo is set only by the confirm button.
     */
    public void jumpToChoiceSpec() {
        if (null != mData && mData.size() != 0) {
            showClassiftyPopupWindow(v_poplocation,!TextUtils.isEmpty(goodsInfo));//辅助判断类型
        } else {
            showDialog("获取中...");
            getSpceData(true);
        }
    }

    /**
     * Fetches the specification groups for goodsID. A null or empty response leaves mData
     * untouched and opens no popup, so a later tap tries again.
     */
    private void getSpceData(final boolean isJump) {
        HttpManager.getGoodsSpec(SPUtils.getString("userid"), goodsID + "")
                .subscribe(new ResultDataSubscriber<List<ChoiceSpecInfo>>(this) {
                    @Override
                    public void onSuccess(String message, List<ChoiceSpecInfo> data) {
                        if (null != data && data.size() != 0) {
                            // Cleared and refilled in place rather than replaced, so that the list
                            // already given to the selector stays the same instance.
                            mData.clear();
                            mData.addAll(data);
                            if (isJump) {
                                showClassiftyPopupWindow(v_poplocation,false);
                            }
                        }
                    }
                });
    }

    /**
     * Requests the detail for goodsID with the stored user id, binds the result, and on error
     * shows the retry overlay.
     */
    private void getGoodDetail() {
        HttpManager.getPresellInfo(SPUtils.getString("userid"), goodsID).subscribe(new ResultDataSubscriber<PreSaleGoods>(PreSaleGoodDetailTwoPartnerActivity.this) {
            @Override
            public void onSuccess(String message, PreSaleGoods data) {
                if (data != null) {
                    mPreSaleGoods = data;
                    // The server's payment and price are replaced by the values from the opening
                    // intent, so the page shows what the list page passed in.
                    mPreSaleGoods.setPayment(payment);
                    mPreSaleGoods.setPrice(price);
                }
                // Runs even when data is null, in which case the earlier (possibly empty) object
                // is re-bound and the error overlay is still hidden.
                bindDataOnView(mPreSaleGoods);

                fl_empty.setVisibility(View.GONE);

            }

            @Override
            protected void onError(int retCode, String desc) {
                super.onError(retCode, desc);
                fl_empty.setVisibility(View.VISIBLE);
                emptyView.setText("数据加载失败，点击重新加载");
            }
        });
    }

    /**
     * Product id from the extras; every request on this page is sent for it.
     */
    private String goodsID;
    private String specificationWord;
    private String shopID;
    /**
     * JSON array with one object holding goodsID, specGroupID and goodsNum. It is written only by
     * the confirm button and is empty until then.
     */
    private String goodsInfo;
    /**
     * JSON array with one order line (goods, shop, group ids, price, specification text,
     * quantity), built together with goodsInfo.
     */
    private String ordergoodsInfo;
    private String specification;
    /**
     * Id of the priced specification combination. saveChoiceSpec clears it on every pick, and only
     * a successful price lookup sets it.
     */
    private String specGroupID;
    private String imgurl;
    /**
     * Starts as the detail's earnest when the popup is first built; later it holds the sell price
     * of the last priced combination.
     */
    private String earnest;
    /**
     * Comma-separated value ids of the priced combination in ascending id order, for example
     * "5,12".
     */
    private String groups;
    private boolean isneedfinish = false;
    /**
     * @param view
     * @param isnext  用于辅助判断 从底部点击进入 同时上次未选择选择规格 设为true
     */
    private void showClassiftyPopupWindow(View view,boolean isnext) {

        // The popup and its listeners are built only once. Later calls just update the button text
        // and show the same window again, keeping earlier choices.
        if (popWindowClassify == null) {
            view_popClassify = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popu_choicespce, null);

            iv_back = view_popClassify.findViewById(R.id.iv_back);
            sdv_goodimage = view_popClassify.findViewById(R.id.sdv_goodimage);
            sv_choicespec = view_popClassify.findViewById(R.id.sv_choicespec);
            tv_preprice = view_popClassify.findViewById(R.id.tv_preprice);
            tv_spcenotice = view_popClassify.findViewById(R.id.tv_spcenotice);
            tv_sure = view_popClassify.findViewById(R.id.tv_sure);
            addview_num = view_popClassify.findViewById(R.id.addview_num);
            tv_preword = view_popClassify.findViewById(R.id.tv_preword);

            popWindowClassify = new SFPopupWindow(view_popClassify,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            View view_null = view_popClassify.findViewById(R.id.layout2);
            view_null.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popWindowClassify != null)
                        popWindowClassify.dismiss();
                }
            });
            // Shop id, image and earnest are captured from the detail at first build. After that
            // only a price lookup changes imgurl and earnest.
            shopID = mPreSaleGoods.getShopID() + "";
            imgurl = mPreSaleGoods.getImgUrl() + "";
            earnest = mPreSaleGoods.getEarnest() + "";
            if (1 == payment) {
                tv_preword.setText("预售价");
            }

            choiceTempSpcePrice = new ChoiceSpcePrice();
            tv_preprice.setText("¥" + earnest);
            sdv_goodimage.setImageURI(Uri.parse(imgurl + ""));

            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popWindowClassify != null)
                        popWindowClassify.dismiss();
                }
            });

            sv_choicespec.setOnSelectedListener(new OnSelectedListener() {
                @Override
                public void onSelected(String specName, SpecValueListBean specValueListBean) {
                    saveChoiceSpec(specName, specValueListBean);
                }
            });
            // The selector receives mData when the window is built; selections are reported back
            // through saveChoiceSpec.
            sv_choicespec.setData(mData);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//使用时，需要校验

                    /** 1. 当没有规格组id 提示 请选择规格 */
                    if (TextUtils.isEmpty(specGroupID)) {
                        showToast("请先选择规格");
                        return;
                    }
                    /** 1.5 当选择的商品数量大于库存量 提示 库存不足，请减少商品数量*/
                    if (addview_num.getNumber() > choiceTempSpcePrice.getNum()) {
                        showToast("库存不足，请减少商品数量！");
                        return;
                    }
                    /** 2. 以json字符串的形式保存 goodsID specGroupID goodsNum */
                    JsonArray jsonArray = new JsonArray();
                    JsonObject params = new JsonObject();

                    // All values are added as strings, so the ids and the quantity are serialized
                    // as JSON strings, not numbers.
                    params.addProperty("goodsID", goodsID + "");
                    params.addProperty("specGroupID", specGroupID + "");
                    params.addProperty("goodsNum", addview_num.getNumber() + "");
                    jsonArray.add(params);
                    Log.e("goodsInfo", jsonArray.toString() + "");

                    JsonArray ordergoodsJsonArray = new JsonArray();
                    JsonObject ordergoodsJson = new JsonObject();
                    ordergoodsJson.addProperty("goodsID", goodsID + "");
                    ordergoodsJson.addProperty("shopID", shopID + "");
                    ordergoodsJson.addProperty("groups", groups + "");
                    ordergoodsJson.addProperty("goodsPrice", earnest + "");
                    ordergoodsJson.addProperty("specification", specification + "");
                    ordergoodsJson.addProperty("goodsNum", addview_num.getNumber() + "");

                    ordergoodsJsonArray.add(ordergoodsJson);
                    Log.e("ordergoodsInfo", ordergoodsJsonArray.toString() + "");

                    goodsInfo = jsonArray.toString();
                    ordergoodsInfo = ordergoodsJsonArray.toString();
                    // The summary line on the page copies the popup's "已选" notice, which is the
                    // quoted chosen values.
                    specificationWord = tv_spcenotice.getText().toString() + "";
                    tv_showspec.setText(specificationWord + "");
                    if (popWindowClassify != null)
                        popWindowClassify.dismiss();

                }
            });
        }

        if (isnext) {
            tv_sure.setText("确定");
        } else {
            tv_sure.setText("确定");
        }
        popWindowClassify.setAnimationStyle(android.R.style.Animation_Toast);// 使用系统动画
        // A non-null background is what lets the outside-touch setting below dismiss the window on
        // older platforms.
        popWindowClassify.setBackgroundDrawable(new BitmapDrawable());// 这一句是为了实现dismiss效果必须设置的
        popWindowClassify.setFocusable(true);
        popWindowClassify.setOutsideTouchable(true);
        // From SDK 24 the popup is placed at 0,0 over the whole window; older versions drop it
        // down from the anchor view.
        if (Build.VERSION.SDK_INT >= 24) {
            popWindowClassify.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        } else {
            //在API为24之前（7.0）使用showAsDropDown
            popWindowClassify.showAsDropDown(view, 0, 0);
        }

        popWindowClassify.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 根据选择的规格值设置规则组ID
     *
     * @param specName          规格
     * @param specValueListBean 选择的规格值
     */
    private void saveChoiceSpec(String specName, SpecValueListBean specValueListBean) {
        // Records the pick and invalidates the previous group id at once, so confirming is blocked
        // until the new combination is priced.
        checkedSpce.put(specName, specValueListBean);
        specGroupID = null;

        List<Map.Entry<String, SpecValueListBean>> mSpecList = new ArrayList<>(checkedSpce.entrySet());
        //排序
        Collections.sort(mSpecList, new Comparator<Map.Entry<String, SpecValueListBean>>() {

            @Override
            public int compare(Map.Entry<String, SpecValueListBean> o1, Map.Entry<String, SpecValueListBean> o2) {
                return (o1.getValue().getId() - o2.getValue().getId());
            }

        });

        // Three strings are built from the same sorted list: comma-joined value names, quoted
        // value names for display, and comma-joined ids.
        final StringBuffer mTempSpecification = new StringBuffer();
        StringBuffer buffer = new StringBuffer();
        final StringBuffer mTempGroups = new StringBuffer();
        for (int i = 0; i < mSpecList.size(); i++) {
            mTempSpecification.append(mSpecList.get(i).getValue().getSpecValue() + ",");
            buffer.append("\"" + mSpecList.get(i).getValue().getSpecValue() + "\"");
            mTempGroups.append(mSpecList.get(i).getValue().getId() + ",");
        }
        // Removes the trailing comma. The map always has the entry just put, so both builders hold
        // at least one appended item here.
        mTempGroups.deleteCharAt(mTempGroups.length() - 1);
        mTempSpecification.deleteCharAt(mTempSpecification.length() - 1);
        // Values are shown quoted with no separator between them, for example "L""Red".
        tv_spcenotice.setText("已选：" + buffer.toString());
        /**
         * 规格未选全时不请求价格
         */
        if (mSpecList.size() < mData.size()) {
            return;
        }
        showDialog();
        // Asks for the price of the sorted id combination. The third argument is always an empty
        // string from this page.
        HttpManager.getGoodsPrice(goodsID + "", mTempGroups.toString() + "", "")
                .subscribe(new ResultDataSubscriber<ChoiceSpcePrice>(PreSaleGoodDetailTwoPartnerActivity.this) {

                    @Override
                    public void onSuccess(String message, ChoiceSpcePrice data) {
                        // These fields change only when the price call succeeds. A failed call
                        // leaves specGroupID empty, so confirm refuses until a lookup for the
                        // current choice succeeds.
                        choiceTempSpcePrice = data;
                        specification = mTempSpecification.toString() + "";
                        imgurl = data.getImgUrl() + "";
                        earnest = data.getSellPrice() + "";
                        specGroupID = data.getSpecGroupID() + "";
                        groups = mTempGroups.toString() + "";


                        // The popup refreshes its price and image from the lookup, while the main
                        // page keeps the values bound from the detail.
                        tv_preprice.setText("¥" + earnest);
                        sdv_goodimage.setImageURI(Uri.parse(imgurl + ""));
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) goes on to the request-code check; any other result returns without
        // action.
        switch (resultCode) {
            case -1:
                break;
            default:
                return;
        }
        switch (requestCode) {
            // A successful result for request code 3 also closes this page.
            case 3:
                finish();
                break;
            default:
                break;
        }
    }
}
