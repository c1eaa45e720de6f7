/*
 * Shows one mall product by fetching its details and a list of buyer activity from the server
 * using the goods id passed in the launching intent. On a successful fetch it builds a three-page
 * ViewPager: the product fragment, a detail page and the evaluation list, tied to a TabLayout. The
 * product fragment calls back into downshow, upshow, gotoMoreevaluate and onScrollChange, which
 * swap the title bar between a transparent overlay and an opaque white bar. The bottom bar and the
 * round top buttons open the shop, customer-service chat, buying, the cart, partner signing and
 * sharing. A Handler loop shows the buyer activity one item at a time as floating toast messages.
 */
package cn.jalrator.discount.ui.shopmall.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrator.discount.ChatActivity;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.bean.ConsBean;
import cn.jalrator.discount.bean.RecruitersInfo;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.partner.activity.PartnerApplyActivity;
import cn.jalrator.discount.ui.partner.activity.RecruitersDetailsActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import cn.jalrator.discount.ui.shopcar.ShopCarHomePageActivity;
import cn.jalrator.discount.ui.shopmall.fragment.MoreEvaluateFragment;
import cn.jalrator.discount.ui.shopmall.fragment.ShopMallGoodDetailsFragment;
import cn.jalrator.discount.utils.PtrLocalDisplay;
import cn.jalrator.discount.utils.StatusBarUtil;
import cn.jalrator.discount.view.ToastView;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import rx.functions.Action1;

/**
 * Implements OnClickListener itself, so every clickable view below is routed through the single
 * onClick switch by view id.
 */
public class ShopMallGoodDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_shophouse, tv_customerservice, tv_gotopre, tv_shopcar, tv_addcar;
    /*圆形顶部按钮图标*/
    private ImageView iv_back_round, iv_partner_round, iv_share_round;
    private TabLayout mTabLayout;
    private TextView tv_webtitle;
    private ViewPager mViewPager;
    private RelativeLayout rl_title, rl_title_isshow;
    private RxPermissions mRxPermissions;
    /**
     * Fixed value written into the fetched goods bean by setPayment before the bean is handed to
     * the product fragment.
     */
    private int payment = 1;
    private int overallXScroll = 0;
    /**
     * Threshold for the title-bar fade; it is overwritten on every onScrollChange call, so the
     * initial value only matters until the first scroll event.
     */
    private int height = 936;
    /*无数据面板*/
    private FrameLayout fl_empty;
    private TextView emptyView;

    /**
     * Read from the intent extras, defaulting to false when absent, and exposed through the
     * accessors below.
     */
    private boolean isneedfinish = false;

    /**
     * Referrer id from the intent; stays "" when the extra is missing and is passed to the
     * fragment's gotoBuy when the buy button is tapped.
     */
    public String partnerID = ""; //推荐人id
    /**
     * Created only inside getGoodDetail's success callback, so page selection, buy and add-to-cart
     * depend on that fetch having succeeded first.
     */
    ShopMallGoodDetailsFragment mShopMallGoodDetailsFragment;
    /**
     * Starts as an empty bean so click handlers can read it before the fetch completes; it is
     * replaced wholesale by the server result.
     */
    private ShopMallGoodInfo mShopMallGoodInfo;

    private String goodsID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_mall_good_details);
        // Colour 0 makes the status bar fully transparent while the layout extends under it, which
        // suits the transparent title over the product image.
        setImgTransparent(this, 0);
        StatusBarUtil.StatusBarLightMode(this, true);
        mRxPermissions = new RxPermissions(this);
        mShopMallGoodInfo = new ShopMallGoodInfo();
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            /*商品id*/
            goodsID = mBundle.getString("goodsID");
            isneedfinish = mBundle.getBoolean("isneedfinish", false);

            // Only overwrites the "" default when the extra is present, so partnerID never becomes
            // null.
            if (null != mBundle.getString("partnerID")) {// 获取推荐人id
                partnerID = mBundle.getString("partnerID");
            }
        }

        tv_shophouse = (TextView) bind(R.id.tv_shophouse);
        tv_customerservice = (TextView) bind(R.id.tv_customerservice);
        tv_gotopre = (TextView) bind(R.id.tv_gotopre);
        tv_addcar = (TextView) bind(R.id.tv_addcar);
        tv_shopcar = (TextView) bind(R.id.tv_shopcar);
        /*顶部按钮组件*/
        iv_back_round = (ImageView) bind(R.id.iv_back_round);
        iv_partner_round = (ImageView) bind(R.id.iv_partner_round);
        iv_share_round = (ImageView) bind(R.id.iv_share_round);
        /*主布局viewpage*/
        mTabLayout = (TabLayout) bind(R.id.mTabLayout);
        tv_webtitle = (TextView) bind(R.id.tv_webtitle);
        mViewPager = (ViewPager) bind(R.id.mViewPager);
        /*滑动变半透明部分*/
        rl_title = (RelativeLayout) bind(R.id.rl_title);
        rl_title_isshow=(RelativeLayout)bind(R.id.rl_title_isshow);
        /*无数据时要显示的*/
        fl_empty = (FrameLayout) bind(R.id.fl_empty);
        emptyView = (TextView) bind(R.id.emptyView);

        tv_shophouse.setOnClickListener(this);
        tv_customerservice.setOnClickListener(this);
        tv_gotopre.setOnClickListener(this);
        tv_addcar.setOnClickListener(this);
        tv_shopcar.setOnClickListener(this);
        iv_back_round.setOnClickListener(this);
        iv_partner_round.setOnClickListener(this);
        iv_share_round.setOnClickListener(this);

        fl_empty.setOnClickListener(this);

        /*设置滑动监听*/
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {//viewpager滚动监听
                // Page 0 is the product fragment, which manages the title look itself through
                // onScrollChange, so the white overlay is hidden and the fragment is asked to
                // scroll back via toUp.
                if (position == 0) {//如果是第1页时，顶部菜单显示正常
                    rl_title_isshow.setVisibility(View.GONE);
                    tv_webtitle.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                    mShopMallGoodDetailsFragment.toUp();
                } else {
                    // The detail and evaluation pages have no header image, so the title is forced
                    // to an opaque white bar with dark icons.
                    rl_title_isshow.setVisibility(View.VISIBLE);
                    rl_title.setBackgroundResource(R.color.white);
                    rl_title.setAlpha(1f);
                    tv_webtitle.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                    /*顶部按钮组件转为黑色的*/
                    iv_back_round.setImageResource(R.mipmap.ic_back_round_normal);
                    iv_partner_round.setImageResource(R.mipmap.ic_partner_round_normal);
                    iv_share_round.setImageResource(R.mipmap.ic_share_round_normal);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts the network loads before the title is restyled; results arrive later in
        // subscriber callbacks.
        reflshData();

        // Because setImgTransparent lets content draw under the status bar, rl_title is pushed
        // down by the PtrLocalDisplay.getPixelSize value so its buttons are not covered.
        rl_title.setBackgroundResource(R.color.transparent);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rl_title.getLayoutParams());
        params.setMargins(0, PtrLocalDisplay.getPixelSize(this), 0, 0);
        rl_title.setLayoutParams(params);
    }

    public boolean isIsneedfinish() {
        return isneedfinish;
    }

    public void setIsneedfinish(boolean isneedfinish) {
        this.isneedfinish = isneedfinish;
    }

    /**
     * 详情上滑图文详情显示对应标题/隐藏tab布局
     */
    public void downshow() {
        tv_webtitle.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.GONE);
    }

    /**
     * 图文详情下拉隐藏刚显示得标题/显示tab布局
     */
    public void upshow() {
        tv_webtitle.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 跳转到更多评论页面
     */
    public void gotoMoreevaluate() {
        // Index 2 is the evaluation page, matching the order the fragment list is built in
        // getGoodDetail.
        rl_title.setBackgroundColor(getResources().getColor(R.color.white));
        mViewPager.setCurrentItem(2);
    }

    /**
     * 商品详情滚动监听
     *
     * @param scrollX         X轴当前滚动的位置
     * @param scrollY         Y轴当前滚动的位置
     * @param overallXScroll  内容可滚动范围
     * @param oldScrollX      X轴上次滚动的位置
     * @param oldScrollY      Y轴上次滚动的位置
     */
    public void onScrollChange(int scrollX, int scrollY, int overallXScroll, int oldScrollX, int oldScrollY) {
        // Threshold is two thirds of the first argument minus the title height; for example
        // scrollX 900 and a 150 px title give 2 * 750 / 3 = 500.
        height = 2 * (scrollX - rl_title.getHeight()) / 3;
        this.overallXScroll = overallXScroll;
        Log.e("overallXScroll", "" + overallXScroll);
        Log.e("height", "" + height);
        // At or above the top (offset 0 or less) the title is transparent, the tabs are hidden and
        // the translucent round icons are used.
        if (this.overallXScroll <= 0) {
            setImgTransparent(this, 0);
            StatusBarUtil.StatusBarLightMode(this, true);
            rl_title.setAlpha(1f);
            rl_title.setBackgroundResource(R.color.transparent);
            mTabLayout.setVisibility(View.INVISIBLE);
            /*顶部按钮组件半透明的*/
            iv_back_round.setImageResource(R.mipmap.ic_back_round);
            iv_partner_round.setImageResource(R.mipmap.ic_partner_round);
            iv_share_round.setImageResource(R.mipmap.ic_share_round);
        } else if (this.overallXScroll > 0 && this.overallXScroll <= height) {
            Log.e("scale", "" + ((float) this.overallXScroll) / height);
            setImgTransparent(this, -1);
            StatusBarUtil.StatusBarLightMode(this, true);
            rl_title.setBackgroundResource(R.color.white);
            mTabLayout.setVisibility(View.VISIBLE);
            /*顶部按钮组件转为黑色的*/
            iv_back_round.setImageResource(R.mipmap.ic_back_round_normal);
            iv_partner_round.setImageResource(R.mipmap.ic_partner_round_normal);
            iv_share_round.setImageResource(R.mipmap.ic_share_round_normal);
        } else {
            rl_title.setBackgroundResource(R.color.white);
            setImgTransparent(this, -1);
            StatusBarUtil.StatusBarLightMode(this, true);
            mTabLayout.setVisibility(View.VISIBLE);
            /*顶部按钮组件转为黑色的*/
            iv_back_round.setImageResource(R.mipmap.ic_back_round_normal);
            iv_partner_round.setImageResource(R.mipmap.ic_partner_round_normal);
            iv_share_round.setImageResource(R.mipmap.ic_share_round_normal);
        }
    }

    /**
     * Runs both fetches independently; showDialog is called before them, and a retry from the
     * empty panel repeats all three steps.
     */
    public void reflshData() {
        showDialog();
        getGoodDetail();
        getBarrage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*有错误数据重新加载*/
            case R.id.fl_empty:
                reflshData();
                break;
            /*进入本商城小店*/
            case R.id.tv_shophouse:
                ActivityUtil.create(this)
                        .put("shopID", "" + mShopMallGoodInfo.getShopID())
                        .go(PreSaleShopActivity.class)
                        .start();
                break;
            /*商城客服*/
            case R.id.tv_customerservice:
                // An empty stored userid means no login, so the login screen opens instead of the
                // chat.
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(this).go(LoginActivity.class).start();
                    return;
                } else {
                    // Chat opens only when the combined result of all five requested permissions
                    // is granted; otherwise a toast points the user to settings.
                    mRxPermissions.request("android.permission.ACCESS_FINE_LOCATION", "android.permission.RECORD_AUDIO",
                            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA")
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        ActivityUtil.create(ShopMallGoodDetailsActivity.this)
                                                .go(ChatActivity.class)
                                                .put("chatType", 1)
                                                .put("userId", mShopMallGoodInfo.getUserCode() + "")
                                                .start();
                                    } else {
                                        Toast.makeText(ShopMallGoodDetailsActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                break;
            /*前往购买*/
            case R.id.tv_gotopre:
                // States 3 and 5 are the delisted states (see getGoodDetail), so the buy tap does
                // nothing for them.
                if (mShopMallGoodInfo.getState() == 3 || mShopMallGoodInfo.getState() == 5) return;
                mShopMallGoodDetailsFragment.gotoBuy(partnerID);
                break;
            /*加入购物车*/
            case R.id.tv_addcar:
                mShopMallGoodDetailsFragment.addGoodShopCar();
                break;
            /*进入购物车*/
            case R.id.tv_shopcar:
                ActivityUtil.create(this)
                        .go(ShopCarHomePageActivity.class)
                        .start();
                break;
            /*点击返回*/
            case R.id.iv_back_round:
                finish();
                break;
            /*点击签约*/
            case R.id.iv_partner_round:
                partnerHandle();
                break;
            /*点击分享*/
            case R.id.iv_share_round:
                /*图文分享*/
                UMWeb web = new UMWeb(mShopMallGoodInfo.getShareUrl());
                UMImage image;
                // Falls back to the bundled app icon as the thumbnail when the server gave no
                // share image URL.
                if (TextUtils.isEmpty(mShopMallGoodInfo.getShareImgUrl())) {
                    image = new UMImage(getApplicationContext(), R.mipmap.ic_icon_king);//资源文件
                } else {
                    image = new UMImage(getApplicationContext(), mShopMallGoodInfo.getShareImgUrl());//网络图片
                }
                web.setTitle(mShopMallGoodInfo.getShareTitle());//标题
                web.setThumb(image);  //缩略图
                web.setDescription(mShopMallGoodInfo.getShareContent());//描述

                // Opens a share board limited to WeChat, WeChat Moments, QQ and Weibo; the actual
                // share starts only when the user picks one in the board callback.
                new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // Shares the prepared web link to the chosen platform, and
                                // shareListener records the share afterwards.
                                new ShareAction(ShopMallGoodDetailsActivity.this)
                                        .withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(shareListener)
                                        .share();
                            }
                        }).open();
                break;
        }
    }

    /**
     * 签约点击发生的事件
     */
    private void partnerHandle() {
        if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
            ActivityUtil.create(this).go(LoginActivity.class).start();
            return;
        }

        // Stored partner status: 2 is a signed partner, 1 goes to the application screen, 3 is
        // under review; any other value does nothing.
        int isPartner  = SPUtils.getInt("isPartner");
        if (2 == isPartner) {
            /*签约合伙人，检测是否是该商家合伙人*/
            int partnerID = SPUtils.getInt("partnerID");
            showDialog("检测中...");
            // The local int partnerID read from preferences shadows the String field, so the
            // server check and the extra put below use the logged-in user's id, not the referrer
            // id.
            HttpManager.isShopPartner(partnerID + "", mShopMallGoodInfo.getShopID() + "")
                    .subscribe(new ResultDataSubscriber<RecruitersInfo>(this) {
                        @Override
                        public void onSuccess(String message, RecruitersInfo bean) {
                            // Statuses 0, 1 and 3 open the recruiter detail screen with the
                            // returned bean, 2 opens this goods' shop page, and any other status
                            // does nothing.
                            switch (bean.getIsShopPartner()) {
                                case 0:
                                case 1:
                                case 3:
                                    ActivityUtil.create(ShopMallGoodDetailsActivity.this)
                                            .put("partnerID", partnerID)
                                            .put("RecruitersInfo", bean)
                                            .go(RecruitersDetailsActivity.class)
                                            .start();
                                    break;
                                case 2:
                                    ActivityUtil.create(ShopMallGoodDetailsActivity.this)
                                            .put("shopID", "" + mShopMallGoodInfo.getShopID())
                                            .go(PreSaleShopActivity.class)
                                            .start();
                                    break;

                            }
                        }
                    });
        } else if (1 == isPartner) {
            // Status 1 sends the user to the partner application form.
            ActivityUtil.create(this).go(PartnerApplyActivity.class).start();
        } else if (3 == isPartner) {
            /*还在审核*/
            showToast("您的合伙人信息正在审核中！请耐心等待");
        }
    }

    /**
     * Hides the retry panel that covers the content after a failed fetch.
     */
    public void showHaveData() {
        fl_empty.setVisibility(View.GONE);
    }

    /**
     * Shows the tappable retry panel; tapping it reaches the fl_empty case in onClick, which
     * reloads.
     */
    public void showNoData() {
        fl_empty.setVisibility(View.VISIBLE);
        emptyView.setText("数据加载失败，点击重新加载");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 获取详情
     */
    private void getGoodDetail() {
        // Sends the stored userid (empty when logged out) together with the goods id, so the
        // result can depend on who is viewing.
        HttpManager.getShopGoodsInfo(SPUtils.getString("userid"), goodsID)
                .subscribe(new ResultDataSubscriber<ShopMallGoodInfo>(this) {
                    @Override
                    public void onSuccess(String message, ShopMallGoodInfo bean) {
                        mShopMallGoodInfo = bean;
                        // For delisted goods the add-to-cart button is hidden and the buy button
                        // is greyed and relabelled, matching the early return in onClick.
                        if(mShopMallGoodInfo.getState() == 3 || mShopMallGoodInfo.getState() == 5){//已下架：隐藏“加购物车”
                            tv_addcar.setVisibility(View.GONE);
                            tv_gotopre.setBackgroundResource(R.color.recall_black);
                            tv_gotopre.setText("已下架");
                        }
                        // The partner signing button appears only when divide equals 2; otherwise
                        // it keeps its layout visibility.
                        if (2 == mShopMallGoodInfo.getDivide()) {
                            /*显示合伙人签约按钮*/
                            iv_partner_round.setVisibility(View.VISIBLE);
                        }
                        // Written before the bean is serialised into the fragment arguments so the
                        // fragment receives the value.
                        mShopMallGoodInfo.setPayment(payment);

                        /*加载Fragment内容*/
                        mShopMallGoodDetailsFragment = new ShopMallGoodDetailsFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("goodsID", goodsID);
                        mBundle.putSerializable("mShopMallGoodInfo", mShopMallGoodInfo);
                        mShopMallGoodDetailsFragment.setArguments(mBundle);
                        // Page order, product, detail, evaluation, must match the tab titles below
                        // and the index used by gotoMoreevaluate and onPageSelected.
                        List<Fragment> mFragmentList = new ArrayList<>();
                        mFragmentList.add(mShopMallGoodDetailsFragment);

                        mFragmentList.add(ShopMallDetailFragment.newInstance(mShopMallGoodInfo.getInfo() + ""));
                        mFragmentList.add(MoreEvaluateFragment.newInstance(goodsID));

                        List<String> mTitleList = new ArrayList<>();
                        mTitleList.add("商品");
                        mTitleList.add("详情");
                        mTitleList.add("评价");

                        // Each successful fetch installs a new adapter and fragments, so a retry
                        // rebuilds the pages from scratch.
                        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
                        mTabLayout.setupWithViewPager(mViewPager);

                        showHaveData();

                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        // On failure the retry panel is shown; the pager keeps whatever adapter it
                        // had, or none.
                        showNoData();
                    }
                });
    }

    /**
     * 获取弹幕
     */
    private void getBarrage() {
        // Barrage fetch is independent of the details fetch; its failure only skips the floating
        // messages.
        HttpManager.getBarrage(goodsID)
                .subscribe(new ResultDataSubscriber<ConsBean>(this) {
                    @Override
                    public void onSuccess(String message, ConsBean bean) {
                        consBeans = bean;
                        // The queue is rebuilt from scratch so a repeated fetch does not keep
                        // items from the previous one; only states 1 and 15 are kept.
                        consListBean.clear();
                        for (ConsBean.listBean listBean : bean.getList()) {
                            if (listBean.getState() == 1 || listBean.getState() == 15) {
                                consListBean.add(listBean);
                            }
                        }
                        if (consListBean.size() > 0) {
                            /*显示弹幕*/
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 1 * 1000);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /*
     * 适配数据弹幕
     * */
    public ConsBean consBeans;

    /**
     * Working queue consumed from the front by runnable; consBeans keeps the full list used to
     * refill it.
     */
    public List<ConsBean.listBean> consListBean = new ArrayList<>();
    /**
     * Created on the thread that builds the activity, which is the main thread, so runnable can
     * touch views.
     */
    public Handler handler = new Handler();
    /**
     * Shows one queued message per run, removing it from the queue, and reposts itself every three
     * seconds. When the queue is empty it refills from consBeans with the same state filter, so
     * messages cycle forever until onDestroy removes the callback.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (consListBean.size() > 0) { //展示数据弹幕
                showToastView(consListBean.get(0));
                consListBean.remove(0);
            } else { //当没有数据了，重新从已获取的数据中取一次
                // Needs consBeans to be set, which holds because the loop is only started from
                // getBarrage's success callback after assigning it.
                for (ConsBean.listBean bean : consBeans.getList()) { //用来显示交易弹幕
                    if (bean.getState() == 1 || bean.getState() == 15) {
                        consListBean.add(bean);
                    }
                }
                if (consListBean.size() > 0) {
                    showToastView(consListBean.get(0));
                    consListBean.remove(0);
                }
            }
            // Reposts even when nothing qualified, so the loop keeps running while the activity
            // lives.
            handler.postDelayed(this, 3 * 1000);
        }
    };

    /**
     * 弹幕上展示
     *
     * @param data 弹幕数据
     */
    public void showToastView(ConsBean.listBean data) {
        // Inflated with no parent because the view is handed to ToastView, which shows it for 3000
        // ms.
        View view = LayoutInflater.from(this).inflate(R.layout.toast_messges, null);
        SimpleDraweeView sdv_head = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        sdv_head.setImageURI(Uri.parse(data.getHeadUrl()));
        /*判断加载几号模板*/
        String str = "";
        // State 1 fills {name} and {time} into the first server template; state 15 uses the second
        // template and also fills {evaluate}, with "" for an empty evaluation. Any other state
        // leaves the text empty, though the queue only holds 1 and 15.
        if (data.getState() == 1) {
            str = consBeans.getTemplet1().replace("{name}", data.getName())
                    .replace("{time}", data.getTime());
        } else if (data.getState() == 15) {
            str = consBeans.getTemplet2().replace("{name}", data.getName())
                    .replace("{time}", data.getTime())
                    .replace("{evaluate}", TextUtils.isEmpty(data.getEvaluate()) ? "" : data.getEvaluate());
        }
        tv_message.setText(str);
        // Display time of 3000 ms matches the three-second repost interval, so messages replace
        // each other without a gap.
        ToastView toastView = new ToastView(this, view, 3000);
        toastView.show();
    }

    UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功/保存分享数据
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Successful shares are recorded only for signed partners (status 2); everyone else
            // shares without a report.
            if(SPUtils.getInt("isPartner") == 2){
                // Chain of conditionals maps the platform to a code: WeChat 1, Moments 2, QQ 4,
                // Weibo 5; any other platform keeps the default 1.
                String shareType = "1";
                shareType = (platform == SHARE_MEDIA.WEIXIN) ? "1" : shareType;         //微信
                shareType = (platform == SHARE_MEDIA.WEIXIN_CIRCLE) ? "2" : shareType;  //朋友圈
                shareType = (platform == SHARE_MEDIA.QQ) ? "4" : shareType;             //QQ
                shareType = (platform == SHARE_MEDIA.SINA) ? "5" : shareType;           //微博

                // Reports the logged-in user's stored partnerID, not the referrer id from the
                // intent.
                saveShareGoods(goodsID, shareType, SPUtils.getInt("partnerID") + "");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 保存分享数据
     */
    public void saveShareGoods(String goodsId, String shareType, String partnerId) {
        // TreeMap keeps the three parameters sorted by key name: goodsId, partnerId, shareType.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("goodsId", goodsId);
        params.put("shareType", shareType);
        params.put("partnerId", partnerId);

        // The success result is ignored; a failure is only logged, so the user sees nothing either
        // way.
        HttpManager.saveShareGoods(params).subscribe(new Action1<Object>() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the barrage loop; without this the Handler would keep reposting runnable, and
        // referencing this activity, after it is destroyed.
        handler.removeCallbacks(runnable);
    }

    /**
     * 设置透明标题栏
     *
     * @param activity
     */
    public static void setImgTransparent(Activity activity, int color) {
        // Below Lollipop the window is left unchanged, since setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = activity.getWindow();
            // 清除半透明状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw behind the status bar without
            // the layout jumping when bars change.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The int is an ARGB colour: 0 is fully transparent and -1 is opaque white, the two
            // values used in this class.
            window.setStatusBarColor(color);
        }
    }
}
