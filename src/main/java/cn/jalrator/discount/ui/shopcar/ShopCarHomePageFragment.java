/*
 * Hosts the cart inside a parent screen. It checks for a stored userid, loads the cart from the
 * server and, on the first successful load, builds a two-page pager: an order page
 * (ShopCarFragment) and an edit page (ShopCarEditFragment), both seeded with the same list. Later
 * loads push the list into whichever page is active instead of rebuilding the pager. The action
 * label switches between the pages through changDataShow, which copies the list across. The
 * empty/login panel is re-evaluated after each load, switch and return to visibility.
 */
package cn.jalrator.discount.ui.shopcar;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.bean.ShopCarInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.view.CustomViewPager;

import com.dralalia.xldutils.fragment.BaseLazyFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCarHomePageFragment extends BaseLazyFragment {

    private TabLayout tabs;
    private CustomViewPager viewpager;
    /**
     * The host's own copy of the cart; it is handed to the child pages through arguments or
     * setmData, and refilled from them when the pages are switched.
     */
    private ArrayList<ShopCarInfo> mData = new ArrayList<>();
    private ShopCarEditFragment mShopCarEditFragment;
    private ShopCarFragment mShopCarFragment;
    private TextView tv_action;
    private LinearLayout ly_nologin;
    private TextView tv_message;
    private TextView tv_gotologin;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView iv_finish1;
    /**
     * True until the first successful load; while it is true, getData builds the pager, and
     * afterwards it only refreshes the existing pages.
     */
    private boolean isneedinit = true;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fm_shopcar;
    }


    @Override
    protected void onFirstVisibleToUser() {

        tv_action =bind(R.id.tv_action);
        viewpager = (CustomViewPager)bind(R.id.viewpager);
        ly_nologin =bind(R.id.ly_nologin);
        tv_message =bind(R.id.tv_message);
        tv_gotologin =bind(R.id.tv_gotologin);
        iv_finish1 =bind(R.id.iv_finish1);
        iv_finish1.setVisibility(View.INVISIBLE);
        tabs = (TabLayout)bind(R.id.tabs);
        mSwipeRefreshLayout =bind(R.id.mSwipeRefreshLayout);
        // The label doubles as the mode flag: the edit label means the order page is showing, and
        // any other text means the edit page; getData and changDataShow compare against it.
        tv_action.setText("编辑");
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changDataShow();
            }
        });

        tv_gotologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.create(ShopCarHomePageFragment.this).go(LoginActivity.class).start();
            }
        });
        ly_nologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login link is hidden on the logged-in empty-cart paths, so tapping the panel
                // there reloads; otherwise the link handles the tap.
                if (tv_gotologin.getVisibility()==View.GONE) {
                    showDialog();
                    getData(isneedinit);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the order page reloads on pull; on the edit page the spinner is simply
                // stopped.
                if (viewpager.getCurrentItem()==0) {
                    getData(isneedinit);
                }else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

       // Without a stored userid no request is made and the panel offers login instead.
       if (TextUtils.isEmpty(SPUtils.getString("userid"))){
           ly_nologin.setVisibility(View.VISIBLE);
           tv_message.setText("购物车还空空如也~\n登录后将同步购物车中的产品");
           tv_gotologin.setVisibility(View.VISIBLE);
       }else {
           ly_nologin.setVisibility(View.GONE);
           showDialog();
           getData(isneedinit);
       }



    }

    /**
     * The parameter shadows the field; callers pass the field, so its value at call time decides
     * the branch even though onSuccess sets the field to false.
     */
    private void getData(boolean isneedinit) {
        HttpManager.getShopCarLsit(SPUtils.getString("userid")).subscribe(new ResultDataSubscriber<List<ShopCarInfo>>(ShopCarHomePageFragment.this) {
            @Override
            public void onSuccess(String message, List<ShopCarInfo> shopCarInfoList) {
                // A successful load clears both flags, so the next onVisibleToUser does not reload
                // and later loads take the refresh branch.
                MyApplication.isneedrefresh=false;
                ShopCarHomePageFragment.this.isneedinit=false;
                if (shopCarInfoList==null||shopCarInfoList.size()==0){
                    ly_nologin.setVisibility(View.VISIBLE);
                    tv_message.setText("购物车还没有商品\n快去挑选吧~");
                    tv_gotologin.setVisibility(View.GONE);
                }else {
                    ly_nologin.setVisibility(View.GONE);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // mData is cleared even on a null result, so an empty response empties the cart.
                mData.clear();
                if (shopCarInfoList != null) {
                    mData.addAll(shopCarInfoList);
                }
                if (isneedinit) {
                    List<String> titles = new ArrayList<>();
                    titles.add("下单模块");
                    titles.add("编辑模块");


                    mShopCarFragment = new ShopCarFragment();
                    mShopCarEditFragment = new ShopCarEditFragment();
                    Bundle bundle = new Bundle();
                    // Both pages get the same bundle, holding this mData under one key;
                    // ShopCarFragment copies it into its own list in onFirstVisibleToUser.
                    bundle.putSerializable("mData",  mData);
                    mShopCarFragment.setArguments(bundle);
                    mShopCarEditFragment.setArguments(bundle);
                    List<Fragment> fragments = new ArrayList<>();
                    fragments.add(mShopCarFragment);
                    fragments.add(mShopCarEditFragment);
                    //设置适配器 如果使用的是FragmentPagerAdapter和FragmentStatePagerAdapter 必须保证至少有一个fragment
                    MyFragmentPagerAdapter myFragment = new MyFragmentPagerAdapter(ShopCarHomePageFragment.this.getChildFragmentManager(), fragments, titles);
                    viewpager.setAdapter( myFragment);
                    tabs.setupWithViewPager(viewpager);//绑定ViewPager
                }else {
                    // In order mode the order page takes the new list and the edit page is told no
                    // refresh is pending; in edit mode the edit page takes it and is flagged, so
                    // that leaving edit copies it back to the order page.
                    if ("编辑".equals(tv_action.getText().toString())){
                        mShopCarFragment.setmData(mData);
                    mShopCarEditFragment.setNeedRefreshData(false);
                }
                    else {
                        mShopCarEditFragment.setmData(mData);
                        mShopCarEditFragment.setNeedRefreshData(true);
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                // On error only the spinner stops; the pages and mData keep their previous
                // contents.
                super.onError(code, msg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Does nothing until getData has created both child pages. Entering edit copies the order
     * page's list into the edit page. Leaving copies it back only when the edit page has flagged a
     * change.
     */
    private void changDataShow() {
        if (mShopCarFragment == null || mShopCarEditFragment == null) {
            return;
        }
        if ("编辑".equals(tv_action.getText().toString())) {
        tv_action.setText("完成");
        viewpager.setCurrentItem(1, false);
        // Rebuilt from the order page's live list, so check and quantity changes made there carry
        // into edit mode.
        mData.clear();
        mData.addAll(mShopCarFragment.getmData());
        mShopCarEditFragment.setmData(mData);
    }
        else  {
            if (mShopCarEditFragment.isNeedRefreshData()){
            mData.clear();
            mData.addAll(mShopCarEditFragment.getmData());
            mShopCarFragment.setmData(mData);
                mShopCarEditFragment.setNeedRefreshData(false);
        }
            tv_action.setText("编辑");
            viewpager.setCurrentItem(0, false);
        }
        // Evaluated after either switch, using mData as rebuilt above, or unchanged if edit mode
        // was left without a flagged change.
        if (TextUtils.isEmpty(SPUtils.getString("userid"))){
          ly_nologin.setVisibility(View.VISIBLE);
      tv_message.setText("购物车还空空如也~\n登录后将同步购物车中的产品");
      tv_gotologin.setVisibility(View.VISIBLE);
    }else {
            if (mData==null||mData.size()==0) {
                ly_nologin.setVisibility(View.VISIBLE);
                tv_message.setText("购物车还没有商品\n快去挑选吧~");
                tv_gotologin.setVisibility(View.GONE);
            }else {
                ly_nologin.setVisibility(View.GONE);
            }
        }
}


    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {
        // Each return to the page first sets the panel from the cached mData, then reloads only if
        // MyApplication.isneedrefresh is set, e.g. after the standalone cart screen was closed
        // with back.
        if (TextUtils.isEmpty(SPUtils.getString("userid"))){
            ly_nologin.setVisibility(View.VISIBLE);
            tv_message.setText("购物车还空空如也~\n登录后将同步购物车中的产品");
            tv_gotologin.setVisibility(View.VISIBLE);
        }else {
            if (mData == null || mData.size() == 0) {
                ly_nologin.setVisibility(View.VISIBLE);
                tv_message.setText("购物车还没有商品\n快去挑选吧~");
                tv_gotologin.setVisibility(View.GONE);
            } else {
                ly_nologin.setVisibility(View.GONE);
            }
            if (MyApplication.isneedrefresh) {
                //获取接口数据
                showDialog();
                getData(isneedinit);
                }
            }
        }
    }
