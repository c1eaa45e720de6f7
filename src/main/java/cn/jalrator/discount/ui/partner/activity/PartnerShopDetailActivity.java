/*
 * Shows one shop to a partner. The shopID, partnerID and an isneedfinish flag come from the intent
 * extras, and shopID feeds both tab fragments, the shop-info request and the navigation extras.
 * getData fills the header and the follow button, and caches shopurl, shopname and shopgrade for
 * the introduction screen. The follow button toggles by comparing its own label, sends an
 * attention request with the stored userid, and on success relabels itself and sets isneedfinish.
 * When the page is left by the back icon or the back key, a set isneedfinish makes it return
 * RESULT_OK to its caller.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.GetShopInfo;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.partner.fragment.HotpinPartnerFragment;
import cn.jalrator.discount.ui.partner.fragment.PresaleAreaPartnerFragment;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;
import cn.jalrator.discount.ui.presale.activity.ShopClassifyActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallIntrdouceActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerShopDetailActivity extends BaseActivity {

    private TabLayout tabs;
    private ViewPager viewpager;
    private ImageView iv_back, iv_message;
    private SimpleDraweeView sdv_shoplogo;
    private TextView tv_shopname;
    private TextView tv_score;
    private TextView tv_focuseshop;
    private SimpleDraweeView sdv_shopbg;
    private RxPermissions mRxPermissions;
    private TextView tv_gotoshopclassify;
    private TextView tv_search;
    private LinearLayout ly_lookintrdouce;
    /**
     * Read from the extras once in onCreate and kept as a String; it stays null when the intent
     * carries no extras.
     */
    private String shopID;
    private int partnerID;
    private String shopurl;
    private String shopname;
    private String shopgrade;
    private TextView tv_customerservice;
    /**
     * Set either from the caller's extra or by a successful follow or unfollow; both exit paths
     * turn it into RESULT_OK.
     */
    private boolean isneedfinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_shop_detail);
        mRxPermissions = new RxPermissions(this);
        viewpager = (ViewPager) bind(R.id.viewpager);
        iv_message = (ImageView) bind(R.id.iv_message);
        tv_customerservice = (TextView) bind(R.id.tv_customerservice);
        tabs = (TabLayout) bind(R.id.tabs);
        iv_back = (ImageView) bind(R.id.iv_back);
        sdv_shoplogo = (SimpleDraweeView) bind(R.id.sdv_shoplogo);
        tv_shopname = (TextView) bind(R.id.tv_shopname);
        tv_score = (TextView) bind(R.id.tv_score);
        tv_focuseshop = (TextView) bind(R.id.tv_focuseshop);
        sdv_shopbg = (SimpleDraweeView) bind(R.id.sdv_shopbg);
        tv_gotoshopclassify = (TextView) bind(R.id.tv_gotoshopclassify);
        tv_search = (TextView) bind(R.id.tv_search);
        ly_lookintrdouce = (LinearLayout) bind(R.id.ly_lookintrdouce);
        // Without extras, shopID stays null, partnerID stays 0 and isneedfinish stays false, and
        // the fragments below are still built with that shopID.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shopID = extras.getString("shopID");
            partnerID = extras.getInt("partnerID");
            isneedfinish = extras.getBoolean("isneedfinish", false);
        }


        // Titles and fragments are matched by index, so the first title labels
        // PresaleAreaPartnerFragment and the second labels HotpinPartnerFragment; a new tab needs
        // an entry at the same position in both lists.
        List<String> mTitles = new ArrayList<>();
        mTitles.add("预售专区");
        mTitles.add("热销爆品");

        List<Fragment> mfragements = new ArrayList<>();
        mfragements.add(PresaleAreaPartnerFragment.newInstance(shopID));
        mfragements.add(HotpinPartnerFragment.newInstance(shopID));
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mfragements, mTitles);
        viewpager.setAdapter(adapter);
        // Links the tabs to the pager after the adapter is attached, so the tabs are built from
        // that adapter's pages.
        tabs.setupWithViewPager(viewpager);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result rule as onBackPressed, so both ways out report a changed follow
                // state identically.
                if (isneedfinish) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        tv_focuseshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a stored userid the tap only opens login, and no attention request is
                // sent.
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(PartnerShopDetailActivity.this).go(LoginActivity.class).start();
                } else {
                    // The follow state is read back from the button's own label, which getData and
                    // both success handlers set; changing that label text means changing it
                    // everywhere it is set or compared.
                    if ("已关注".equals(tv_focuseshop.getText().toString())) {
                        showDialog("取消中...");
                        // This unfollow branch passes "2" and the follow branch below passes "1".
                        // Label, colour and background change only inside onSuccess, so a failed
                        // request leaves the button as it was.
                        HttpManager.attentionShop(SPUtils.getString("userid"), shopID, "2")
                                .subscribe(new ResultDataSubscriber<CommResultData>(PartnerShopDetailActivity.this) {
                                    @Override
                                    public void onSuccess(String msg, CommResultData data) {
                                        showToast("取消关注成功");
                                        tv_focuseshop.setText("关注店铺");
                                        tv_focuseshop.setTextColor(getResources().getColor(R.color.white));
                                        tv_focuseshop.setBackgroundResource(R.drawable.bg_theme_round);
                                        // Records that the follow state changed, so leaving the
                                        // page returns RESULT_OK.
                                        isneedfinish = true;
                                    }
                                });
                    } else {
                        showDialog("关注中...");
                        HttpManager.attentionShop(SPUtils.getString("userid"), shopID, "1")
                                .subscribe(new ResultDataSubscriber<CommResultData>(PartnerShopDetailActivity.this) {
                                    @Override
                                    public void onSuccess(String msg, CommResultData data) {
                                        showToast("关注成功");
                                        tv_focuseshop.setText("已关注");
                                        tv_focuseshop.setTextColor(getResources().getColor(R.color.themecolor));
                                        tv_focuseshop.setBackgroundResource(R.drawable.bg_white_round);
                                        isneedfinish = true;
                                    }
                                });
                    }
                }
            }
        });

        // The shop-info request starts before the remaining listeners are attached. Those
        // listeners read shopID and the fields getData fills at tap time, not at registration.
        showDialog();
        getData();
        tv_gotoshopclassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.create(PartnerShopDetailActivity.this).put("shopID", shopID + "").
                        go(ShopClassifyActivity.class).start();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searching within this shop needs both the shop-scoped search type constant and
                // the shopID extra.
                ActivityUtil.create(mContext).put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD_WITH_SHOPID).put("shopID", shopID + "")
                        .go(PrescaleSreachActivity.class).start();
            }
        });
        ly_lookintrdouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shopurl, shopname and shopgrade are null until getData succeeds, so a tap before
                // then sends null for those extras; shopurl carries the logo address, not the
                // signage.
                ActivityUtil.create(mContext).put("shopurl", shopurl).put("shopname", shopname).put("shopgrade", shopgrade).
                        put("shopID", shopID + "").go(ShopMallIntrdouceActivity.class).start();
            }
        });
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(PartnerShopDetailActivity.this).go(LoginActivity.class).start();
                }
            }
        });

        tv_customerservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                    ActivityUtil.create(PartnerShopDetailActivity.this).go(LoginActivity.class).start();
                }
            }
        });
    }

    /**
     * The back key follows the same rule as the back icon: RESULT_OK only when isneedfinish is
     * set, otherwise no result is set here.
     */
    @Override
    public void onBackPressed() {
        if (isneedfinish) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void getData() {
        // Fills the header and follow state from the shop info; a null payload leaves the header
        // as laid out and the cached shop fields null.
        HttpManager.getShopInfo(SPUtils.getString("userid"), shopID, 1, "")
                .subscribe(new ResultDataSubscriber<GetShopInfo>(PartnerShopDetailActivity.this) {
                    @Override
                    public void onSuccess(String msg, GetShopInfo data) {
                        if (data!=null) {
                            // Only the exact string "1" counts as followed; any other value, null
                            // included, shows the not-followed label and colours.
                            if ("1".equals(data.getIsAttention())) {
                                tv_focuseshop.setText("已关注");
                                tv_focuseshop.setTextColor(getResources().getColor(R.color.themecolor));
                                tv_focuseshop.setBackgroundResource(R.drawable.bg_white_round);
                            } else {
                                tv_focuseshop.setText("关注店铺");
                                tv_focuseshop.setTextColor(getResources().getColor(R.color.white));
                                tv_focuseshop.setBackgroundResource(R.drawable.bg_theme_round);
                            }
                            //隐藏关注按钮
                            tv_focuseshop.setVisibility(View.INVISIBLE);
                            // Appending "" means Uri.parse always receives a String: a missing
                            // field becomes the text "null" rather than a null reference.
                            sdv_shopbg.setImageURI(Uri.parse(data.getSignage() + ""));
                            sdv_shoplogo.setImageURI(Uri.parse(data.getLogo() + ""));
                            tv_shopname.setText(data.getShopName() + "");
                            tv_score.setText("店铺评分：" + data.getShopGrade());
                            // Cached for the introduction screen opened from ly_lookintrdouce;
                            // shopurl takes the logo, not the signage.
                            shopurl = data.getLogo() + "";
                            shopname = data.getShopName() + "";
                            shopgrade = data.getShopGrade() + "";
                        }
                    }
                });
    }


}
