/*
 * Shows a pre-sale shop's home page: a header with the shop's banner, logo, name, score and fan
 * count, filled from one shop-info request, above a two-tab pager of fragments scoped to the shop.
 * The shop ID comes from the intent extras and is passed to both fragments and to every screen
 * opened from here. The shop-info reply is kept in shopInfoData, and its fields are copied into
 * shopurl, shopname, shopgrade and userCode. The introduction, chat and recruiter buttons read
 * those copies later, so until the reply arrives they see null, empty or no data. A successful
 * follow or unfollow sets isneedfinish, which makes back navigation report RESULT_OK to the
 * caller.
 */
package cn.jalrator.discount.ui.presale.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrator.discount.ChatActivity;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.GetShopInfo;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.partner.xzsj.RecruitersDetails02Activity;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.mine.activity.MessageActivity;
import cn.jalrator.discount.ui.presale.fragment.HotpinFragment;
import cn.jalrator.discount.ui.presale.fragment.PresaleAreaFragment;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallIntrdouceActivity;
import cn.jalrator.discount.utils.StatusBarUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 类描述：预售店铺主页
 */
public class PreSaleShopActivity extends BaseActivity {
    private ViewPager mViewPager;
    private ImageView iv_back;
    private RxPermissions mRxPermissions;
    private TabLayout tabs;
    private SimpleDraweeView sdv_shoplogo;
    private SimpleDraweeView sdv_shopbg;
    private TextView tv_shopname;
    private ImageView iv_message;
    private TextView tv_customerservice;
    private TextView tvFss;
    private TextView tv_score;
    private TextView tv_focuseshop;
    private LinearLayout ly_lookintrdouce;
    private TextView tv_gotoshopclassify;
    private TextView tv_search;
    /**
     * Read from the "shopID" extra and left null when the intent has no extras; the later shopID +
     * "" concatenations then send the text "null" instead of null.
     */
    private String shopID; //店铺ID
    private String shopurl,shopname,shopgrade;
    /**
     * When true, both the back arrow and the system back set RESULT_OK before finishing. It starts
     * from the "isneedfinish" extra and becomes true after any successful follow or unfollow.
     */
    private boolean isneedfinish=false;
    /**
     * Replaced by the shop's user code once shop info loads; until then the chat screen receives
     * an empty user id.
     */
    private String userCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_sale_shop);
        // Makes the window draw under a transparent status bar before StatusBarUtil adjusts the
        // bar's mode.
        setImgTransparent(this, Color.TRANSPARENT);
        StatusBarUtil.StatusBarLightMode(this, true);
        mRxPermissions = new RxPermissions(this);
        mViewPager = bind(R.id.viewpager);
        iv_message = bind(R.id.iv_message);
        tv_customerservice = bind(R.id.tv_customerservice);
        tabs = bind(R.id.tabs);
        iv_back = bind(R.id.iv_back);
        sdv_shoplogo = bind(R.id.sdv_shoplogo);
        tv_shopname = bind(R.id.tv_shopname);
        tv_score = bind(R.id.tv_score);
        tv_focuseshop = bind(R.id.tv_focuseshop);
        sdv_shopbg = bind(R.id.sdv_shopbg);
        tv_gotoshopclassify = bind(R.id.tv_gotoshopclassify);
        tv_search = bind(R.id.tv_search);
        ly_lookintrdouce = bind(R.id.ly_lookintrdouce);
        // Shows the fan count; it is looked up directly instead of through bind.
        tvFss = (TextView)findViewById(R.id.tvFss);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopID = bundle.getString("shopID");
            isneedfinish = bundle.getBoolean("isneedfinish",false);
        }

        // Titles and fragments are paired by index: title 0 goes with the pre-sale fragment and
        // title 1 with the hot-sale fragment. A new tab needs an entry in both lists at the same
        // position.
        List<String> titles = new ArrayList<>();
        titles.add("预售专区");
        titles.add("热销爆品");
        List<Fragment> fragmentList =  new ArrayList<Fragment>();
        fragmentList.add(PresaleAreaFragment.newInstance(shopID));
        fragmentList.add(HotpinFragment.newInstance(shopID));
        MyFragmentPagerAdapter adapt= new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(adapt);

        // Must come after setAdapter, because the tabs are built from the adapter's page titles.
        tabs.setupWithViewPager(mViewPager);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isneedfinish){
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        //关注店铺
        tv_focuseshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is judged by the stored "userid". An empty value opens the login screen
                // and sends no request.
                if(TextUtils.isEmpty(SPUtils.getString("userid"))){
                    ActivityUtil.create(PreSaleShopActivity.this)
                            .go(LoginActivity.class)
                            .start();
                    return;
                }
                // The current follow state is read from the button's own text, which getData and
                // both success handlers keep at "已关注" or "关注店铺". attentionShop receives "2" to
                // unfollow and "1" to follow.
                if("已关注".equals(tv_focuseshop.getText().toString())){
                    showDialog("取消中...");
                    HttpManager.attentionShop(SPUtils.getString("userid"),shopID,"2").subscribe(new ResultDataSubscriber<CommResultData>(PreSaleShopActivity.this) {
                        @Override
                        public void onSuccess(String msg, CommResultData commResultData) {
                            showToast("取消关注成功");
                            tv_focuseshop.setText("关注店铺");
                            tv_focuseshop.setTextColor(getResources().getColor(R.color.white));
                            tv_focuseshop.setBackgroundResource(R.drawable.bg_theme_round);
                            // Lets back navigation report RESULT_OK so the caller knows the follow
                            // state changed.
                            isneedfinish = true;
                        }
                    });
                }else{
                    showDialog("关注中...");
                    HttpManager.attentionShop(SPUtils.getString("userid"),shopID,"1").subscribe(new ResultDataSubscriber<CommResultData>(PreSaleShopActivity.this) {
                        @Override
                        public void onSuccess(String msg, CommResultData commResultData) {
                            showToast("关注成功");
                            tv_focuseshop.setText("已关注");
                            tv_focuseshop.setTextColor(getResources().getColor(R.color.themecolor));
                            tv_focuseshop.setBackgroundResource(R.drawable.bg_white_round);
                            isneedfinish = true;
                        }
                    });
                }

            }
        });

        showDialog();
        getData();

        tv_gotoshopclassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending "" passes the text "null" rather than null when no shop ID was given.
                ActivityUtil.create(PreSaleShopActivity.this).put("shopID", shopID + "").go(ShopClassifyActivity.class).start();
            }
        });

        //搜索
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens search limited to this shop, using the shop-scoped search-type constant
                // together with the shop ID.
                ActivityUtil.create(mContext).put("searchtype",ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD_WITH_SHOPID).put("shopID",shopID+"").go(PrescaleSreachActivity.class).start();
            }
        });
        //店铺介绍
        ly_lookintrdouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shopurl, shopname and shopgrade are set only in getData's success handler, so a
                // tap before that passes null for all three.
                ActivityUtil.create(mContext)
                        .put("shopurl",shopurl)
                        .put("shopname",shopname)
                        .put("shopgrade",shopgrade)
                        .put("shopID",shopID+"")
                        .go(ShopMallIntrdouceActivity.class).start();
            }
        });

        //消息中心
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.create(PreSaleShopActivity.this)
                        .go(MessageActivity.class)
                        .start();
            }
        });

        //客服
        tv_customerservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(SPUtils.getString("userid"))){
                    ActivityUtil.create(PreSaleShopActivity.this)
                            .go(LoginActivity.class)
                            .start();
                    return;
                }
                // The five permissions are requested together. RxPermissions emits a single
                // Boolean that is true only when every one is granted, so one refusal shows the
                // settings toast instead of opening chat.
                mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA).subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // userCode is the shop's user code from getShopInfo and is
                                    // sent to the chat screen as its user id.
                                    ActivityUtil.create(PreSaleShopActivity.this)
                                            .go(ChatActivity.class)
                                            .put("chatType", 1)
                                            .put("userId", userCode + "")
                                            .start();
                                } else {
                                    Toast.makeText(PreSaleShopActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
            }
        });

        findViewById(R.id.tvDpjj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until getShopInfo has returned a non-null shop.
                if(shopInfoData == null){
                    return;
                }
                // Passes the cached shop fields and the name of this screen, and is started for a
                // result with request code 333.
                ActivityUtil.create(PreSaleShopActivity.this)
                        .put("activity", "PreSaleShopActivity")
                        .put("shopName", shopInfoData.getShopName())
                        .put("state", shopInfoData.getState())
                        .put("shopId", shopInfoData.getShopID())
                        .put("userCode", shopInfoData.getUserCode())
                        .put("info", shopInfoData.getInfo())
                        .go(RecruitersDetails02Activity.class)
                        .startForResult(333);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the back arrow: RESULT_OK is set only when isneedfinish is
        // true.
        if(isneedfinish){
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Holds the last non-null shop-info reply. It stays null if the request fails or returns
     * nothing, and the tvDpjj button stays inactive while it is null.
     */
    private GetShopInfo shopInfoData;
    //获取店铺数据
    private void getData() {
        // Sends the stored user id along with the shop ID. The reply's getIsAttention value then
        // sets the follow button for this user.
        HttpManager.getShopInfo(SPUtils.getString("userid"),shopID,1,"").subscribe(new ResultDataSubscriber<GetShopInfo>(this) {
            @Override
            public void onSuccess(String msg, GetShopInfo shopInfo) {
                if(shopInfo!=null){
                    shopInfoData = shopInfo;
                    // Only "1" counts as followed. Any other value, including null, shows the
                    // "关注店铺" style.
                    if("1".equals(shopInfo.getIsAttention())){
                        tv_focuseshop.setText("已关注");
                        tv_focuseshop.setTextColor(getResources().getColor(R.color.themecolor));
                        tv_focuseshop.setBackgroundResource(R.drawable.bg_white_round);
                    }else{
                        tv_focuseshop.setText("关注店铺");
                        tv_focuseshop.setTextColor(getResources().getColor(R.color.white));
                        tv_focuseshop.setBackgroundResource(R.drawable.bg_theme_round);
                    }
                    // The button is shown only after its text and colors match the server state,
                    // so the click handler reads a correct state.
                    tv_focuseshop.setVisibility(View.VISIBLE);
                    // Appending "" turns a null URL into "null", so Uri.parse never receives null.
                    sdv_shopbg.setImageURI(Uri.parse(shopInfo.getSignage()+""));
                    sdv_shoplogo.setImageURI(Uri.parse(shopInfo.getLogo()+""));
                    tv_shopname.setText(shopInfo.getShopName()+"");
                    tv_score.setText("店铺评分：" +shopInfo.getShopGrade());
                    tvFss.setText(shopInfo.getAttentionNumDesc() + "\n粉丝数");
                    // The introduction screen receives the logo URL as shopurl, not the signage
                    // URL.
                    shopurl=shopInfo.getLogo()+"";
                    shopname= shopInfo.getShopName()+"";
                    shopgrade = shopInfo.getShopGrade()+"";
                    userCode = shopInfo.getUserCode()+"";
                }
            }
        });
    }

    /**
     * On API 21 and above, this clears the translucent status and navigation flags, lets content
     * lay out fullscreen and stable behind the status bar, and paints the bar with the given
     * color. Below API 21 it changes nothing. For example, Color.TRANSPARENT lets the shop banner
     * show through the status bar.
     */
    public static void setImgTransparent(Activity activity,int statusbar) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusbar);
        }
    }
}
