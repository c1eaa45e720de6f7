/*
 * A presale product detail screen that loads the product into a two-page pager, preloads its spec
 * list and drives the buy flow. getGoodDetail fetches the product, stamps the payment mode from
 * the extras and builds the fragments; on failure it shows a tap-to-retry layer. getSpceData fills
 * mData, and jumpToChoiceSpec opens the spec dialog with request code 3, fetching the specs first
 * if they are not loaded. The dialog's result stores goodsInfo and ordergoodsInfo, after which the
 * buy button opens login or the order confirmation screen.
 */
package cn.jalrator.discount.ui.presale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.bean.ChoiceSpecInfo;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.presale.fragment.PreSaleGoodDetailFristFragment;
import cn.jalrator.discount.ui.presale.fragment.PreSaleGoodDetailSecondFragment;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.view.DirectionalViewPager;

import java.util.ArrayList;
import java.util.List;

public class PreSaleGoodDetailActivity extends BaseActivity {
    private DirectionalViewPager mViewPager;
    private FrameLayout fl_empty;
    /**
     * Cleared and refilled on each successful detail load, so a retry does not stack pages.
     */
    private List<Fragment> mFragments=new ArrayList<>();
    private String goodsID;
    /**
     * Starts as an empty bean so the fragments and spec extras can be built even when the response
     * bean is null.
     */
    private PreSaleGoods mPreSaleGoods;
    private TextView tv_shophouse;
    private TextView tv_gotopre;
    /**
     * Non-null only after the spec dialog confirms a choice; the buy button branches on it.
     */
    private String goodsInfo;
    private String ordergoodsInfo;
    private TextView emptyView;
    private String specificationWord;
    /**
     * Read with getInt, so it is 0 when the extra is absent.
     */
    private int payment;
    /**
     * Filled in place by getSpceData; this list is what the spec dialog receives.
     */
    private ArrayList<ChoiceSpecInfo> mData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_sale_good_detail);
        mViewPager = bind(R.id.mViewPager);
        fl_empty = bind(R.id.fl_empty);
        emptyView = bind(R.id.emptyView);
        tv_shophouse = bind(R.id.tv_shophouse);
        tv_gotopre = bind(R.id.tv_gotopre);

        mPreSaleGoods=new PreSaleGoods();
        mData=new ArrayList<>();

        Bundle extras=getIntent().getExtras();
        if (extras!=null){
            goodsID = extras.getString("goodsID");
            payment = extras.getInt("payment");
        }

        // The detail request here and the spec request at the end of onCreate are both started at
        // once, with no ordering between them.
        showDialog();
        getGoodDetail();

        fl_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("重新加载中...");
                getGoodDetail();
            }
        });

        tv_shophouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(PreSaleGoodDetailActivity.this).go(PreSaleShopActivity.class).start();
            }
        });
        tv_gotopre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no confirmed choice yet, a tap opens the spec dialog (request 3). This
                // branch loads mData first if it has not loaded yet.
                if (TextUtils.isEmpty(goodsInfo)) {
                    jumpToChoiceSpec();
                }else {
                    // A stored userid counts as logged in; without one, the user is sent to login
                    // and the confirmed choice is kept for the next tap.
                    if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                        ActivityUtil.create(PreSaleGoodDetailActivity.this).go(LoginActivity.class).start();
                    }else {
                        ActivityUtil.create(PreSaleGoodDetailActivity.this)
                                .put("goodsInfo", goodsInfo)
                                .put("ordergoodsInfo",ordergoodsInfo)
                                .put("rule",mPreSaleGoods.getRule())
                                .go(SurePreOrderActivity.class).start();
                        // Closes the detail screen once the order screen is opened.
                        finish();

                    }
                }

            }
        });
        // Preloads the specs without opening the dialog, so a later tap can open it at once.
        getSpceData(false);
    }
    //跳转选择规格，规格数据未加载时先获取
    public void jumpToChoiceSpec(){
        // Extras are written as strings; concatenation turns null fields into "null".
        if (mData==null||mData.size()==0){
            showDialog("获取中...");
            getSpceData(true);
        }else {
            ActivityUtil.create(this).put("earnest",""+mPreSaleGoods.getEarnest()).put("goodsID",""+mPreSaleGoods.getId())
                    .put("mData",mData).put("shopID",""+mPreSaleGoods.getShopID()).put("imgurl",""+mPreSaleGoods.getImgUrl()).go(ChoiceSpecActivity.class).startForResult(3);
        }


    }
    /**
     * Fetches the spec list for this goods id and user. A null or empty response leaves mData
     * unchanged and never opens the dialog; when isJump is true, a non-empty response opens the
     * dialog with request code 3.
     */
    private void getSpceData(final boolean isJump){
        HttpManager.getGoodsSpec(SPUtils.getString("userid"),""+goodsID)
                .subscribe(new ResultDataSubscriber<List<ChoiceSpecInfo>>(this) {
                    @Override
                    public void onSuccess(String message, List<ChoiceSpecInfo> response) {
                        if (response==null||response.size()==0){
                            return;
                        }else {
                            // Clearing and refilling keeps the same list object rather than
                            // replacing it.
                            mData.clear();
                            mData.addAll(response);
                            if (isJump){
                                ActivityUtil.create(PreSaleGoodDetailActivity.this).put("earnest",""+mPreSaleGoods.getEarnest()).put("goodsID",""+mPreSaleGoods.getId()).put("shopID",""+mPreSaleGoods.getShopID()).put("mData",mData)
                                        .put("imgurl",""+mPreSaleGoods.getImgUrl()).go(ChoiceSpecActivity.class).startForResult(3);
                            }
                        }


                    }

                });


    }
    /**
     * Loads the product detail and rebuilds both pager pages from it, showing the retry layer on
     * error.
     */
    private void getGoodDetail( ) {
        HttpManager.getPresellInfo(SPUtils.getString("userid"),goodsID).subscribe(new ResultDataSubscriber<PreSaleGoods>(this) {
            @Override
            public void onSuccess(String message, PreSaleGoods bean) {
                // A null bean keeps the previous or empty product, and the pages are still rebuilt
                // from it.
                if (bean!=null){
                    mPreSaleGoods=bean;
                    mPreSaleGoods.setPayment(payment);
                }
                mFragments.clear();
                mFragments.add(PreSaleGoodDetailFristFragment.newInstance(mPreSaleGoods));
                mFragments.add(PreSaleGoodDetailSecondFragment.newInstance(1,"",mPreSaleGoods.getInfo()));
                fl_empty.setVisibility(View.GONE);
                List<String> titles=new ArrayList<>();
                titles.add("商品");
                titles.add("商品详情");
                // A new adapter is set on each success, replacing the old pages.
                mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),mFragments,titles));
            }

            @Override
            protected void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                // Shows the empty layer, whose click listener retries the load.
                fl_empty.setVisibility(View.VISIBLE);
                emptyView.setText("数据加载失败，点击重新加载");
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 3:
                        if (data != null) {
                            goodsInfo = data.getStringExtra("goodsInfo");
                            ordergoodsInfo = data.getStringExtra("ordergoodsInfo");
                            specificationWord=data.getStringExtra("specificationWord");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Returns the selection text from the last spec dialog result, or null before any result.
     */
    public String getSpecificationWord() {
        return specificationWord;
    }

    public void setSpecificationWord(String specificationWord) {
        this.specificationWord = specificationWord;
    }
}
