/*
 * Shows the detail page of one bargaining-partner good and turns the user's spec choice into cart
 * or order actions. The good arrives as a serialized argument on first visibility and is rendered
 * into the banner, price, shop, review and HTML-detail views, while a spec request is fired in the
 * background so the spec screen can later open at once. Spec selection is always delegated to
 * ChoiceSpecShopMallActivity, started for a result whose request code is the chosen action type;
 * onActivityResult then either refreshes the spec label, adds to the cart, or builds a JSON
 * payload and requests price info before opening the apply-order screen. Scroll and drag state are
 * forwarded to the host, which must be a BargainingGoodDetailPartnerActivity because every
 * callback casts getActivity() to it.
 */
package cn.jalrator.discount.ui.partner.fragment;

import android.app.Activity;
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
import cn.jalrator.discount.bean.OrderInfo;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.myinterface.FrescoImageLoader;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.partner.activity.BargainingApplyOrderActivity;
import cn.jalrator.discount.ui.partner.activity.BargainingGoodDetailPartnerActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import cn.jalrator.discount.ui.presale.activity.ShowNoticeActivity;
import cn.jalrator.discount.ui.shopmall.activity.ChoiceSpecShopMallActivity;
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

import java.util.ArrayList;
import java.util.List;

public class BargainingGoodDetailsFragment extends BaseLazyFragment implements View.OnClickListener {
    private NestedScrollView sv_layout;
    private TextView tv_gotoshophouse;
    private WebView webview;
    private Banner bannerLayout;
    private TextView tv_earnest;
    private TextView tv_price;
    private TextView tv_goodname;
    private TextView tv_salenum;
    private LinearLayout ly_choicegoodspec;
    private SimpleDraweeView sdv_shoplogo;
    private TextView tv_location_city;
    private TextView tv_shopname;
    private TextView tv_score;
    private RatingBar ratingBar;
    private TextView tv_collection;
    private TextView tv_showspec;
    private DragScrollDetailsLayout drag_layout;


    /**
     * Read from the fragment arguments; only forwarded to the apply-order screen once price info
     * has been fetched.
     */
    private int partnerID;//合作者ID
    /**
     * Read from the fragment arguments and sent as the good id when requesting the spec list.
     */
    private String goodsID;//商品ID
    /**
     * Replaced by the serialized good from the arguments; its shop id, id, count, earnest and
     * image seed the spec payload and the cart request.
     */
    private ShopMallGoodInfo mShopMallGoodInfo;
    private int payment = 1;
    /**
     * Spec list cache; while it is empty jumpToChoiceSpec fetches it first instead of opening the
     * spec screen directly.
     */
    private ArrayList<ChoiceSpecInfo> mData;
    /**
     * Payload shared with the spec screen; each returned result replaces this instance, so later
     * cart and price requests use the last selection.
     */
    private ChoiceSpceResultInfo mChoiceSpceResultInfo = new ChoiceSpceResultInfo();
    private SimpleDraweeView sdv_userhead;
    private TextView tv_valuate_content;
    private TextView tv_nickname;
    private TextView tv_goto_moreevaluate;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fm_shopmall_gooddetail_bargaining;
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    private int overallXScroll = 0;
    private int height = 936;
    /**
     * Last state reported by the drag layout, starting at the upper section; read by the host
     * through getDragstate.
     */
    private DragScrollDetailsLayout.CurrentTargetIndex dragstate = DragScrollDetailsLayout.CurrentTargetIndex.UPSTAIRS;

    @Override
    protected void onFirstVisibleToUser() {
        mShopMallGoodInfo = new ShopMallGoodInfo();
        mData = new ArrayList<>();

        // Arguments replace the defaults created above, so any values they carry override the
        // empty instance and list.
        if (getArguments() != null) {
            partnerID = getArguments().getInt("partnerID");
            goodsID = getArguments().getString("goodsID");
            mShopMallGoodInfo = (ShopMallGoodInfo) getArguments().getSerializable("mShopMallGoodInfo");
        }
        sv_layout = (NestedScrollView) bind(R.id.sv_layout);
        tv_gotoshophouse = (TextView) bind(R.id.tv_gotoshophouse);
        webview = (WebView) bind(R.id.webview);
        bannerLayout = (Banner) bind(R.id.banner);
        tv_earnest = (TextView) bind(R.id.tv_earnest);
        tv_price = (TextView) bind(R.id.tv_price);
        tv_goodname = (TextView) bind(R.id.tv_goodname);
        ly_choicegoodspec = (LinearLayout) bind(R.id.ly_choicegoodspec);
        sdv_shoplogo = (SimpleDraweeView) bind(R.id.sdv_shoplogo);
        tv_shopname = (TextView) bind(R.id.tv_shopname);
        tv_location_city = (TextView) bind(R.id.tv_location_city);
        tv_score = (TextView) bind(R.id.tv_score);
        ratingBar = (RatingBar) bind(R.id.ratingBar);
        tv_collection = (TextView) bind(R.id.tv_collection);
        tv_showspec = (TextView) bind(R.id.tv_showspec);
        drag_layout = (DragScrollDetailsLayout) bind(R.id.drag_layout);
        tv_salenum = (TextView) bind(R.id.tv_salenum);
        sdv_userhead = (SimpleDraweeView) bind(R.id.sdv_userhead);
        tv_valuate_content = (TextView) bind(R.id.tv_valuate_content);
        tv_nickname = (TextView) bind(R.id.tv_nickname);
        tv_goto_moreevaluate = (TextView) bind(R.id.tv_goto_moreevaluate);
        tv_gotoshophouse.setOnClickListener(this);
        ly_choicegoodspec.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        tv_goto_moreevaluate.setOnClickListener(this);
        //轮播条设置
        bannerLayout.getLayoutParams().height = DensityUtil.getDeviceWidth(getActivity());
        // Auto play is off, so the 3000 ms delay below only matters if playback is started
        // elsewhere.
        bannerLayout.isAutoPlay(false);
        bannerLayout.setDelayTime(3000);
        bannerLayout.setImageLoader(new FrescoImageLoader());
        drag_layout.setOnSlideDetailsListener(new DragScrollDetailsLayout.OnSlideFinishListener(){
            @Override
            public void onStatueChanged(DragScrollDetailsLayout.CurrentTargetIndex mCurrentTargetIndex) {

                // Cache the state before notifying the host so getDragstate agrees with what the
                // host has just been told.
                dragstate = mCurrentTargetIndex;
                // Reaching the lower (details) section makes the host call downshow; any other
                // state calls upshow.
                if (mCurrentTargetIndex == DragScrollDetailsLayout.CurrentTargetIndex.DOWNSTAIRS) {//向上滑动
                    ((BargainingGoodDetailPartnerActivity) getActivity()).downshow();
                } else {
                    ((BargainingGoodDetailPartnerActivity) getActivity()).upshow();
                }

            }
        });
        // Wiring happens before data binding; the spec request runs with isJump false so it only
        // fills the cache and opens nothing.
        onScrollListener();
        getSpceData(false, 0);
        // Binds whatever good came from the arguments; nothing here reloads the good from the
        // network.
        bindDataOnView(mShopMallGoodInfo);//数据赋值
    }

    /**
     * Lets the host return the drag layout to its upper section.
     */
    public void toUp() {
        drag_layout.scrollToTop();
    }

    public DragScrollDetailsLayout.CurrentTargetIndex getDragstate() {
        return dragstate;
    }

    private void onScrollListener() {
        // Each scroll change is passed to the host together with the banner's current height, so
        // the host can relate the scroll offset to the banner.
        sv_layout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ((BargainingGoodDetailPartnerActivity) getActivity()).onScrollChange(bannerLayout.getHeight(), scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    /**
     * @param htmlCode html数据源
     */
    private void initWebview(String htmlCode) {
        // Builds a WebView that renders the good's HTML detail with JavaScript and DOM storage on
        // and UTF-8 text.
        WebSettings mWebSettings = webview.getSettings();// 获得设置属性
        mWebSettings.setJavaScriptEnabled(true);// 设置支持javaScript脚本
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许javaScript自动打开窗口
        mWebSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        mWebSettings.setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url)     //页面加载完成
            {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every link navigation inside
                // this WebView; an empty URL is swallowed and nothing loads.
                if (!TextUtils.isEmpty(url)) {
                    webview.loadUrl(url);
                }
                return true;
            }
        });

        // A null detail becomes an empty page instead of being passed to loadDataWithBaseURL.
        htmlCode = htmlCode == null ? "" : htmlCode;
        // With a null base URL the HTML is loaded as inline data, not fetched from a server.
        webview.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        // Spec choice and favouriting both need a stored user id; without one the user is sent to
        // the login screen and the click ends there.
        switch (v.getId()) {
            case R.id.ly_choicegoodspec:
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(getActivity()).go(LoginActivity.class).start();
                    return;
                }
                // The spec row uses type 1, which onActivityResult answers with 555 (add to cart)
                // or 666 (fetch price).
                jumpToChoiceSpec(ConstantUtils.CHOICESPCE_TYPE1);
                break;
            case R.id.tv_gotoshophouse:
                // The shop id is turned into a string because the extras builder is given text.
                ActivityUtil.create(getActivity()).put("shopID", mShopMallGoodInfo.getShopID() + "").go(PreSaleShopActivity.class).start();
                break;
            case R.id.tv_collection:
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(getActivity()).go(LoginActivity.class).start();
                    return;
                }
                // Toggle: a good already marked "1" sends type "2" to remove the favourite,
                // anything else sends type "1" to add it.
                if ("1".equals(mShopMallGoodInfo.getIsCollect())) {
                    collectShop("2");
                } else {
                    collectShop("1");
                }
                break;
            case R.id.tv_goto_moreevaluate:
                ((BargainingGoodDetailPartnerActivity) getActivity()).gotoMoreevaluate();
                break;

        }
    }

    /**
     * Sends the favourite request for the current good; the icon and the isCollect flag change
     * only after the server reports success.
     */
    private void collectShop(final String type) {
        showDialog("收藏中...");
        HttpManager.collectGoods(SPUtils.getString("userid"), mShopMallGoodInfo.getId() + "", type).subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String msg, CommResultData data) {
                if ("1".equals(type)) {
                    tv_collection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_true_red, 0, 0);
                    // Keeping isCollect in step with the server makes the next click send the
                    // opposite type.
                    mShopMallGoodInfo.setIsCollect("1");
                    showToast("收藏成功");
                } else if ("2".equals(type)) {
                    tv_collection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_false_red, 0, 0);
                    mShopMallGoodInfo.setIsCollect("0");
                    showToast("取消成功");
                }
                // If the host asked to close after a change, it returns RESULT_OK and finishes, so
                // the screen that opened it can react to the new favourite state.
                if (((BargainingGoodDetailPartnerActivity) getActivity()).isIsneedfinish()) {
                    ((BargainingGoodDetailPartnerActivity) getActivity()).setResult(Activity.RESULT_OK);
                    ((BargainingGoodDetailPartnerActivity) getActivity()).finish();
                }
            }

        });
    }

    /**
     * 数据赋值
     *
     * @param info
     */
    private void bindDataOnView(ShopMallGoodInfo info) {
        Log.e("-ShopMallGoodInfo-->", "" + info.toString());
        // The image list is one comma-separated string; "a.jpg,b.jpg" becomes two banner pages.
        if (!TextUtils.isEmpty(info.getImgList())) {
            String[] imgs = info.getImgList().split(",");
            List<String> imgList = new ArrayList<>();
            Log.e("imgs--->length", "" + imgs.length);
            for (int i = 0; i < imgs.length; i++) {
                imgList.add(imgs[i]);
            }
            //设置图片集合
            bannerLayout.update(imgList);
        } else {
            List<String> imgList = new ArrayList<>();
            // With no images the banner still gets one empty entry, so it shows a single blank
            // page instead of an empty list.
            imgList.add("");
            //设置图片集合
            bannerLayout.update(imgList);
        }

        tv_earnest.setText(PriceUtils.handlePriceSeven(info.getEarnest()));
        tv_price.setText(PriceUtils.handlePrice(info.getPrice()));
        // OR-ing the strike-through flag keeps the paint's existing flags while crossing out the
        // original price beside the earnest.
        tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_goodname.setText(info.getName() + "");
        // Sales are derived as total count minus remaining stock; num 100 and surplus 37 show 63.
        int realNum = info.getNum() - info.getSurplus();
        tv_salenum.setText("销量：" + realNum);
        sdv_shoplogo.setImageURI(info.getLogo());
        tv_shopname.setText(info.getShopName() + "");
        tv_location_city.setText(info.getPlace() + "");
        tv_score.setText("店铺评分：" + info.getShopGrade());
        // The star bar only displays the shop grade and does not take input.
        ratingBar.setClickable(false);
        ratingBar.setStar(info.getShopGrade());
        //是否收藏
        if ("1".equals(info.getIsCollect())) {
            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_true_red, 0, 0);
        } else {
            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_collection_false_red, 0, 0);
        }
        //评价
        if (info.getGoodsEvaluate() != null && info.getGoodsEvaluate().size() != 0) {
            sdv_userhead.setVisibility(View.VISIBLE);
            tv_valuate_content.setVisibility(View.VISIBLE);
            tv_nickname.setVisibility(View.VISIBLE);
            sdv_userhead.setImageURI(Uri.parse(info.getGoodsEvaluate().get(0).getHeadUrl() + ""));
            // Empty review content is written as an empty string instead of the text the string
            // concatenation below would produce.
            if (!TextUtils.isEmpty(info.getGoodsEvaluate().get(0).getCentent())) {
                tv_valuate_content.setText(info.getGoodsEvaluate().get(0).getCentent() + "");
            } else {
                tv_valuate_content.setText("");
            }

            tv_nickname.setText(info.getGoodsEvaluate().get(0).getNickname() + "");
            tv_goto_moreevaluate.setText("更多评价");
        } else {
            tv_goto_moreevaluate.setText("暂无评价");
            tv_nickname.setVisibility(View.GONE);
            sdv_userhead.setVisibility(View.GONE);
            tv_valuate_content.setVisibility(View.GONE);
        }
        //详情
        initWebview(info.getInfo());
    }

    /**
     * Opens the spec screen with the cached payload when specs are loaded, otherwise fetches them
     * with isJump true so the screen opens once the request succeeds; isbuy doubles as the request
     * code.
     */
    public void jumpToChoiceSpec(int isbuy) {
        if (mData != null && mData.size() != 0) {
            ActivityUtil
                    .create(this)
                    .put("mChoiceSpceResultInfo", mChoiceSpceResultInfo)
                    .put("isPartner", true)
                    .put("type", isbuy)
                    .go(ChoiceSpecShopMallActivity.class)
                    .startForResult(isbuy);
        } else {
            showDialog("获取中...");
            getSpceData(true, isbuy);
        }
    }

    /**
     * Fills the spec cache and copies count, earnest, id and image from the current good into the
     * shared payload; a null or empty response leaves the cache unchanged and opens nothing.
     */
    private void getSpceData(final boolean isJump, final int type) {
        HttpManager
                .getGoodsSpec(SPUtils.getString("userid"), goodsID + "")
                .subscribe(new ResultDataSubscriber<List<ChoiceSpecInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, List<ChoiceSpecInfo> data) {
                        if (data != null && data.size() != 0) {

                            // Clearing first keeps repeated fetches from adding duplicate specs.
                            mData.clear();
                            mData.addAll(data);

                            mChoiceSpceResultInfo.setAllnum(mShopMallGoodInfo.getNum());
                            mChoiceSpceResultInfo.setmData(mData);
                            mChoiceSpceResultInfo.setEarnest(mShopMallGoodInfo.getEarnest());
                            mChoiceSpceResultInfo.setGoodsID(mShopMallGoodInfo.getId() + "");
                            mChoiceSpceResultInfo.setImgurl(mShopMallGoodInfo.getImgUrl() + "");

                            // The deferred jump passes the same type as both extra and request
                            // code, matching the direct path in jumpToChoiceSpec.
                            if (isJump) {
                                ActivityUtil
                                        .create(BargainingGoodDetailsFragment.this)
                                        .put("mChoiceSpceResultInfo", mChoiceSpceResultInfo)
                                        .put("type", type)
                                        .put("isPartner", true)
                                        .go(ChoiceSpecShopMallActivity.class)
                                        .startForResult(type);
                            }

                        }

                    }
                });
    }

    /**
     * goodinfo is the JSON array built in onActivityResult; the two empty strings fill the
     * remaining request parameters.
     */
    public void getPriceInfo(String goodinfo) {
        showDialog("申请中...");
        HttpManager
                .getPriceInfo(SPUtils.getString("userid"), goodinfo, "", "")
                .subscribe(new ResultDataSubscriber<OrderInfo>(BargainingGoodDetailsFragment.this) {
                    @Override
                    public void onSuccess(String msg, OrderInfo data) {
                        // Success hands the returned order and the partner id to the apply-order
                        // screen.
                        ActivityUtil
                                .create(BargainingGoodDetailsFragment.this)
                                .put("mOrderInfo", data)
                                .put("partnerID", partnerID)
                                .go(BargainingApplyOrderActivity.class)
                                .start();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The independent checks test distinct result codes (444, 999, 555, 666, RESULT_OK), so
        // for one result at most one result-code group runs; 444 only refreshes the spec label.
        if (resultCode == 444 && data != null) {
            //回传规格，仅更新显示
            mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
            tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
        }
        // 999 is handled whatever the request code: the label is refreshed and a one-element array
        // such as [{"goodsID":"12","specGroupID":"3","goodsNum":"2"}] is posted for price info.
        if (resultCode == 999 && data != null) {
            //回传规格后传递 json[{goodsID:商品ID,specGroupID:规格组ID,goodsNum:商品数量}] 获取价格信息
            mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
            tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
            JsonArray jsonArray = new JsonArray();
            JsonObject obj = new JsonObject();
            obj.addProperty("goodsID", mChoiceSpceResultInfo.getGoodsID() + "");
            obj.addProperty("specGroupID", mChoiceSpceResultInfo.getSpecGroupID() + "");
            obj.addProperty("goodsNum", mChoiceSpceResultInfo.getGoodsNum() + "");
            jsonArray.add(obj);
            Log.e("goodsInfo", jsonArray.toString() + "");
            getPriceInfo(jsonArray.toString());
        }
        // Results for type 1 (the spec row) choose the action by result code: 555 adds to the
        // cart, 666 requests price info.
        if (requestCode == ConstantUtils.CHOICESPCE_TYPE1) {
            if (resultCode == 555) {
                if (data != null) {
                    mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                    tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
                    addShopCar();
                }
            }
            if (resultCode == 666) {
                if (data != null) {
                    mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                    tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
                    JsonArray jsonArray = new JsonArray();
                    JsonObject obj = new JsonObject();
                    obj.addProperty("goodsID", mChoiceSpceResultInfo.getGoodsID() + "");
                    obj.addProperty("specGroupID", mChoiceSpceResultInfo.getSpecGroupID() + "");
                    obj.addProperty("goodsNum", mChoiceSpceResultInfo.getGoodsNum() + "");
                    jsonArray.add(obj);
                    Log.e("goodsInfo", jsonArray.toString() + "");
                    getPriceInfo(jsonArray.toString());
                }
            }
        }
        // Results for types 2 and 3 arrive as RESULT_OK and are told apart by request code: type 2
        // adds to the cart, type 3 requests price info.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ConstantUtils.CHOICESPCE_TYPE2) {
                if (data != null) {
                    mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                    tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
                    addShopCar();
                }
            }
            if (requestCode == ConstantUtils.CHOICESPCE_TYPE3) {
                if (data != null) {
                    mChoiceSpceResultInfo = (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                    tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
                    JsonArray jsonArray = new JsonArray();
                    JsonObject obj = new JsonObject();
                    obj.addProperty("goodsID", mChoiceSpceResultInfo.getGoodsID() + "");
                    obj.addProperty("specGroupID", mChoiceSpceResultInfo.getSpecGroupID() + "");
                    obj.addProperty("goodsNum", mChoiceSpceResultInfo.getGoodsNum() + "");
                    jsonArray.add(obj);
                    Log.e("goodsInfo", jsonArray.toString() + "");
                    getPriceInfo(jsonArray.toString());
                }

            }
            // A RESULT_OK for request code 123 closes the host activity.
            if (requestCode == 123) {
                getActivity().finish();
            }
        }

    }

    /**
     * 添加到购物车
     */
    public void addShopCar() {
        showDialog("添加中...");

        // Posts the current shop, good, groups, quantity and spec group from the latest selection;
        // the empty string fills one unused parameter slot.
        HttpManager
                .addShopCar(SPUtils.getString("userid"), mShopMallGoodInfo.getShopID() + "", mShopMallGoodInfo.getId() + "", mChoiceSpceResultInfo.getGroups() + "", mChoiceSpceResultInfo.getGoodsNum() + "", "", mChoiceSpceResultInfo.getSpecGroupID() + "")
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        // Raises the app-wide refresh flag before showing the notice screen
                        // confirming the good was added.
                        MyApplication.isneedrefresh = true;
                        ActivityUtil.create(BargainingGoodDetailsFragment.this).put("message", "添加成功\n请尽快到购物车付款下单哦~").go(ShowNoticeActivity.class).start();
                    }

                });
    }


    /**
     * 加入购物车
     */
    public void addGoodShopCar() {
        // Entry point for the host's add-to-cart button; a logged-out user is sent to login before
        // any spec screen opens.
        if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
            ActivityUtil.create(this).go(LoginActivity.class).start();
            return;
        }
        jumpToChoiceSpec(ConstantUtils.CHOICESPCE_TYPE2);
    }

    /**
     * 直接购买
     */
    public void gotoBuy() {
        // Entry point for the host's buy button; after login it opens the spec screen with type 3,
        // whose RESULT_OK leads to the price request and the apply-order screen.
        if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
            ActivityUtil.create(this).go(LoginActivity.class).start();
            return;
        }
        jumpToChoiceSpec(ConstantUtils.CHOICESPCE_TYPE3);
    }


}
