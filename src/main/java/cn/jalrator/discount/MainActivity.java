/*
 * Hosts the app's five bottom tabs in a FragmentTabHost and routes the user on entry. onCreate
 * asks for storage permission, builds the tabs from three parallel arrays, and switches to the
 * shopping cart tab when the "action" extra is "toshopcar". It fetches a poster unless a non-empty
 * "json" extra is present. The poster dialog and jumpDetail map a PosterBean type to the same
 * target screens. jumpDetail runs from onResume only while the static Constants.jumpDetail flag is
 * set, and it reads a serialized PosterBean from "data" and a JSON jump from "json". Pressing back
 * twice within two seconds finishes the activity.
 */
package cn.jalrator.discount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrator.discount.bean.JumpJsonBean;
import cn.jalrator.discount.bean.PosterBean;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.partner.PartnerFragment;
import cn.jalrator.discount.ui.mine.MineFragment;
import cn.jalrator.discount.ui.presale.PreSaleFragment;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import cn.jalrator.discount.ui.shopcar.ShopCarHomePageTwoFragment;
import cn.jalrator.discount.ui.shopmall.ShopmallFragment;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;
import cn.jalrator.discount.utils.Constants;
import cn.jalrator.discount.utils.PtrLocalDisplay;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.fragment.utils.FragmentTabHost;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {

    private LayoutInflater layoutInflater;
    public FragmentTabHost mTabHost;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always exceed the two-second window.
     */
    private long exitTime = 0;
    /**
     * The three arrays are parallel and indexed by tab position, so they must keep the same length
     * and order. The loop count comes from fragmentArray and the other two are read at the same
     * index. Index 3 is the cart fragment, which the "toshopcar" handling selects by number.
     */
    private Class fragmentArray[] = {PreSaleFragment.class, ShopmallFragment.class, PartnerFragment.class, ShopCarHomePageTwoFragment.class, MineFragment.class};
    private String mTextviewArray[] = {"预售专区", "商城", "双创合伙人", "购物车", "我的"};
    private int mImageViewArray[] = {R.drawable.selector_one_tab, R.drawable.selector_two_tab, R.drawable.selector_five_tab, R.drawable.selector_three_tab, R.drawable.selector_four_tab};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Makes the status bar transparent on API 21 and above once the content view is set.
        setImgTransparent(this);

        // A denied permission only shows a toast. Tab setup below runs either way, because the
        // request's result arrives in the callback.
        new RxPermissions(this)
                .request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (!aBoolean) {
                    Toast.makeText(MainActivity.this, "您没有授权该权限，请在设置中打开授权，否则将影响您的使用！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layoutInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call. R.id.realtabcontent is the container the tab
        // fragments are placed in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            // No arguments Bundle is passed, so each fragment is created without extras.
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        //进入首页，根据传递的参数用来判断跳转到哪一个tab页
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String action = extras.getString("action");
            if ("toshopcar".equals(action)) {
                // Selects tab 3, the cart fragment in fragmentArray, only when the launch intent
                // asks for it. Otherwise the first tab stays selected.
                mTabHost.setCurrentTab(3);
            }
        }
        Log.e("--main--->","onCreate");
        // The poster is fetched when there are no extras or when "json" is missing or empty. A
        // launch that carries a JSON jump skips the poster.
        if (extras == null || TextUtils.isEmpty(extras.getString("json"))) {
            getPoster();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("--main--->","onNewIntent");
        // Replaces the stored intent so that later getIntent calls, including those in jumpDetail
        // from onResume, read the new extras instead of the launch extras.
        setIntent(intent);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String action = extras.getString("action");
            if ("toshopcar".equals(action)) {
                mTabHost.setCurrentTab(3);
            }
        }
    }
    /**
     * Builds the indicator view for tab i from the icon selector and the label at that index. It
     * is inflated without a parent, and the tab host attaches it.
     */
    private View getTabItemView(int i) {
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_tab);
        imageView.setImageResource(mImageViewArray[i]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[i]);
        return view;
    }
    /**
     * Two-press exit. A first press at 10000 ms with exitTime 0 differs by 10000, which is over
     * 2000, so the toast shows and exitTime becomes 10000. A press at 11500 differs by 1500 and
     * finishes the activity. A press at 12500 would differ by 2500, so the toast would show again
     * and the window would restart.
     */
    private void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToast("亲，再按一次您就退出应用了哦*^_^*");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            exit();
            // super is not called for the back key, so the default back handling in
            // Activity.onKeyDown does not run. Only exit() decides whether the activity finishes.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Requests the poster for the user id saved in preferences. The dialog opens only when data is
     * non-null and has a non-empty image URL.
     */
    public void getPoster() {
        HttpManager.getPoster(SPUtils.getString("userid")).subscribe(new ResultDataSubscriber<PosterBean>(this) {
            @Override
            public void onSuccess(String message, PosterBean data) {
                if (data!=null&&!TextUtils.isEmpty(data.getImg())) {
                    showPosterDialog( data);
                }
            }
        });
    }
    /**
     * Shared with the click listeners in showPosterDialog. It is assigned by show() after the
     * listeners are attached, which is before any click can reach them.
     */
    private AlertDialog dialog =null;
    public void showPosterDialog(final PosterBean posterBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.def_poster_dialog_fragment, null);
        builder.setView(view);
        SimpleDraweeView imageview = (SimpleDraweeView) view.findViewById(R.id.iv_poster);
        // The poster is 75% of the screen width, and its height is width / 0.75, a 3:4 portrait
        // box. On a 1080 px wide screen p is 810 and the height is 1080. The width comes from
        // PtrLocalDisplay.SCREEN_WIDTH_PIXELS.
        int p = (int) (PtrLocalDisplay.SCREEN_WIDTH_PIXELS*0.75f);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(p,(int)(p/0.75f));
        imageview.setLayoutParams(layout);
        ImageView ib_close = (ImageView) view.findViewById(R.id.ib_close);
        imageview.setImageURI(Uri.parse(posterBean.getImg()));
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before any navigation, so it is gone when the user returns.
                dialog.dismiss();
                dialog.cancel();
                // Types 1 and 5 open the web view with the URL under "data" and type 1. Type 2
                // passes it under "url" with type 0. Type 3 opens the mall goods detail. Type 4
                // opens the presale shop. Type 6 opens the second presale goods detail. Any other
                // type only closes the dialog.
                if(posterBean.getType()==1){
                    ActivityUtil.create(MainActivity.this)
                            .put("data",posterBean.getUrl())
                            .put("title", "详情")
                            .put("type",1)
                            .put("shareUrl",posterBean.getShareUrl())
                            .put("shareImgUrl",posterBean.getShareImgUrl())
                            .put("shareTitle",posterBean.getShareTitle())
                            .put("shareContent",posterBean.getShareContent())
                            .go(BannerWebViewActivity.class).start();
                }else if(posterBean.getType()==2){
                    ActivityUtil.create(MainActivity.this)
                            .put("url",posterBean.getUrl())
                            .put("title", "详情")
                            .put("type",0)
                            .put("shareUrl",posterBean.getShareUrl())
                            .put("shareImgUrl",posterBean.getShareImgUrl())
                            .put("shareTitle",posterBean.getShareTitle())
                            .put("shareContent",posterBean.getShareContent())
                            .go(BannerWebViewActivity.class).start();
                }else if(posterBean.getType()==3){
                    ActivityUtil.create(MainActivity.this).put("goodsID", posterBean.getUrl())
                            .go(ShopMallGoodDetailsActivity.class).start();
                }else if(posterBean.getType()==4){
                    ActivityUtil.create(MainActivity.this).put("shopID",posterBean.getUrl())
                            .go(PreSaleShopActivity.class).start();
                }else if(posterBean.getType()==5){
                    ActivityUtil.create(MainActivity.this)
                            .put("data",posterBean.getUrl())
                            .put("title", "详情")
                            .put("type",1)
                            .put("shareUrl",posterBean.getShareUrl())
                            .put("shareImgUrl",posterBean.getShareImgUrl())
                            .put("shareTitle",posterBean.getShareTitle())
                            .put("shareContent",posterBean.getShareContent())
                            .go(BannerWebViewActivity.class).start();
                }else if(posterBean.getType()==6) {
                    ActivityUtil.create(MainActivity.this).put("goodsID", posterBean.getUrl())
                            .go(PreSaleGoodDetailTwoActivity.class).start();
                }

            }
        });
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        builder.create();
        dialog = builder.show();
        // The dim amount is set after show() because the dialog's window is used here. 0.8 darkens
        // most of the screen behind the poster.
        dialog.getWindow().setDimAmount(0.8f);
    }

    /**
     * Static, so it works on any activity. Below API 21 it changes nothing.
     */
    public static void setImgTransparent(Activity activity){
        //当版本号不低于21时改变状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //清除半透明状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //设置状态栏全透明
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the status bar. LAYOUT_STABLE keeps the
            // insets from changing when the system bars show or hide.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set,
            // so the flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot flag and target: both are cleared after the jump so later resumes do not open
        // the target again.
        if(Constants.jumpDetail){
            jumpDetail();
            Constants.jumpDetail = false;
            getIntent().removeExtra("data");
            getIntent().removeExtra("json");
        }
    }

    /**
     * Handles two independent entry payloads in order. It handles a PosterBean under "data" first,
     * then a JSON string under "json". If both are present, both run and each starts its own
     * activity.
     */
    public void jumpDetail(){
        if (getIntent() != null&&getIntent().getExtras()!=null&&getIntent().getExtras().getSerializable("data")!=null ){
            // Requires the "data" extra to be a PosterBean; another Serializable would fail this
            // cast. The type branches below repeat the poster dialog's mapping.
            PosterBean posterBean= (PosterBean) getIntent().getExtras().getSerializable("data");
            if(posterBean.getType()==1){
                ActivityUtil.create(MainActivity.this)
                        .put("data",posterBean.getUrl())
                        .put("title", "详情")
                        .put("type",1)
                        .put("shareUrl",posterBean.getShareUrl())
                        .put("shareImgUrl",posterBean.getShareImgUrl())
                        .put("shareTitle",posterBean.getShareTitle())
                        .put("shareContent",posterBean.getShareContent())
                        .go(BannerWebViewActivity.class).start();
            }else if(posterBean.getType()==2){
                ActivityUtil.create(MainActivity.this)
                        .put("url",posterBean.getUrl())
                        .put("title", "详情")
                        .put("type",0)
                        .put("shareUrl",posterBean.getShareUrl())
                        .put("shareImgUrl",posterBean.getShareImgUrl())
                        .put("shareTitle",posterBean.getShareTitle())
                        .put("shareContent",posterBean.getShareContent())
                        .go(BannerWebViewActivity.class).start();
            }else if(posterBean.getType()==3){
                ActivityUtil.create(MainActivity.this).put("goodsID", posterBean.getUrl())
                        .go(ShopMallGoodDetailsActivity.class).start();
            }else if(posterBean.getType()==4){
                ActivityUtil.create(MainActivity.this).put("shopID",posterBean.getUrl())
                        .go(PreSaleShopActivity.class).start();
            }else if(posterBean.getType()==5){
                ActivityUtil.create(MainActivity.this)
                        .put("data",posterBean.getUrl())
                        .put("title", "详情")
                        .put("type",1)
                        .put("shareUrl",posterBean.getShareUrl())
                        .put("shareImgUrl",posterBean.getShareImgUrl())
                        .put("shareTitle",posterBean.getShareTitle())
                        .put("shareContent",posterBean.getShareContent())
                        .go(BannerWebViewActivity.class).start();
            }else if(posterBean.getType()==6) {
                ActivityUtil.create(MainActivity.this).put("goodsID", posterBean.getUrl())
                        .go(PreSaleGoodDetailTwoActivity.class).start();
            }
        }
        if (getIntent() != null&&getIntent().getExtras()!=null&&getIntent().getExtras().getString("json")!=null ){
            String json =getIntent().getExtras().getString("json");
            Log.e("json--->",json+"");
            if(!TextUtils.isEmpty(json)){
                Gson gson = new Gson();
                JumpJsonBean bean;
                try {
                    // If parsing fails, the method logs the message and returns before anything is
                    // saved or started.
                    bean = gson.fromJson(json, JumpJsonBean.class);
                } catch (Exception e) {
                    Log.e("JSON--->",e.getMessage()+"");
                    return;
                }
                // The user code is saved to preferences under "JumpUserCode" before the target is
                // checked, so it is stored even when toUrl matches neither screen.
                SPUtils.save("JumpUserCode", bean.getUserCode());
                // toUrl is compared ignoring case. "goodsDetailF" opens the mall goods detail, and
                // "goodsDetailY" opens the second presale detail. Both pass isneedfinish true and
                // the partner ID, turn goodsID into a string by joining it to "", and start for
                // result with request code 444.
                if(bean.getToUrl().equalsIgnoreCase("goodsDetailF")){
                    ActivityUtil.create(MainActivity.this).put("isneedfinish",true).put("partnerID",bean.getPartnerID()).put("goodsID", bean.getGoodsID()+"")
                            .go(ShopMallGoodDetailsActivity.class).startForResult(444);
                }
                if(bean.getToUrl().equalsIgnoreCase("goodsDetailY")){
                    ActivityUtil.create(MainActivity.this).put("isneedfinish",true).put("partnerID",bean.getPartnerID()).put("goodsID", bean.getGoodsID()+"")
                            .go(PreSaleGoodDetailTwoActivity.class).startForResult(444);
                }
            }
        }
    }
}
