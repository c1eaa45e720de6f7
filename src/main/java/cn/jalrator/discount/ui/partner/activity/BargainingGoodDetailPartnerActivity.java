/*
 * Shows a bargaining good to a partner in a ViewPager, under a title bar whose look changes with
 * the page. onCreate reads partnerID, goodsID, sharePrice and isneedfinish from the intent, binds
 * views and listeners, then calls reflshData, which shows a dialog and requests the good's info.
 * On success, getGoodDetail builds a BargainingGoodDetailsFragment from partnerID, goodsID and the
 * good info, installs it as the only page and hides the error overlay. On failure the overlay is
 * shown, and tapping it repeats the load. The activity calls the fragment through toUp and
 * gotoBuy, and its public methods let other code switch the title bar's look or read the
 * isneedfinish flag.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.partner.fragment.BargainingGoodDetailsFragment;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

//砍价申请商品详情(合伙人)
public class BargainingGoodDetailPartnerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned only in getGoodDetail's success callback. Both page selection and the share-row
     * click call into it, so they need a load to have succeeded first.
     */
    BargainingGoodDetailsFragment mBargainingGoodDetailsFragment;
    private LinearLayout ly_gotoshare;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout rl_title;
    private RelativeLayout rl_title_isshow;
    private TextView tv_webtitle;
    private ImageView iv_back_round;
    private ImageView iv_partner_round;
    private ImageView iv_share_round;
    private FrameLayout fl_empty;
    private TextView emptyView;
    private ShopMallGoodInfo mShopMallGoodInfo;
    private String goodsID;
    private int partnerID;
    private RxPermissions mRxPermissions;
    /**
     * Written into the loaded good info before that info goes to the fragment; nothing in this
     * class changes it from 1.
     */
    private int payment = 1;
    private int overallXScroll = 0;
    private int height = 936;
    /**
     * Taken from the isneedfinish extra, false by default, and exposed through the accessors
     * below; this class does not read it itself.
     */
    private boolean isneedfinish = false;
    private double sharePrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargaining_good_detail_partner);
        mRxPermissions = new RxPermissions(this);
        mShopMallGoodInfo = new ShopMallGoodInfo();
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            partnerID = extras.getInt("partnerID");
            goodsID = extras.getString("goodsID");
            sharePrice = extras.getDouble("sharePrice");
            // getBoolean with a default keeps the flag false when the extra is missing; the other
            // reads fall back to 0, null or 0.0.
            isneedfinish = extras.getBoolean("isneedfinish",false);
        }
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
        ly_gotoshare.setOnClickListener(BargainingGoodDetailPartnerActivity.this);
        iv_back_round.setOnClickListener(BargainingGoodDetailPartnerActivity.this);
        iv_partner_round.setOnClickListener(BargainingGoodDetailPartnerActivity.this);
        iv_share_round.setOnClickListener(BargainingGoodDetailPartnerActivity.this);
        fl_empty.setOnClickListener(BargainingGoodDetailPartnerActivity.this);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 returns the bar to its overlay state: the extra title row, the title text
                // and the tabs are hidden, and the fragment is told toUp. Any other page gets a
                // solid white, fully opaque bar with the normal icons.
                if (position == 0) {
                    rl_title_isshow.setVisibility(View.GONE);
                    tv_webtitle.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.GONE);

                    mBargainingGoodDetailsFragment.toUp();

                } else {
                    rl_title_isshow.setVisibility(View.VISIBLE);
                    rl_title.setBackgroundResource(R.color.white);
                    rl_title.setAlpha(1);
                    tv_webtitle.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.GONE);
                    iv_back_round.setImageResource(R.mipmap.ic_back_round_normal);
                    iv_partner_round.setImageResource(R.mipmap.ic_partner_round_normal);
                    iv_share_round.setImageResource(R.mipmap.ic_share_round_normal);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The title bar starts transparent, the same look that upshow restores.
        reflshData();
        rl_title.setBackgroundResource(R.color.transparent);
    }

    public boolean isIsneedfinish() {
        return isneedfinish;
    }

    public void setIsneedfinish(boolean isneedfinish) {
        this.isneedfinish = isneedfinish;
    }

    public void onScrollChange(int viewId, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }


    /**
     * Solid look: white background, normal back icon and visible title text. Tabs stay hidden
     * here, as they do in every visibility change this class makes.
     */
    public void downshow() {
        iv_back_round.setImageResource(R.mipmap.ic_back_round_normal);
        rl_title.setBackgroundColor(getResources().getColor(R.color.white));
        tv_webtitle.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.GONE);
    }

    /**
     * Reverse of downshow: transparent background, round back icon and hidden title text.
     */
    public void upshow() {
        iv_back_round.setImageResource(R.mipmap.ic_back_round);
        rl_title.setBackgroundResource(R.color.transparent);
        tv_webtitle.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
    }

    /**
     * Makes the title bar white, then asks the pager to show page index 2.
     */
    public void gotoMoreevaluate() {
        rl_title.setBackgroundColor(getResources().getColor(R.color.white));
        mViewPager.setCurrentItem(2);
    }


    /**
     * Also serves as the retry path from the error overlay; each call shows the dialog and repeats
     * the whole load.
     */
    public void reflshData() {
        showDialog();

        //访问接口
        getGoodDetail();
    }


    @Override
    public void onClick(View view) {
        // The partner and share icons only show a placeholder toast. The share row passes buying
        // on to the fragment, so it needs a successful load first.
        switch (view.getId()) {
            case R.id.fl_empty: {
                reflshData();
                break;
            }
            case R.id.iv_back_round: {
                finish();
                break;
            }
            case R.id.iv_partner_round: {
                showToast("开发中...");
                break;
            }
            case R.id.iv_share_round: {
                showToast("开发中...");
                break;
            }
            case R.id.ly_gotoshare: {
                mBargainingGoodDetailsFragment.gotoBuy();
                break;
            }
        }
    }

    public void showHaveData() {
        fl_empty.setVisibility(View.GONE);
    }

    public void showNoData() {
        // Makes the overlay visible, and the overlay's own click handler retries the load.
        fl_empty.setVisibility(View.VISIBLE);
        emptyView.setText("数据加载失败，点击重新加载");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }


    /**
     * 获得商品信息 (基本信息)
     */
    private void getGoodDetail() {
        // The user id is the value stored under "userid" in SPUtils, and goodsID from the intent
        // names the good.
        HttpManager.getShopGoodsInfo(SPUtils.getString("userid"), goodsID).subscribe(new ResultDataSubscriber<ShopMallGoodInfo>(BargainingGoodDetailPartnerActivity.this) {
            @Override
            public void onSuccess(String message, ShopMallGoodInfo info) {
                mShopMallGoodInfo = info;
                // This activity's payment value overrides whatever the server returned, before the
                // info is serialized into the fragment's arguments.
                mShopMallGoodInfo.setPayment(payment);

                // Each success builds a new fragment and a new adapter, so a retry replaces the
                // page instead of adding a second one.
                mBargainingGoodDetailsFragment = new BargainingGoodDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("partnerID",partnerID);
                bundle.putString("goodsID",goodsID);
                bundle.putSerializable("mShopMallGoodInfo", mShopMallGoodInfo);
                mBargainingGoodDetailsFragment.setArguments(bundle);

                List<Fragment> mFragmentlist = new ArrayList<>();
                mFragmentlist.add(mBargainingGoodDetailsFragment);

                List<String> titlelist = new ArrayList<>();
                titlelist.add("商品");
                mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentlist, titlelist));
                // The tabs are linked to the pager's single title, even though the tab strip is
                // kept hidden.
                mTabLayout.setupWithViewPager(mViewPager);

                showHaveData();
            }

            @Override
            protected void onError(int code, String message) {
                // The subscriber's default error handling runs before the overlay is shown.
                super.onError(code, message);
                showNoData();
            }
        });
    }

}
