/*
 * Shows a product's detail screen for a partner as three swipeable pages: product, details and
 * reviews. The goods ID, share price and finish flag are read from the intent extras. reflshData
 * shows a dialog and fetches the product; on success the pages and tab strip are built, and on
 * failure a tap-to-retry overlay appears. Page selection and the public onScrollChange, downshow,
 * upshow and gotoMoreevaluate methods restyle the shared title bar and its icons. The share button
 * opens ShareActivity with a pay URL, adding the stored partner ID only when the stored partner
 * flag is 2.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.ShareActivity;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallDetailFragment;
import cn.jalrator.discount.ui.shopmall.fragment.MoreEvaluateFragment;
import cn.jalrator.discount.ui.shopmall.fragment.ShopMallGoodDetailsFragment;
import cn.jalrator.discount.utils.PriceUtils;
import cn.jalrator.discount.utils.ShareUtils;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣购物的商品详情
 */

public class ShopMallGoodDetailsPartnerActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title,rl_title_isshow;
    private ImageView iv_back_round, iv_partner_round, iv_share_round;

    private FrameLayout fl_empty;
    private TextView emptyView;
    private RxPermissions mRxPermissions;

    private TextView tv_webtitle;
    private LinearLayout ly_gotoshare;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    ShopMallGoodDetailsFragment mShopMallGoodDetailsFragment;

    /**
     * Empty placeholder until the first successful fetch replaces it with the server's object.
     */
    private ShopMallGoodInfo mShopMallGoodInfo;
    private TextView tv_getmoney;

    /**
     * Written onto the fetched product info before that info is handed to the first page.
     */
    private int payment = 1;

    /**
     * goodsID stays null and sharePrice stays 0 when the intent carries no extras.
     */
    private String goodsID;
    private double sharePrice = 0;
    private boolean isneedfinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_mall_good_details_partner);

        mRxPermissions = new RxPermissions(this);
        mShopMallGoodInfo = new ShopMallGoodInfo();
        // Bundle.getDouble and getBoolean fall back to 0.0 and false when a key is absent, so a
        // missing share price shows as the formatted value of 0.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            goodsID = mBundle.getString("goodsID");
            sharePrice = mBundle.getDouble("sharePrice");
            isneedfinish = mBundle.getBoolean("isneedfinish", false);
        }


        tv_getmoney = (TextView) bind(R.id.tv_getmoney);
        tv_getmoney.setText("分享得利：¥" + PriceUtils.handlePriceEight(sharePrice) + "起");


        ly_gotoshare = (LinearLayout) bind(R.id.ly_gotoshare);

        iv_back_round = (ImageView) bind(R.id.iv_back_round);
        iv_partner_round = (ImageView) bind(R.id.iv_partner_round);
        iv_share_round = (ImageView) bind(R.id.iv_share_round);

        mTabLayout = (TabLayout) bind(R.id.mTabLayout);

        tv_webtitle = (TextView) bind(R.id.tv_webtitle);

        mViewPager = (ViewPager) bind(R.id.mViewPager);
        rl_title = (RelativeLayout) bind(R.id.rl_title);
        rl_title_isshow = (RelativeLayout) bind(R.id.rl_title_isshow);
        fl_empty = (FrameLayout) bind(R.id.fl_empty);
        emptyView = (TextView) bind(R.id.emptyView);


        ly_gotoshare.setOnClickListener(this);

        iv_back_round.setOnClickListener(this);
        iv_partner_round.setOnClickListener(this);
        iv_share_round.setOnClickListener(this);
        fl_empty.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the second title overlay and tells the product page to run toUp.
                // mShopMallGoodDetailsFragment is assigned in onSuccess before the adapter exists,
                // so it is set whenever this fires.
                if (position == 0) {
                    rl_title_isshow.setVisibility(View.GONE);
                    tv_webtitle.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                    mShopMallGoodDetailsFragment.toUp();
                } else {
                    // Every page after the first forces the bar to opaque white with the dark icon
                    // set, whatever the scroll state left behind.
                    rl_title_isshow.setVisibility(View.VISIBLE);
                    rl_title.setBackgroundResource(R.color.white);
                    rl_title.setAlpha(1);
                    tv_webtitle.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                    iv_back_round.setImageResource(R.mipmap.ic_back_round_normal);
                    iv_partner_round.setImageResource(R.mipmap.ic_partner_round_normal);
                    iv_share_round.setImageResource(R.mipmap.ic_share_round_normal);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only starts the request, which answers later, so the bar is made transparent here to
        // start see-through over the first page.
        reflshData();
        rl_title.setBackgroundResource(R.color.transparent);
    }

    public boolean isIsneedfinish() {
        return isneedfinish;
    }

    public void setIsneedfinish(boolean isneedfinish) {
        this.isneedfinish = isneedfinish;
    }

    public void downshow() {
        tv_webtitle.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.GONE);
    }

    public void upshow() {
        tv_webtitle.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Index 2 is the reviews page, the third fragment added in onSuccess.
     */
    public void gotoMoreevaluate() {
        rl_title.setBackgroundColor(getResources().getColor(R.color.white));
        mViewPager.setCurrentItem(2);
    }

    private int overallXScroll = 0;
    private int height = 936;

    /**
     * Uses only scrollY and overallXScroll; the parameter is copied into the field of the same
     * name. With scrollY 1000 and a 100 px title bar, height = 2*900/3 = 600 (integer division),
     * so an overallXScroll of 300 gives alpha 0.5.
     */
    public void onScrollChange(int scrollY, int scrollX, int overallXScroll, int oldScrollX, int oldScrollY) {
        // 标题栏在这段滑动距离内逐渐变为不透明
        height = (2 * (scrollY - rl_title.getHeight())) / 3;
        this.overallXScroll = overallXScroll;
        Log.e("overallXScroll", overallXScroll + "");
        Log.e("height", height + "");
        // Three bands: 0 or less keeps a transparent bar with round icons and hidden tabs; up to
        // height fades in the white bar; beyond height shows it fully opaque.
        if (this.overallXScroll <= 0) {
            rl_title.setAlpha(1);
            rl_title.setBackgroundResource(R.color.transparent);
            mTabLayout.setVisibility(View.INVISIBLE);
            iv_back_round.setImageResource(R.mipmap.ic_back_round);
            iv_partner_round.setImageResource(R.mipmap.ic_partner_round);
            iv_share_round.setImageResource(R.mipmap.ic_share_round);
        } else if (this.overallXScroll > 0 && (this.overallXScroll <= height)) {
            float scale = (float) this.overallXScroll / height;
            Log.e("scale", scale + "");
            rl_title.setAlpha(scale);
            rl_title.setBackgroundResource(R.color.white);
            mTabLayout.setVisibility(View.VISIBLE);
            iv_back_round.setImageResource(R.mipmap.ic_back_round_normal);
            iv_partner_round.setImageResource(R.mipmap.ic_partner_round_normal);
            iv_share_round.setImageResource(R.mipmap.ic_share_round_normal);
        } else {
            rl_title.setBackgroundResource(R.color.white);
            rl_title.setAlpha(1);
            mTabLayout.setVisibility(View.VISIBLE);
            iv_back_round.setImageResource(R.mipmap.ic_back_round_normal);
            iv_partner_round.setImageResource(R.mipmap.ic_partner_round_normal);
            iv_share_round.setImageResource(R.mipmap.ic_share_round_normal);
        }
    }

    /**
     * Used for the first load and for the retry tap on the failure overlay; the subscriber handles
     * the outcome.
     */
    public void reflshData() {
        showDialog();
        getGoodDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_gotoshare:
                // Partners (flag 2) get their stored partner ID in the share URL; anyone else gets
                // an empty partner value.
                if (2 == SPUtils.getInt("isPartner")) {
                    int partnerID = SPUtils.getInt("partnerID");  // 合作人的ID
                    ActivityUtil.create(mContext)
                            .put("url", ShareUtils.getPayUrl(goodsID, partnerID + ""))
                            .go(ShareActivity.class)
                            .start();
                } else {
                    ActivityUtil.create(mContext)
                            .put("url", ShareUtils.getPayUrl(goodsID, ""))
                            .go(ShareActivity.class)
                            .start();
                }

                break;
            // The failure overlay doubles as a retry button.
            case R.id.fl_empty:
                reflshData();
                break;
            case R.id.iv_back_round:
                finish();
                break;
            case R.id.iv_partner_round:
                showToast("开发中...");
                break;
            case R.id.iv_share_round:
                showToast("开发中...");
                break;
            default:
                break;
        }
    }

    public void showHaveData() {
        fl_empty.setVisibility(View.GONE);
    }

    public void showNoData() {
        fl_empty.setVisibility(View.VISIBLE);
        emptyView.setText("数据加载失败，点击重新加载");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取商品详情
     */
    private void getGoodDetail() {
        // Keyed by the stored user ID and this screen's goodsID; the subscriber is built with this
        // activity.
        HttpManager.getShopGoodsInfo(SPUtils.getString("userid"), goodsID).subscribe(new ResultDataSubscriber<ShopMallGoodInfo>(this) {
            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                // Calls the base error handling first, then shows the overlay whose tap calls
                // reflshData again.
                showNoData();
            }

            @Override
            public void onSuccess(String message, ShopMallGoodInfo info) {
                mShopMallGoodInfo = info;
                // Done before the info is serialized into the first page's arguments, so that page
                // receives the payment value.
                mShopMallGoodInfo.setPayment(payment);

                // Each success builds new fragments and a new adapter. Fragment order must match
                // the three titles below and the page indexes used in onPageSelected and
                // gotoMoreevaluate.
                List<android.support.v4.app.Fragment> mFragments = new ArrayList<>();

                mShopMallGoodDetailsFragment = new ShopMallGoodDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPartner", true);
                bundle.putString("goodsID", goodsID);
                bundle.putSerializable("mShopMallGoodInfo", mShopMallGoodInfo);
                mShopMallGoodDetailsFragment.setArguments(bundle);

                mFragments.add(mShopMallGoodDetailsFragment);
                mFragments.add(ShopMallDetailFragment.newInstance(mShopMallGoodInfo.getInfo() + ""));
                mFragments.add(MoreEvaluateFragment.newInstance(goodsID));

                List<String> mTitile = new ArrayList<>();
                mTitile.add("商品");
                mTitile.add("详情");
                mTitile.add("评价");

                mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitile));
                // Tabs take their labels from the adapter's titles, so it must follow setAdapter.
                mTabLayout.setupWithViewPager(mViewPager);
                // Hides the failure overlay, which may still be showing after a successful retry.
                showHaveData();
            }
        });
    }

}
