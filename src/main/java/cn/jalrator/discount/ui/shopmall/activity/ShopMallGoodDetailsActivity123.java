/*
 * Shows one mall product's detail screen and routes the user from it to spec choice, cart and
 * ordering. onCreate reads goodsID, binds and wires the views, then calls getGoodDetail. On
 * success that call stores the product in mShopMallGoodInfo, prefetches the spec list through
 * getSpceData without navigating, and calls bindDataOnView to fill the banner, prices, shop block,
 * first evaluation, three-page ViewPager and WebView. The spec, add-to-cart and buy buttons all
 * pass through jumpToChoiceSpec, which carries mChoiceSpceResultInfo to the spec screen.
 * onActivityResult reads the chosen spec back and then adds to the cart, requests a price quote,
 * or opens order confirmation.
 */
package cn.jalrator.discount.ui.shopmall.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrator.discount.MainActivity;
import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.bean.ChoiceSpceResultInfo;
import cn.jalrator.discount.bean.ChoiceSpecInfo;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.OrderInfo;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.myinterface.FrescoImageLoader;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import cn.jalrator.discount.ui.presale.activity.ShowNoticeActivity;
import cn.jalrator.discount.ui.shopmall.fragment.MoreEvaluateFragment;
import cn.jalrator.discount.utils.PriceUtils;
import cn.jalrator.discount.view.DragScrollDetailsLayout;
import cn.jalrator.discount.view.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick dispatches on view id for every view registered in onCreate, so a new clickable view
 * needs both a setOnClickListener call and a case in the switch.
 */
public class ShopMallGoodDetailsActivity123 extends BaseActivity implements View.OnClickListener{
    private FrameLayout fl_empty;
    private TextView emptyView;
    private NestedScrollView sv_layout;
    private TextView tv_webtitle,tv_showspec,tv_salenum,tv_shopcar,tv_shophouse,tv_gotoshophouse,tv_gotopre,tv_addcar,tv_earnest,tv_price,tv_goodname,
    tv_shopname,tv_location_city,tv_score,tv_collection,tv_valuate_content,tv_nickname,tv_goto_moreevaluate;
    private ViewPager mViewPager;
    private DragScrollDetailsLayout drag_layout;
    private TabLayout mTabLayout;
    private SimpleDraweeView sdv_shoplogo,sdv_userhead;
    private ImageView iv_back_round,iv_partner_round,iv_share_round;
    private RelativeLayout rl_title;
    private WebView webview;
    private Banner bannerLayout;
    private LinearLayout ly_choicegoodspec;
    /**
     * Starts as an empty instance and is replaced by the server response in getGoodDetail, so
     * click handlers that read shopID or isCollect before loading finishes still have an object to
     * read.
     */
    private ShopMallGoodInfo mShopMallGoodInfo;
    /**
     * Copied into the product with setPayment and tested in getPriceInfo; the shown code never
     * changes it, so the first-payment branch is the one taken.
     */
    private int payment=1;
    private RatingBar ratingBar;
    private String goodsID;
    /**
     * Cached spec list. An empty list tells jumpToChoiceSpec that it must fetch specs before it
     * can open the spec screen.
     */
    private ArrayList<ChoiceSpecInfo> mData;
    /**
     * Sent to the spec screen and replaced by the instance that screen returns. addShopCar and the
     * order JSON then read the chosen groups, spec group and quantity from it.
     */
    private ChoiceSpceResultInfo mChoiceSpceResultInfo=new ChoiceSpceResultInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_mall_good_details);
        mShopMallGoodInfo = new ShopMallGoodInfo();
        mData=new ArrayList<>();
        // When the intent has no extras, goodsID stays null and is passed unchanged to the detail,
        // spec and evaluation requests.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            goodsID=bundle.getString("goodsID");
        }
        sv_layout= bind(R.id.sv_layout);
        //初始化控件
        fl_empty = bind(R.id.fl_empty);
        emptyView = bind(R.id.emptyView);
        tv_shophouse = bind(R.id.tv_shophouse);
        tv_gotoshophouse = bind(R.id.tv_gotoshophouse);
        tv_gotopre = bind(R.id.tv_gotopre);
        tv_addcar = bind(R.id.tv_addcar);
        tv_shopcar = bind(R.id.tv_shopcar);
        webview = bind(R.id.webview);
        iv_back_round = bind(R.id.iv_back_round);
        iv_partner_round = bind(R.id.iv_partner_round);
        iv_share_round = bind(R.id.iv_share_round);
        bannerLayout =  bind(R.id.banner);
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
        tv_showspec=bind(R.id.tv_showspec);
        drag_layout = bind(R.id.drag_layout);
        tv_salenum=bind(R.id.tv_salenum);
        sdv_userhead=bind(R.id.sdv_userhead);
        tv_valuate_content=bind(R.id.tv_valuate_content);
        tv_nickname=bind(R.id.tv_nickname);
        tv_goto_moreevaluate=bind(R.id.tv_goto_moreevaluate);
        mTabLayout = bind(R.id.mTabLayout);
        tv_webtitle = bind(R.id.tv_webtitle);
        mViewPager = bind(R.id.mViewPager);
        rl_title = bind(R.id.rl_title);
        //加上监听
        fl_empty.setOnClickListener(this);
        tv_shophouse.setOnClickListener(this);
        tv_gotoshophouse.setOnClickListener(this);
        tv_gotopre.setOnClickListener(this);
        tv_addcar.setOnClickListener(this);
        tv_shopcar.setOnClickListener(this);
        iv_back_round.setOnClickListener(this);
        iv_partner_round.setOnClickListener(this);
        iv_share_round.setOnClickListener(this);
        ly_choicegoodspec.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        tv_goto_moreevaluate.setOnClickListener(this);

        //获取应用的宽度（屏幕宽度）
        bannerLayout.getLayoutParams().height = DensityUtil.getDeviceWidth(ShopMallGoodDetailsActivity123.this);
        // With autoplay off, the 3000 ms delay only matters if autoplay is switched on later.
        bannerLayout.isAutoPlay(false);
        bannerLayout.setDelayTime(3000);
        bannerLayout.setImageLoader(new FrescoImageLoader());
        showDialog();
        getGoodDetail();
        //根据拖拽到上半部分或下半部分切换标题栏样式
        drag_layout.setOnSlideDetailsListener(new DragScrollDetailsLayout.OnSlideFinishListener() {
            @Override
            public void onStatueChanged(DragScrollDetailsLayout.CurrentTargetIndex CurrentTargetIndex) {
                // On the lower (web details) half the plain title shows, the tabs hide and the
                // normal icon set is used; on the upper half the tabs return with the round icons.
                if (CurrentTargetIndex == DragScrollDetailsLayout.CurrentTargetIndex.DOWNSTAIRS) {
                    tv_webtitle.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                    iv_back_round.setImageResource(R.mipmap.ic_back_round_normal);
                    iv_partner_round.setImageResource(R.mipmap.ic_partner_round_normal);
                    iv_share_round.setImageResource(R.mipmap.ic_share_round_normal);
                } else {
                    tv_webtitle.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                    iv_back_round.setImageResource(R.mipmap.ic_back_round);
                    iv_partner_round.setImageResource(R.mipmap.ic_partner_round);
                    iv_share_round.setImageResource(R.mipmap.ic_share_round);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Page 0 is a blank placeholder fragment, so selecting it hides the pager to
                // reveal the scroll content beneath and scrolls the drag layout back to the top.
                // Other pages are drawn over that content on a white title bar.
                if(position ==0){
                    mViewPager.setVisibility(View.GONE);
                    drag_layout.scrollToTop();
                }else {
                    rl_title.setBackgroundColor(getResources().getColor(R.color.white));
                    mViewPager.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The title bar starts fully transparent and its opacity is driven only by the scroll
        // listener installed next.
        rl_title.setAlpha(0);
        onScrollListener();

    }
    /**
     * Holds the vertical offset scrollY, not a horizontal one, despite its name.
     */
    private int overallXScroll=0;
    /**
     * Recomputed on every scroll event before it is used, so this starting value is never read by
     * the fade logic.
     */
    private int height=936;
    private void onScrollListener(){
        sv_layout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                /**
                * (banner的高度-标题的高度) 的2/3 作为标题栏从透明到不透明的滑动距离
                */
                height = 2 * (bannerLayout.getHeight() - rl_title.getHeight()) / 3;
                overallXScroll = scrollY;
                Log.e("overallXScroll",overallXScroll+"");
                Log.e("height",height+"");
                // At the top the title is invisible and the tabs are hidden. Between 0 and height
                // the alpha is linear, so scrollY 310 over height 620 gives 0.5. Past height the
                // title is fully opaque. If height is zero or negative, any positive scroll fails
                // the middle test and lands on opaque, so the division is never by zero.
                if (overallXScroll <= 0) {
                    rl_title.setAlpha(0);
                    mTabLayout.setVisibility(View.INVISIBLE);
                } else if (overallXScroll > 0 && overallXScroll <= height) {
                    float scale = (float) overallXScroll / height;
                    Log.e("scale",scale+"");
                    rl_title.setAlpha(scale);
                    mTabLayout.setVisibility(View.VISIBLE);
                } else {
                    rl_title.setAlpha(1f);
                    mTabLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Configures the WebView for the product description HTML, turning on JavaScript and DOM
     * storage before the content is loaded.
     */
    private void initWebview(String info) {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // 设置setWebViewClient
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
                // Every non-empty link opens inside this same WebView, and returning true stops
                // the system from handling it elsewhere. An empty URL is swallowed and nothing
                // loads.
                if(!TextUtils.isEmpty(url)) {
                    webview.loadUrl(url);
                }
                return true;
            }
        });
        String summary = info;
        // A null description becomes an empty page, so loadDataWithBaseURL always gets a string.
        if(info==null){
            summary="";
        }
        // A null base URL and null history URL load the HTML as plain data with no page address.
        webview.loadDataWithBaseURL(null, summary, "text/html; charset=utf-8", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_round:
                finish();
                break;
            case R.id.iv_partner_round:
                // The partner and share buttons only show a toast.
                showToast("开发中...");
                break;
            case R.id.iv_share_round:
                showToast("开发中...");
                break;
            case R.id.ly_choicegoodspec:
                jumpToChoiceSpec(ConstantUtils.CHOICESPCE_TYPE1);
                break;
            case R.id.tv_collection:
                // Collecting needs a logged-in user. An empty stored userid sends the user to
                // login and returns without calling the server.
                if(TextUtils.isEmpty(SPUtils.getString("userid"))){
                    ActivityUtil.create(this).go(LoginActivity.class).start();
                    return;
                }
                // Toggles the current state: "1" (collected) sends type "2" to remove it, and any
                // other value sends "1" to add it.
                if("1".equals(mShopMallGoodInfo.getIsCollect())){
                    collectShop("2");
                }else {
                    collectShop("1");
                }
                break;
            case R.id.tv_shophouse:
            case R.id.tv_gotoshophouse:
                // Both shop entries open the same shop page, passing shopID as a string.
                ActivityUtil.create(this).put("shopID",""+mShopMallGoodInfo.getShopID()).go(PreSaleShopActivity.class).start();
                break;
            case R.id.tv_shopcar:
                // Returns to the main screen with the "toshopcar" action instead of opening a cart
                // screen directly.
                ActivityUtil.create(this).put("action","toshopcar").go(MainActivity.class).start();
                break;
            case R.id.fl_empty:
                // Tapping the error overlay repeats the whole detail load.
                showDialog("重新加载中...");
                getGoodDetail();
                break;
            case R.id.tv_goto_moreevaluate:
                // Applies the same view changes as selecting a non-zero page, then jumps to index
                // 2, the evaluation fragment.
                rl_title.setBackgroundColor(getResources().getColor(R.color.white));
                mViewPager.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(2);
                break;
            case R.id.tv_gotopre:
                if(TextUtils.isEmpty(SPUtils.getString("userid"))){
                    ActivityUtil.create(this).go(LoginActivity.class).start();
                    return;
                }
                // Buy-now and add-to-cart both require login first and differ only in the request
                // code, which also tells the spec screen its mode.
                jumpToChoiceSpec(ConstantUtils.CHOICESPCE_TYPE3);
                break;
            case R.id.tv_addcar:
                //跳转到选择规格页面
                if(TextUtils.isEmpty(SPUtils.getString("userid"))){
                    ActivityUtil.create(this).go(LoginActivity.class).start();
                    return;
                }
                jumpToChoiceSpec(ConstantUtils.CHOICESPCE_TYPE2);
                break;

        }
    }
    /**
     * Type "1" collects and "2" uncollects. On success the icon and isCollect are set to "1" or
     * "0", matching the values onClick tests next time. The shown code changes nothing when the
     * request fails.
     */
    private void collectShop(final String type) {
        showDialog("收藏中...");
        HttpManager.collectGoods(SPUtils.getString("userid"), ""+mShopMallGoodInfo.getId(), type)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData t) {
                        if("1".equals(type)){
                            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ic_collection_true_red,0,0);
                            mShopMallGoodInfo.setIsCollect("1");
                        }else if("2".equals(type)){
                            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ic_collection_false_red,0,0);
                            mShopMallGoodInfo.setIsCollect("0");

                        }
                    }
                });
    }
    /**
     * The parameter shadows the field; getGoodDetail passes the field itself, so both refer to the
     * same object.
     */
    private void bindDataOnView(ShopMallGoodInfo mShopMallGoodInfo) {
        Log.e("-ShopMallGoodInfo-->",""+mShopMallGoodInfo.toString());
        // imgList is comma-separated, so "a.jpg,b.jpg" becomes two banner pages. When it is empty,
        // a single empty entry still gives the banner one page to show.
        if(!TextUtils.isEmpty(mShopMallGoodInfo.getImgList())){
            String imgs[]=mShopMallGoodInfo.getImgList().split(",");
            List<String> banners=new ArrayList<>();
            Log.e("imgs--->length",""+imgs.length);
            for (int i = 0; i < imgs.length; i++) {
                banners.add(imgs[i]);
            }
            bannerLayout.update(banners);
        }else {
            List<String> banners=new ArrayList<>();
            banners.add("");
            bannerLayout.update(banners);
        }
        tv_earnest.setText(PriceUtils.handlePriceSeven(mShopMallGoodInfo.getEarnest()));
        //设置中划线
        tv_price.setText(PriceUtils.handlePrice(mShopMallGoodInfo.getPrice()));
        // The strike-through flag is added to the paint's existing flags. This marks the original
        // price against the earnest shown above.
        tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        tv_goodname.setText(""+mShopMallGoodInfo.getName());
        // The number sold is derived as total stock minus remaining stock, for example 100 - 37 =
        // 63.
        int salenum=mShopMallGoodInfo.getNum()-mShopMallGoodInfo.getSurplus();
        tv_salenum.setText("销量："+salenum);
        sdv_shoplogo.setImageURI(mShopMallGoodInfo.getLogo());
        tv_shopname.setText(""+mShopMallGoodInfo.getShopName());
        tv_location_city.setText(""+mShopMallGoodInfo.getPlace());
        tv_score.setText("店铺评分："+mShopMallGoodInfo.getShopGrade());
        // The rating bar only displays the shop grade and does not respond to taps.
        ratingBar.setClickable(false);
        ratingBar.setStar(mShopMallGoodInfo.getShopGrade());
        if("1".equals(mShopMallGoodInfo.getIsCollect())){
            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ic_collection_true_red,0,0);
        }else {
            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ic_collection_false_red,0,0);
        }
        // Only the first evaluation is previewed. A null or empty list hides the avatar, content
        // and nickname views together.
        if(mShopMallGoodInfo.getGoodsEvaluate()!=null&&mShopMallGoodInfo.getGoodsEvaluate().size()!=0){
            sdv_userhead.setVisibility(View.VISIBLE);
            tv_valuate_content.setVisibility(View.VISIBLE);
            tv_nickname.setVisibility(View.VISIBLE);
            sdv_userhead.setImageURI(Uri.parse(""+mShopMallGoodInfo.getGoodsEvaluate().get(0).getHeadUrl()));
            tv_valuate_content.setText(""+mShopMallGoodInfo.getGoodsEvaluate().get(0).getCentent());
            tv_nickname.setText(""+mShopMallGoodInfo.getGoodsEvaluate().get(0).getNickname());
        }else {
            tv_nickname.setVisibility(View.GONE);
            sdv_userhead.setVisibility(View.GONE);
            tv_valuate_content.setVisibility(View.GONE);
        }
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles=new ArrayList<>();
        // Index 0 is a blank Fragment paired with the "商品" tab. onPageSelected treats it as "show
        // the scroll content", so the list order here must match that check and the
        // setCurrentItem(2) used for evaluations.
        fragments.add(new Fragment());
        fragments.add(ShopMallDetailFragment.newInstance(mShopMallGoodInfo.getInfo()));
        fragments.add(MoreEvaluateFragment.newInstance(goodsID));
        titles.add("商品");
        titles.add("详情");
        titles.add("评价");
        // fragments and titles must have the same length and order, because the adapter pairs them
        // by index.
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // 初始化 tabs
        mTabLayout.setupWithViewPager(mViewPager);
        // The WebView renders the same info HTML that the detail fragment receives.
        initWebview(mShopMallGoodInfo.getInfo());
    }

    /**
     * 跳转到选择规格页面
     * 111 选择规格  222 添加到购物车  333 立即购买
     */
    public void jumpToChoiceSpec(int requestcode) {
        //获得数据源
        if (mData == null || mData.size() == 0) {
            showDialog("获取中...");
            getSpceData(true,requestcode);
        } else {
            ActivityUtil.create(this).put("mChoiceSpceResultInfo", mChoiceSpceResultInfo).put("type", requestcode).go(ChoiceSpecShopMallActivity.class).startForResult(requestcode);

        }
    }
    /**
     * A non-empty result replaces mData's contents and fills the result info with the earnest,
     * goods id and image of the current product. A null or empty result changes nothing, so mData
     * stays empty, no navigation happens, and the next tap fetches again. getGoodDetail calls this
     * with isjump false as a prefetch, where requestcode 0 is never used.
     */
    private void getSpceData(final boolean isjump, final int requestcode) {
        HttpManager.getGoodsSpec(SPUtils.getString("userid"), ""+goodsID)
                .subscribe(new ResultDataSubscriber<List<ChoiceSpecInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, List<ChoiceSpecInfo> t) {
                        if(t!=null&&t.size()!=0){
                            mData.clear();
                            mData.addAll(t);
                            mChoiceSpceResultInfo.setmData(mData);
                            mChoiceSpceResultInfo.setEarnest(mShopMallGoodInfo.getEarnest());
                            mChoiceSpceResultInfo.setGoodsID(""+mShopMallGoodInfo.getId());
                            mChoiceSpceResultInfo.setImgurl(""+mShopMallGoodInfo.getImgUrl());

                            if(isjump){
                                ActivityUtil.create(ShopMallGoodDetailsActivity123.this).put("mChoiceSpceResultInfo", mChoiceSpceResultInfo).put("type", requestcode).go(ChoiceSpecShopMallActivity.class).startForResult(requestcode);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the user id, the goods JSON, an empty string and the partnerID extra. On success with
     * payment 1 it opens order confirmation with the returned OrderInfo under request code 123,
     * whose RESULT_OK finishes this screen.
     */
    public void getPriceInfo(String goodsInfo) {
        showDialog("购买中...");

        HttpManager.getPriceInfo(SPUtils.getString("userid"), goodsInfo, "", getIntent().getExtras().getString("partnerID"))
                .subscribe(new ResultDataSubscriber<OrderInfo>(this) {
                    @Override
                    public void onSuccess(String msg, OrderInfo t) {
                        if (payment == 1) {
                            //首款
                            ActivityUtil.create(ShopMallGoodDetailsActivity123.this).put("mOrderInfo", t).go(SureShopMallOrderActivity.class).startForResult(123);
                        }
                    }
                });
    }

    /**
     * Loads the product for the current user and goodsID. A null body keeps the previous object
     * but still binds it and hides the error overlay. An error shows the overlay, which a tap
     * turns into a retry.
     */
    private void getGoodDetail() {
        HttpManager.getShopGoodsInfo(SPUtils.getString("userid"), goodsID)
                .subscribe(new ResultDataSubscriber<ShopMallGoodInfo>(this) {
                    @Override
                    public void onSuccess(String msg, ShopMallGoodInfo t) {
                        if (t != null) {
                            mShopMallGoodInfo = t;
                            mShopMallGoodInfo.setPayment(payment);
                            // Prefetching specs here lets a later spec, cart or buy tap open the
                            // spec screen without waiting.
                            getSpceData(false,0);
                        }
                        bindDataOnView(mShopMallGoodInfo);
                        fl_empty.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        fl_empty.setVisibility(View.VISIBLE);
                        emptyView.setText("数据加载失败，点击重新加载");
                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==444){
            if(data!=null){
                mChoiceSpceResultInfo= (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
            }
        }
        if(requestCode==ConstantUtils.CHOICESPCE_TYPE1){
            //选择规格页返回：加入购物车
            if(resultCode==555){
                if(data!=null){
                    mChoiceSpceResultInfo= (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                    tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
                    addShopCar();
                }
            }
            //选择规格页返回：立即购买
            if(resultCode==666){
                //购买商品 跳到确认订单
                if(data!=null){
                    mChoiceSpceResultInfo= (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                    tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
                    // Builds a one-element array such as
                    // [{"goodsID":"8","specGroupID":"3","goodsNum":"2"}]; the "" + concatenation
                    // makes every value a JSON string, including the numbers.
                    JsonArray jsonarray=new JsonArray();
                    JsonObject jsonObject=new JsonObject();
                    jsonObject.addProperty("goodsID",""+mChoiceSpceResultInfo.getGoodsID());
                    jsonObject.addProperty("specGroupID",""+mChoiceSpceResultInfo.getSpecGroupID());
                    jsonObject.addProperty("goodsNum",""+mChoiceSpceResultInfo.getGoodsNum());
                    jsonarray.add(jsonObject);
                    Log.e("goodsInfo",""+jsonarray.toString());
                    getPriceInfo(jsonarray.toString());
                }
            }
        }
        if(resultCode==RESULT_OK){
            switch (requestCode){
                //规格页点击完成
                case ConstantUtils.CHOICESPCE_TYPE2:
                    if(data!=null){
                        mChoiceSpceResultInfo= (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                        tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
                        addShopCar();
                    }
                    break;
                case ConstantUtils.CHOICESPCE_TYPE3:
                    if(data!=null){
                        mChoiceSpceResultInfo= (ChoiceSpceResultInfo) data.getSerializableExtra("mChoiceSpceResultInfo");
                        tv_showspec.setText(PriceUtils.handleSpecification(mChoiceSpceResultInfo.getSpecification()));
                        // Unlike the 666 branch, buy-now from TYPE3 skips getPriceInfo and hands
                        // the goods JSON straight to the confirmation screen.
                        JsonArray jsonarray=new JsonArray();
                        JsonObject jsonObject=new JsonObject();
                        jsonObject.addProperty("goodsID",""+mChoiceSpceResultInfo.getGoodsID());
                        jsonObject.addProperty("specGroupID",""+mChoiceSpceResultInfo.getSpecGroupID());
                        jsonObject.addProperty("goodsNum",""+mChoiceSpceResultInfo.getGoodsNum());
                        jsonarray.add(jsonObject);
                        Log.e("goodsInfo",""+jsonarray.toString());
                        String goodsInfo = jsonarray.toString();
                        ActivityUtil.create(this).put("goodsInfo", goodsInfo).go(SureShopMallOrderActivity.class).startForResult(123);
                    }
                    break;
                case 123:
                    //订单页面点击下单后关闭此页面
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the shop id, goods id, chosen groups and quantity from the current spec result, plus
     * two empty trailing arguments. On success it sets the global refresh flag in MyApplication
     * before showing the notice screen.
     */
    public void addShopCar() {
        showDialog("添加中...");
        HttpManager.addShopCar(SPUtils.getString("userid"), ""+mShopMallGoodInfo.getShopID(), "" + mShopMallGoodInfo.getId(), "" + mChoiceSpceResultInfo.getGroups(), ""+mChoiceSpceResultInfo.getGoodsNum(), "", "")
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData t) {
                        MyApplication.isneedrefresh = true;
                        ActivityUtil.create(ShopMallGoodDetailsActivity123.this).put("message","添加成功\n请尽快到购物车付款下单哦~").go(ShowNoticeActivity.class).start();
                    }
                });
    }

}
