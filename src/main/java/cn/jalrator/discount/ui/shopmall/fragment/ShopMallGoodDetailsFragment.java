/*
 * Shows one mall product's detail page from a ShopMallGoodInfo passed in the fragment arguments.
 * It fills a square image banner, prices, shop block, first review and an HTML description, and
 * sets up click, drag and scroll listeners. The spec list is fetched once when the fragment first
 * becomes visible and cached in mData and mChoiceSpceResultInfo. The spec, add-to-cart and buy
 * actions all pass through jumpToChoiceSpec, which opens the spec picker for a result.
 * onActivityResult then either adds to the cart or opens order confirmation, and finishes the host
 * after an order returns OK.
 */
package cn.jalrator.discount.ui.shopmall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ChoiceSpceResultInfo;
import cn.jalrator.discount.bean.ChoiceSpecInfo;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.myinterface.FrescoImageLoader;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.previewphoto.PhotoPreviewActivity;
import cn.jalrator.discount.previewphoto.PrePhotoInfo;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.partner.activity.ShopMallGoodDetailsPartnerActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import cn.jalrator.discount.ui.presale.activity.ShowNoticeActivity;
import cn.jalrator.discount.ui.shopmall.activity.ChoiceSpecShopMallActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;
import cn.jalrator.discount.ui.shopmall.activity.SureShopMallOrderActivity;
import cn.jalrator.discount.utils.PriceUtils;
import cn.jalrator.discount.view.DragScrollDetailsLayout;
import cn.jalrator.discount.view.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralalia.xldutils.fragment.BaseLazyFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazy fragment: all view binding and loading happen in onFirstVisibleToUser, not when the view is
 * created; it is its own click listener for the four tappable views.
 */
public class ShopMallGoodDetailsFragment extends BaseLazyFragment implements View.OnClickListener {
    /*判断当前付款方式  1 定金付款  2全款付款*/
    private int payment = 1;
    /**
     * Read from the arguments and used only as the goods id of the spec request.
     */
    private String goodsID;
    /**
     * Starts as an empty instance and is replaced by the serialized product from the arguments;
     * binding, collecting, cart and shop navigation all read this object.
     */
    private ShopMallGoodInfo mShopMallGoodInfo;

    private Banner bannerLayout;//banner轮播图
    private TextView tv_earnest;//定金
    private TextView tv_price;//商品原价
    private TextView tv_salenum;//销量
    private TextView tv_freightPrice;//快递
    private TextView tv_goodname;//商品名字
    private LinearLayout ly_choicegoodspec;//规格显示
    private TextView tv_showspec;//规格显示
    private DragScrollDetailsLayout drag_layout;
    private NestedScrollView sv_layout;
    /**
     * Cached spec list; an empty list makes jumpToChoiceSpec fetch again before opening the
     * picker.
     */
    private ArrayList<ChoiceSpecInfo> mData;

    private WebView webview;

    private SimpleDraweeView sdv_shoplogo;
    private TextView tv_shopname;
    private TextView tv_location_city;
    private TextView tv_score;
    private RatingBar ratingBar;
    private TextView tv_collection;
    private TextView tv_gotoshophouse;
    /**
     * Carries the current selection to and from the spec picker; each picker result replaces the
     * whole instance, so addShopCar reads the latest choice.
     */
    private ChoiceSpceResultInfo mChoiceSpceResultInfo = new ChoiceSpceResultInfo();
    private SimpleDraweeView sdv_userhead;
    private TextView tv_goto_moreevaluate;
    private TextView tv_valuate_content;
    private TextView tv_nickname;
    /**
     * Set in onAttach and read for partnerID when opening the picker, building order JSON and
     * adding to cart.
     */
    private ShopMallGoodDetailsActivity mActivity;
    /**
     * Chooses which host activity class the drag, scroll, review and collect callbacks cast
     * getActivity() to.
     */
    private boolean isPartner = false;

    @Override protected int getContentViewLayoutID() {
        return R.layout.fm_shopmall_gooddetail;
    }

    /**
     * Stores the host activity as soon as it is attached, before any click or network callback can
     * read partnerID.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (ShopMallGoodDetailsActivity) context;
    }

    /**
     * Order matters: arguments first, then views and listeners, then the spec prefetch and
     * binding, because bindDataOnView needs the bound views and the product from the arguments.
     */
    @Override protected void onFirstVisibleToUser() {
        mShopMallGoodInfo = new ShopMallGoodInfo();
        mData = new ArrayList<>();
        if (getArguments() != null){
            goodsID = getArguments().getString("goodsID");
            isPartner = getArguments().getBoolean("isPartner", false);
            mShopMallGoodInfo = (ShopMallGoodInfo) getArguments().getSerializable("mShopMallGoodInfo");
        }
        sv_layout = bind(R.id.sv_layout);
        tv_gotoshophouse = bind(R.id.tv_gotoshophouse);
        webview = bind(R.id.webview);
        bannerLayout = bind(R.id.banner);
        tv_earnest = bind(R.id.tv_earnest);
        tv_price = bind(R.id.tv_price);
        tv_goodname = bind(R.id.tv_goodname);
        ly_choicegoodspec = bind(R.id.ly_choicegoodspec);
        sdv_shoplogo = bind(R.id.sdv_shoplogo);
        tv_shopname = bind(R.id.tv_shopname);
        tv_location_city = bind(R.id.tv_location_city);
        tv_score = bind(R.id.tv_score);
        ratingBar = bind(R.id.ratingBar);
        tv_collection = bind(R.id.tv_collection);
        tv_showspec = bind(R.id.tv_showspec);
        drag_layout = bind(R.id.drag_layout);
        tv_salenum = bind(R.id.tv_salenum);
        tv_freightPrice = bind(R.id.tv_freightPrice);
        sdv_userhead = bind(R.id.sdv_userhead);
        tv_valuate_content = bind(R.id.tv_valuate_content);
        tv_nickname = bind(R.id.tv_nickname);
        tv_goto_moreevaluate = bind(R.id.tv_goto_moreevaluate);
        tv_gotoshophouse.setOnClickListener(this);
        ly_choicegoodspec.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        tv_goto_moreevaluate.setOnClickListener(this);

        // Banner height equals device width, giving a square banner.
        bannerLayout.getLayoutParams().height = DensityUtil.getDeviceWidth(getActivity());
        bannerLayout.isAutoPlay(true);
        // Auto-play advances the banner every 2000 ms.
        bannerLayout.setDelayTime(2000);
        bannerLayout.setImageLoader(new FrescoImageLoader());
        bannerLayout.setOnBannerListener(new OnBannerListener() {
            @Override public void OnBannerClick(int position) {
                // mList holds one entry per product image in banner order, so position indexes it
                // directly; it stays empty for the placeholder page, so a tap then opens nothing.
                if (mList.size() != 0){
                    ActivityUtil.create(getActivity())
                            .put("extra_photos", (Serializable) mList)
                            .put("extra_current_item", position)
                            .go(PhotoPreviewActivity.class)
                            .start();
                }
            }
        });
        //监听item滑动
        drag_layout.setOnSlideDetailsListener(new DragScrollDetailsLayout.OnSlideFinishListener() {
            @Override
            public void onStatueChanged(DragScrollDetailsLayout.CurrentTargetIndex status) {
                // Saved so getDragstate can report which half is showing.
                dragstate = status;
                // DOWNSTAIRS makes the host run downshow(); every other status runs upshow().
                if (status == DragScrollDetailsLayout.CurrentTargetIndex.DOWNSTAIRS) {
                    if (isPartner){
                        ((ShopMallGoodDetailsPartnerActivity)getActivity()).downshow();
                    }else {
                        ((ShopMallGoodDetailsActivity) getActivity()).downshow();
                    }
                } else {
                    if (isPartner){
                        ((ShopMallGoodDetailsPartnerActivity)getActivity()).upshow();
                    }else {
                        ((ShopMallGoodDetailsActivity) getActivity()).upshow();
                    }
                }
            }
        });

        // Installs the scroll forwarder before data is bound.
        onScrollListener();

        // Prefetch with isJump false: fills the spec cache without opening the picker.
        getSpceData(false, 0);
        bindDataOnView(mShopMallGoodInfo);
    }

    //置顶
    public void toUp(){
        // Scrolls the drag layout back to its top half; the drag listener then reports the new
        // state.
        drag_layout.scrollToTop();
    }

    //获取状态
    public DragScrollDetailsLayout.CurrentTargetIndex getDragstate(){
        // Returns UPSTAIRS until the drag layout reports its first change.
        return dragstate;
    }

    private DragScrollDetailsLayout.CurrentTargetIndex dragstate = DragScrollDetailsLayout.CurrentTargetIndex.UPSTAIRS;

    //滚动距离
    private int overallXScroll = 0;

    //传递高度
    private int height = 936;

    /**
     * Every scroll of the upper scroll view goes to the host with the banner's current height, so
     * the host can compare the offset against it.
     */
    private void onScrollListener() {
        //滑动距离交给所在的Activity处理
        sv_layout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isPartner){
                    ((ShopMallGoodDetailsPartnerActivity)getActivity()).onScrollChange(bannerLayout.getHeight(), scrollX, scrollY, oldScrollX, oldScrollY);
                }else {
                    ((ShopMallGoodDetailsActivity)getActivity()).onScrollChange(bannerLayout.getHeight(), scrollX, scrollY, oldScrollX, oldScrollY);
                }
            }
        });
    }

    /**
     * Preview list for PhotoPreviewActivity, filled in bindDataOnView from the comma-separated
     * image list.
     */
    List<PrePhotoInfo> mList = new ArrayList<>();

    /**
     * 设置webview配置
     *
     * @param webHtml
     */
    private void initWebview(String webHtml) {
        // Configures the description WebView and loads the HTML string into it.
        WebSettings webSettings = webview.getSettings();
        // JavaScript and DOM storage stay on so scripted description markup can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //是否开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
        // Chrome client only forwards to the default title handling.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });


        // Page start and finish hooks only call the default behaviour; the only custom step is
        // link handling.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            //使用自己的WebViewClient去处理跳转而不是使用系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the link was handled here: a non-empty URL
                // loads in this same WebView, and an empty one is dropped.
                boolean flag = true;
                if (!TextUtils.isEmpty(url)) {
                    webview.loadUrl(url);
                }
                return flag;
            }
        });

        // The web view gets an empty page instead of null when the product has no description.
        if (webHtml == null) {
            // After this the HTML is loaded with a null base URL and text/html MIME type.
            webHtml = "";
        }
        // The encoding argument is UTF-8, so Chinese text in the description renders without
        // garbling.
        webview.loadDataWithBaseURL(null, webHtml, "text/html", "utf-8", null);
    }

    /**
     * Dispatches by view id; ids not listed fall through with no action.
     */
    @Override public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_gotoshophouse://跳转至店铺
                ActivityUtil.create(getActivity())
                        .put("shopID", "" + mShopMallGoodInfo.getShopID())
                        .go(PreSaleShopActivity.class)
                        .start();
                break;
            case R.id.ly_choicegoodspec://选择规格
                //如果已经结束或即将开始商品
                if (mShopMallGoodInfo.getState() == 3 || mShopMallGoodInfo.getState() == 5){
                    return;
                }
                // Request code TYPE1 is the only one under which result codes 555 and 666 are
                // acted on in onActivityResult.
                jumpToChoiceSpec(ConstantUtils.CHOICESPCE_TYPE1);
                break;
            case R.id.tv_collection://收藏
                // An empty stored user id counts as logged out and opens login instead of
                // collecting.
                if (TextUtils.isEmpty(SPUtils.getString("userid"))){
                    ActivityUtil.create(getActivity())
                            .go(LoginActivity.class).start();
                    return;
                }
                // Toggle: a stored "1" sends "2" to cancel, any other value sends "1" to collect.
                if ("1".equals(mShopMallGoodInfo.getIsCollect())){
                    collectShop("2");
                }else {
                    collectShop("1");
                }
                break;
            case R.id.tv_goto_moreevaluate://更多评价
                // The "more reviews" screen is opened by the host activity, not by this fragment.
                if (isPartner){
                    ((ShopMallGoodDetailsPartnerActivity)getActivity()).gotoMoreevaluate();
                }else {
                    ((ShopMallGoodDetailsActivity)getActivity()).gotoMoreevaluate();
                }
                break;
        }
    }

    /**
     * 收藏商品提交
     * @param isCollect
     */
    private void collectShop(final String isCollect) {
        // Sends the collect or cancel request for this product and the stored user.
        showDialog("收藏中...");
        HttpManager.collectGoods(SPUtils.getString("userid"), "" + mShopMallGoodInfo.getId(), isCollect)
                .subscribe(new ResultDataSubscriber<CommResultData>(ShopMallGoodDetailsFragment.this) {
                    @Override public void onSuccess(String message, CommResultData commResultData) {
                        // Success updates the icon and local flag; a cancel stores "0", which the
                        // "1" checks in onClick and bindDataOnView both treat as not collected.
                        if ("1".equals(isCollect)){
                            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_true_red, 0, 0);
                            mShopMallGoodInfo.setIsCollect("1");
                            showToast("收藏成功");
                        }else if ("2".equals(isCollect)){
                            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_false_red, 0, 0);
                            mShopMallGoodInfo.setIsCollect("0");
                            showToast("取消成功");
                        }
                        // If the host's isIsneedfinish() is true, the host finishes with RESULT_OK
                        // after any successful toggle.
                        if (isPartner){
                            if (((ShopMallGoodDetailsPartnerActivity)getActivity()).isIsneedfinish()){
                                ((ShopMallGoodDetailsPartnerActivity) getActivity()).setResult(Activity.RESULT_OK);
                                ((ShopMallGoodDetailsPartnerActivity) getActivity()).finish();
                            }
                        }else {
                            if (((ShopMallGoodDetailsActivity)getActivity()).isIsneedfinish()){
                                ((ShopMallGoodDetailsActivity) getActivity()).setResult(Activity.RESULT_OK);
                                ((ShopMallGoodDetailsActivity) getActivity()).finish();
                            }
                        }
                    }
                });
    }

    /**
     * Fills every view from the product in one pass and loads the description last.
     */
    private void bindDataOnView(ShopMallGoodInfo info) {
        Log.e("-ShopMallGoodInfo-->", "" +info.toString());
        if (!TextUtils.isEmpty(info.getImgList())){
            // Comma split: "a.jpg,b.jpg" gives two banner pages and two preview entries.
            String[] imgs = info.getImgList().split(",");
            List<String> getList = new ArrayList<>();
            Log.e("imgs--->length", ""+imgs.length);
            for (int i = 0; i < imgs.length; i++){
                getList.add(imgs[i]);
                mList.add(new PrePhotoInfo(imgs[i]));
            }
            bannerLayout.update(getList);
        }else {
            // With no images, the banner still gets one page: a single empty string.
            List<String> getList = new ArrayList<>();
            getList.add("");
            bannerLayout.update(getList);
        }
        // Deposit uses handlePriceSeven and list price uses handlePrice; the list price is then
        // struck through.
        tv_earnest.setText(PriceUtils.handlePriceSeven(info.getEarnest()));
        tv_price.setText(PriceUtils.handlePrice(info.getPrice()));
        // OR-ing keeps the paint's existing flags and only adds strike-through.
        tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_goodname.setText("" + info.getName());

        tv_salenum.setText("销量："+info.getSalesNum());
        // A freight of exactly 0.0 shows the free-shipping text instead of a price.
        tv_freightPrice.setText("快递："+(info.getFreight() == 0.0 ? "免运费" : PriceUtils.handlePrice(info.getFreight())));
        //店铺logo
        sdv_shoplogo.setImageURI(info.getLogo());
        //店铺名字
        tv_shopname.setText("" + info.getShopName());
        //店铺位置
        tv_location_city.setText("" + info.getPlace());
        //店铺评分
        tv_score.setText("店铺评分："+info.getShopGrade()+"");
        // The rating bar only displays the shop grade and does not take taps.
        ratingBar.setClickable(false);
        // Stars are half the grade: a grade of 9 shows 4.5 stars.
        ratingBar.setStar((float)(info.getShopGrade())/2f);

        //是否已经收藏
        if ("1".equals(info.getIsCollect())){
            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_true_red, 0, 0);
        }else {
            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_false_red, 0, 0);
        }

        //显示评论信息
        if (info.getGoodsEvaluate() != null && info.getGoodsEvaluate().size() != 0){
            sdv_userhead.setVisibility(View.VISIBLE);
            tv_valuate_content.setVisibility(View.VISIBLE);
            tv_nickname.setVisibility(View.VISIBLE);
            sdv_userhead.setImageURI(Uri.parse("" + info.getGoodsEvaluate().get(0).getHeadUrl()));
            if (!TextUtils.isEmpty(info.getGoodsEvaluate().get(0).getContent())){
                tv_valuate_content.setText("" + info.getGoodsEvaluate().get(0).getContent());
            }else {
                // An empty review body is shown as blank text, not "null".
                tv_valuate_content.setText("");
            }
            tv_nickname.setText("" + info.getGoodsEvaluate().get(0).getNickname());
            tv_goto_moreevaluate.setText("更多评价");
        }else {
            tv_goto_moreevaluate.setText("暂无评价");
            tv_nickname.setVisibility(View.GONE);
            sdv_userhead.setVisibility(View.GONE);
            tv_valuate_content.setVisibility(View.GONE);
        }

        // A null description becomes an empty page inside initWebview.
        initWebview(info.getInfo());
    }

    //跳转规格选择
    public void jumpToChoiceSpec(int requestCode) {
        // Missing or empty cache: fetch first, and open the picker from the response instead.
        if (mData == null || mData.size() == 0){
            //规格信息为空，要再次获取
            showDialog("获取中...");
            // Passing isJump true makes the response open the picker; if the server returns no
            // specs, nothing opens.
            getSpceData(true, requestCode);
            return;
        }
        // Picker is started for result with requestCode, so onActivityResult can tell spec-only,
        // cart and buy flows apart.
        ActivityUtil.create(ShopMallGoodDetailsFragment.this)
                .put("mChoiceSpceResultInfo", mChoiceSpceResultInfo)
                .put("type", requestCode)
                .put("isPartner", isPartner)
                .put("partnerID", mActivity.partnerID)
                .go(ChoiceSpecShopMallActivity.class)
                .startForResult(requestCode);
    }

    //获取规格信息
    private void getSpceData(final boolean isJump, final int requestCode) {
        // Requests the spec list for goodsID with the stored user id.
        HttpManager.getGoodsSpec(SPUtils.getString("userid"), "" + goodsID)
                .subscribe(new ResultDataSubscriber<List<ChoiceSpecInfo>>(this) {
                    @Override
                    public void onSuccess(String message, List<ChoiceSpecInfo> specInfos) {
                        // A null or empty list leaves the cache and the selection object
                        // unchanged.
                        if (specInfos != null && specInfos.size() != 0){
                            mData.clear();
                            mData.addAll(specInfos);
                            // Stock, deposit, goods id and image URL are copied from the product
                            // into the selection object each time specs arrive.
                            mChoiceSpceResultInfo.setAllnum(mShopMallGoodInfo.getNum());
                            mChoiceSpceResultInfo.setmData(mData);
                            mChoiceSpceResultInfo.setEarnest(mShopMallGoodInfo.getEarnest());
                            mChoiceSpceResultInfo.setGoodsID("" + mShopMallGoodInfo.getId());
                            Log.e("--getImgUrl()", "" + mShopMallGoodInfo.getImgUrl());
                            mChoiceSpceResultInfo.setImgurl("" + mShopMallGoodInfo.getImgUrl());

                            // Same extras as jumpToChoiceSpec, so both routes open the picker
                            // identically.
                            if (isJump){
                                ActivityUtil.create(ShopMallGoodDetailsFragment.this)
                                        .put("mChoiceSpceResultInfo", mChoiceSpceResultInfo)
                                        .put("type", requestCode)
                                        .put("isPartner", isPartner)
                                        .put("partnerID", mActivity.partnerID)
                                        .go(ChoiceSpecShopMallActivity.class)
                                        .startForResult(requestCode);
                            }
                        }
                    }
                });
    }

    /**
     * The checks are separate ifs, so one result passes through every block whose conditions
     * match.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 444 and 999 only update the displayed spec text from the returned
        // selection.
        if (resultCode == 444) {
            if (data != null){
                mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
            }
        }
        /*规格确定*/
        if (resultCode == 999) {
            if (data != null){
                mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
            }
        }
        // Under TYPE1, 555 adds the chosen spec to the cart and 666 goes to order confirmation.
        if (requestCode == ConstantUtils.CHOICESPCE_TYPE1) {
            if (resultCode == 555) {
                /*选择规格加入购物车*/
                if (data != null){
                    mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                    tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
                    addShopCar();
                }
            } else if (resultCode == 666) {
                /*选择规格提交运输信息*/
                if (data != null) {
                    mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                    tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));

                    // Builds a one-element JSON array with all values as strings, e.g.
                    // [{"goodsID":"12","specGroupID":"3","goodsNum":"1","partnerID":"7"}].
                    JsonArray jsonAd = new JsonArray();
                    JsonObject jsonobjectAd = new JsonObject();
                    jsonobjectAd.addProperty("goodsID", "" + mChoiceSpceResultInfo.getGoodsID());
                    jsonobjectAd.addProperty("specGroupID", "" + mChoiceSpceResultInfo.getSpecGroupID());
                    jsonobjectAd.addProperty("goodsNum", "" + mChoiceSpceResultInfo.getGoodsNum());
                    jsonobjectAd.addProperty("partnerID", ""+mActivity.partnerID);
                    jsonAd.add(jsonobjectAd);
                    Log.e("goodsInfo", "" + jsonAd.toString());
                    String goodsInfo = jsonAd.toString();
                    // Request code 123 makes an OK return from the order screen finish the host
                    // activity.
                    ActivityUtil.create(ShopMallGoodDetailsFragment.this)
                            .put("goodsInfo", goodsInfo)
                            .put("partnerID", ""+mActivity.partnerID)
                            .go(SureShopMallOrderActivity.class).startForResult(123);
                }
            }
        }
        /*提交返回*/
        if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK results are dispatched by the request code that opened the screen.
            switch (requestCode) {
                // Coming back OK from order confirmation closes the detail activity.
                case 123: /*从订单返回*/
                    getActivity().finish();
                    break;
                // Buy flow: the returned selection is turned into the same single-item JSON and
                // sent to order confirmation.
                case ConstantUtils.CHOICESPCE_TYPE3:
                    if (data != null) {
                        mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                        tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
                        JsonArray jsonAd = new JsonArray();
                        JsonObject jsonobjectAd = new JsonObject();
                        jsonobjectAd.addProperty("goodsID", "" + mChoiceSpceResultInfo.getGoodsID());
                        jsonobjectAd.addProperty("specGroupID", "" + mChoiceSpceResultInfo.getSpecGroupID());
                        jsonobjectAd.addProperty("goodsNum", "" + mChoiceSpceResultInfo.getGoodsNum());
                        jsonobjectAd.addProperty("partnerID", ""+mActivity.partnerID);
                        jsonAd.add(jsonobjectAd);
                        Log.e("goodsInfo", "" + jsonAd.toString());
                        String goodsInfo = jsonAd.toString();
                        ActivityUtil.create(ShopMallGoodDetailsFragment.this)
                                .put("goodsInfo", goodsInfo)
                                .put("partnerID", ""+mActivity.partnerID)
                                .go(SureShopMallOrderActivity.class).startForResult(123);
                    }
                    break;
                // Cart flow: the returned selection updates the spec text and is then added to the
                // cart.
                case ConstantUtils.CHOICESPCE_TYPE2: /*选择规格加入购物车*/
                    if (data != null){
                        mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                        tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
                        addShopCar();
                    }
                    break;
            }

        }
    }

    /*添加购物车接口*/
    public void addShopCar() {
        // Sends user, shop, goods, groups, quantity, partner and spec group id; all but the user
        // and partner ids are built as strings from the current selection.
        showDialog("添加中...");
        HttpManager.addShopCar(SPUtils.getString("userid"),
                ""+mShopMallGoodInfo.getShopID(), ""+mShopMallGoodInfo.getId(),
                "" + mChoiceSpceResultInfo.getGroups(),
                "" + mChoiceSpceResultInfo.getGoodsNum(),
                mActivity.partnerID,
                "" + mChoiceSpceResultInfo.getSpecGroupID())
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String message, CommResultData data) {
                        // Flag on the application object, set after a successful add, that other
                        // screens can read.
                        MyApplication.isneedrefresh =true;
                        ActivityUtil.create(ShopMallGoodDetailsFragment.this)
                                .put("message", "添加成功\n请尽快到购物车付款下单哦~")
                                .go(ShowNoticeActivity.class)
                                .start();
                    }
                });
    }

    /**
     * Entry point for the host's add-to-cart action: login check, then the TYPE2 picker.
     */
    public void addGoodShopCar() {
        if (TextUtils.isEmpty(SPUtils.getString("userid"))){
            ActivityUtil.create(ShopMallGoodDetailsFragment.this)
                    .go(LoginActivity.class).start();
            return;
        }
        jumpToChoiceSpec(ConstantUtils.CHOICESPCE_TYPE2);
    }

    /**
     * Entry point for the host's buy action: login check, then the TYPE3 picker.
     */
    public void gotoBuy(String shopType) {
        if (TextUtils.isEmpty(SPUtils.getString("userid"))){
            ActivityUtil.create(ShopMallGoodDetailsFragment.this)
                    .go(LoginActivity.class).start();
            return;
        }
        jumpToChoiceSpec(ConstantUtils.CHOICESPCE_TYPE3);
    }

    /**
     * No work is done when visibility changes after the first display.
     */
    @Override protected void onInvisibleToUser() {

    }

    @Override protected void onVisibleToUser() {

    }


}
