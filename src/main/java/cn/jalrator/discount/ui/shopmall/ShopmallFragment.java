/*
 * Builds the shop mall home screen: a two-column, pull-to-refresh grid of nearby goods whose
 * header holds an image carousel, four advert images and two smaller grids of hot and new goods.
 * setAdapter wires the header and the three adapters. onFirstVisibleToUser then adds a search bar,
 * registers a local broadcast receiver and starts both network loads. initShopIndex fills the
 * header from one index response, while getNearData pages goods into mData using pageNum and
 * loadedPage, which pullDownRefresh and loadMore set before each call. Taps are routed to other
 * screens by onClick, handleBannerData and jumpBanner, and scrolling fades in the search bar's red
 * background.
 */
package cn.jalrator.discount.ui.shopmall;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrator.discount.BannerWebViewActivity;
import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallGoodListAdapter;
import cn.jalrator.discount.bean.AdvertListBean;
import cn.jalrator.discount.bean.BannerListBean;
import cn.jalrator.discount.bean.GetShopIndexInfo;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.myinterface.FrescoImageLoader;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.mine.activity.MessageActivity;
import cn.jalrator.discount.ui.mine.defray.DefrayActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallClassifyActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallHotGoodActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallNearGoodActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 描述：超市界面
 */

public class ShopmallFragment extends RecyclerViewFragment implements View.OnClickListener {
    /**
     * mAdapter drives the outer grid over mData and carries the header as its first row; the other
     * two drive the nested grids inside that header.
     */
    private ShopMallGoodListAdapter mAdapter, mHotGoodAdapter, mNewGoodAdapter;
    /**
     * Nearby goods from every loaded page. A page 1 response replaces the list and later pages
     * append to it.
     */
    private List<ShopMallGoodInfo> mData = new ArrayList<>();
    private List<ShopMallGoodInfo> mHotGoodData = new ArrayList<>();
    private List<ShopMallGoodInfo> mNewGoodData = new ArrayList<>();
    /**
     * titleView holds the search bar added on first visibility; header owns every carousel, advert
     * and nested grid view found in setAdapter.
     */
    private View titleView, header;
    private Banner bannerLayout;
    private TextView tv_hotgood, tv_newgood, tv_neargood, tv_good_classfiy, tv_hotgood_nodata, tv_newgood_nodata,
            tv_morenewgood, tv_morehotgoods, tv_moreneargood;//热卖商品，新品商品
    private RecyclerView rv_hotgood, rv_newgood;
    private SimpleDraweeView sdv_banner1, sdv_banner2, sdv_banner3, sdv_banner4;
    /**
     * Each advert slot starts as an empty bean and is replaced by the matching entry among the
     * first four adverts of the index response. A slot with no entry in a later response keeps its
     * previous bean.
     */
    private AdvertListBean mAdvertListBean1 = new AdvertListBean();
    private AdvertListBean mAdvertListBean2 = new AdvertListBean();
    private AdvertListBean mAdvertListBean3 = new AdvertListBean();
    private AdvertListBean mAdvertListBean4 = new AdvertListBean();
    private RxPermissions mRxPermissions;
    /**
     * Page number for the next near-goods request; getNearData reads it again when the response
     * arrives, so it must be set before each call.
     */
    private int pageNum = 1;
    /**
     * Last page that returned goods, or 0 when none has; loadMore derives the next page from it.
     */
    private int loadedPage = 0;
    private LinearLayout ly_search;
    private TextView tv_search;
    private ImageView iv_message;
    /**
     * Running sum of vertical scroll deltas since the listener was added, used to choose the
     * search bar's alpha.
     */
    private int overallXScroll = 0;
    /**
     * Fade distance in pixels; each scroll replaces the starting value with the carousel height
     * minus the search bar height.
     */
    private int height = 480;
    /**
     * Both are kept in fields so onDestroyView can unregister the same receiver that
     * registerBroadcastReceiver added.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // Inflated against the RecyclerView with attachToRoot false, so it gets the RecyclerView's
        // layout params but enters the list only through setHeaderView below.
        header = LayoutInflater.from(context).inflate(R.layout.header_shopmall_top, mSwipeRefreshLayout.getRecyclerView
                (), false);
        bannerLayout = header.findViewById(R.id.banner);
        sdv_banner1 = header.findViewById(R.id.sdv_banner1);
        sdv_banner2 = header.findViewById(R.id.sdv_banner2);
        sdv_banner3 = header.findViewById(R.id.sdv_banner3);
        sdv_banner4 = header.findViewById(R.id.sdv_banner4);
        rv_hotgood = header.findViewById(R.id.rv_hotgood);
        rv_newgood = header.findViewById(R.id.rv_newgood);
        tv_hotgood = header.findViewById(R.id.tv_hotgood);
        tv_newgood = header.findViewById(R.id.tv_newgood);
        tv_neargood = header.findViewById(R.id.tv_neargood);
        tv_good_classfiy = header.findViewById(R.id.tv_good_classfiy);
        tv_hotgood_nodata = header.findViewById(R.id.tv_hotgood_nodata);
        tv_newgood_nodata = header.findViewById(R.id.tv_newgood_nodata);
        tv_morehotgoods = header.findViewById(R.id.tv_morehotgoods);
        tv_morenewgood = header.findViewById(R.id.tv_morenewgood);
        tv_moreneargood = header.findViewById(R.id.tv_moreneargood);

        tv_hotgood.setOnClickListener(this);
        tv_newgood.setOnClickListener(this);
        tv_neargood.setOnClickListener(this);
        tv_good_classfiy.setOnClickListener(this);
        sdv_banner1.setOnClickListener(this);
        sdv_banner2.setOnClickListener(this);
        sdv_banner3.setOnClickListener(this);
        sdv_banner4.setOnClickListener(this);
        tv_morehotgoods.setOnClickListener(this);
        tv_morenewgood.setOnClickListener(this);
        tv_moreneargood.setOnClickListener(this);
        // The carousel advances every 2000 ms and loads images through Fresco; its image list
        // arrives later from initShopIndex.
        bannerLayout.isAutoPlay(true);
        bannerLayout.setDelayTime(2000);
        bannerLayout.setImageLoader(new FrescoImageLoader());

        // Each nested grid has two columns, and a tap opens the detail screen with the tapped
        // good's id passed as a string under goodsID.
        mHotGoodAdapter = new ShopMallGoodListAdapter(mHotGoodData, R.layout.item_shopmall_good);
        rv_hotgood.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_hotgood.setAdapter(mHotGoodAdapter);
        mHotGoodAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityUtil.create(ShopmallFragment.this).put("goodsID", "" + mHotGoodData.get(position).getId()).go
                        (ShopMallGoodDetailsActivity.class).start();
            }
        });

        mNewGoodAdapter = new ShopMallGoodListAdapter(mNewGoodData, R.layout.item_shopmall_good);
        rv_newgood.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_newgood.setAdapter(mNewGoodAdapter);
        mNewGoodAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityUtil.create(ShopmallFragment.this).put("goodsID", "" + mNewGoodData.get(position).getId()).go
                        (ShopMallGoodDetailsActivity.class).start();
            }
        });

        // Only this adapter backs the outer list; the nested adapters live inside its header.
        mAdapter = new ShopMallGoodListAdapter(mData, R.layout.item_shopmall_good);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityUtil.create(ShopmallFragment.this).put("goodsID", "" + mData.get(position).getId()).go
                        (ShopMallGoodDetailsActivity.class).start();
            }
        });

        // Attaching the header here means every header view is already bound when
        // onFirstVisibleToUser and the scroll listener first use them.
        mAdapter.setHeaderView(header);
        return mAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Outer goods grid is two columns wide, matching the nested grids.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        registerBroadcastReceiver();
        // Search bar layout, inflated with the RecyclerView's params and then added to the root
        // layout rather than to the list, so it does not scroll with the items.
        titleView = LayoutInflater.from(context).inflate(R.layout.header_shopmall_titleview, mSwipeRefreshLayout
                .getRecyclerView(), false);
        tv_search = titleView.findViewById(R.id.tv_search);
        ly_search = titleView.findViewById(R.id.ly_search);
        iv_message = titleView.findViewById(R.id.iv_message);
        tv_search.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        // Bound to the host activity and used only by the message icon's permission request.
        mRxPermissions = new RxPermissions(getActivity());
        getFl_root().addView(titleView);
        // The index request and the page-1 goods request run at the same time; each writes its own
        // lists, so either may finish first.
        showDialog("获取中...");
        initShopIndex();
        getNearData();
        // Must run after ly_search is found above and after setAdapter has set bannerLayout,
        // because the listener reads both of their heights.
        onScrollListener();
        getFl_root().setBackgroundResource(R.mipmap.bg_neargood2);
        setItemDecoration(2);
    }

    private void onScrollListener() {
        RecyclerView recyclerView = getSwipeRefreshRecyclerLayout().getRecyclerView();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.e("height-->", "" + height);
                    Log.e("dy-->", "" + dy);
                    // Example: a 600 px carousel under a 120 px search bar gives a fade distance
                    // of 480 px.
                    height = bannerLayout.getHeight() - ly_search.getHeight();
                    // dy is positive when scrolling down and negative when scrolling up, so the
                    // sum falls back toward 0 as the user returns to the top.
                    overallXScroll = overallXScroll + dy;
                    Log.e("overallXScroll-->", "" + overallXScroll);
                    // At or above the top the bar is fully transparent, keeping the same red so
                    // only alpha changes.
                    if (overallXScroll <= 0) {//设置标题的背景颜色
                        ly_search.setBackgroundColor(Color.argb((int) 0, 237, 22, 64));
                    } else if (overallXScroll > 0 && overallXScroll <= height) {//滑动距离在范围内时，背景透明度渐变
                        // Example: with a 480 px fade distance and 240 px scrolled, scale is 0.5
                        // and alpha is 127. Because this branch needs a positive sum at most equal
                        // to height, it is never taken when height is 0, so the division cannot
                        // divide by zero.
                        float scale = (float) overallXScroll / height;
                        Log.e("scale", "" + scale);
                        int alpha = (int) (255 * scale);
                        Log.e("alpha", "" + alpha);
                        ly_search.setBackgroundColor(Color.argb((int) alpha, 237, 22, 64));
                    } else {
                        // Past the fade distance the bar stays fully opaque.
                        ly_search.setBackgroundColor(Color.argb((int) 255, 237, 22, 64));
                    }
                }
            });
        }

    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Resetting to page 1 makes the response clear mData before adding to it. loadedPage keeps
        // its old value until that response arrives. The header is reloaded as well.
        pageNum = 1;
        getNearData();
        initShopIndex();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The page after the last one that loaded is requested. getNearData reads pageNum when its
        // response arrives.
        pageNum = loadedPage + 1;
        getNearData();
    }

    private void getNearData() {
        // Near goods are requested for the current page number. Rank 7 sorts them by distance from
        // the location held in MyApplication.
        HttpManager.getDistanceGoodsList("", pageNum, 7, "", MyApplication.lng, MyApplication.lat)
                .subscribe(new ResultDataSubscriber<List<ShopMallGoodInfo>>(this) {
                    @Override
                    public void onSuccess(String message, List<ShopMallGoodInfo> shopMallGoodInfo) {
                        // Only a non-empty page advances loadedPage. Page 1 replaces the old items
                        // and any later page appends.
                        if (shopMallGoodInfo != null && shopMallGoodInfo.size() != 0) {
                            if (pageNum == 1) {
                                mData.clear();
                            }
                            mData.addAll(shopMallGoodInfo);
                            loadedPage = pageNum;
                        } else {
                            // An empty first page clears the list, resets loadedPage to 0 and
                            // shows the empty-state text.
                            if (pageNum ==1){
                                mData.clear();
                                loadedPage = 0;
                                setEmptyViewText("暂无商品！管理员正在上传~请耐心等待");
                            }else {
                                // An empty later page undoes loadMore's increment. Example:
                                // loadedPage 3, loadMore asks for page 4, nothing returns, pageNum
                                // goes back to 3 and loadedPage stays 3.
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        }
                        // Runs in every branch so the outer grid always reflects mData after a
                        // response.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initShopIndex() {
        HttpManager.getShopIndex(SPUtils.getString("userid"), "1").subscribe(new ResultDataSubscriber<GetShopIndexInfo>
                (this) {
            @Override
            public void onSuccess(String message, GetShopIndexInfo getShopIndexInfo) {
                if (getShopIndexInfo != null) {
                    if (getShopIndexInfo.getBannerList() != null && getShopIndexInfo.getBannerList().size() > 0) {
                        // Image URLs are collected in list order, so carousel position i matches
                        // getBannerList().get(i) in the click listener below.
                        List<String> images = new ArrayList<>();
                        for (BannerListBean bannerListBean : getShopIndexInfo.getBannerList()) {
                            images.add(bannerListBean.getImg());
                        }
                        bannerLayout.update(images);
                        // The listener reads the banner list of this response, so taps route by
                        // the most recently loaded banners.
                        bannerLayout.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                jumpBanner(getShopIndexInfo.getBannerList().get(position));
                            }
                        });
                    }else {
                        // With no banners the carousel is still updated, with a single entry,
                        // rather than keeping older images.
                        List<String> images = new ArrayList<>();
                        images.add("");
                        bannerLayout.update(images);
                    }
                    if (getShopIndexInfo.getAdvertList() != null) {
                        // Only indices 0 to 3 are used, one per advert view; any further adverts
                        // are ignored.
                        for (int i = 0; i < getShopIndexInfo.getAdvertList().size(); i++) {
                            if (i == 0) {
                                mAdvertListBean1 = getShopIndexInfo.getAdvertList().get(i);
                                sdv_banner1.setImageURI(Uri.parse(getShopIndexInfo.getAdvertList().get(i).getImg()));
                            }
                            if (i == 1) {
                                mAdvertListBean2 = getShopIndexInfo.getAdvertList().get(i);
                                sdv_banner2.setImageURI(Uri.parse(getShopIndexInfo.getAdvertList().get(i).getImg()));
                            }
                            if (i == 2) {
                                mAdvertListBean3 = getShopIndexInfo.getAdvertList().get(i);
                                sdv_banner3.setImageURI(Uri.parse(getShopIndexInfo.getAdvertList().get(i).getImg()));
                            }
                            if (i == 3) {
                                mAdvertListBean4 = getShopIndexInfo.getAdvertList().get(i);
                                sdv_banner4.setImageURI(Uri.parse(getShopIndexInfo.getAdvertList().get(i).getImg()));
                            }
                        }
                    }
                    // When the hot list is empty or missing, the no-data label is shown but
                    // earlier items stay in the grid; the new-goods list below follows the same
                    // rule.
                    if (getShopIndexInfo.getRenList() != null && getShopIndexInfo.getRenList().size() != 0) {
                        tv_hotgood_nodata.setVisibility(View.GONE);
                        mHotGoodData.clear();
                        mHotGoodData.addAll(getShopIndexInfo.getRenList());
                        mHotGoodAdapter.notifyDataSetChanged();
                    } else {
                        tv_hotgood_nodata.setVisibility(View.VISIBLE);
                    }

                    if (getShopIndexInfo.getXinList() != null && getShopIndexInfo.getXinList().size() != 0) {
                        tv_newgood_nodata.setVisibility(View.GONE);
                        mNewGoodData.clear();
                        mNewGoodData.addAll(getShopIndexInfo.getXinList());
                        mNewGoodAdapter.notifyDataSetChanged();
                    } else {
                        tv_newgood_nodata.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_hotgood:
                // tv_hotgood and tv_morehotgoods open the same screen with ishotgood 0, the
                // new-goods buttons pass 1, and tv_moreneargood passes 2 to that screen.
                // tv_neargood opens a separate near-goods screen.
                ActivityUtil.create(this).put("ishotgood", 0).go(ShopMallHotGoodActivity.class).start();
                break;
            case R.id.tv_newgood:
                ActivityUtil.create(this).put("ishotgood", 1).go(ShopMallHotGoodActivity.class).start();
                break;
            case R.id.tv_neargood:
                ActivityUtil.create(this).go(ShopMallNearGoodActivity.class).start();
                break;
            case R.id.tv_good_classfiy:
                ActivityUtil.create(this).go(ShopMallClassifyActivity.class).start();
                break;
            case R.id.sdv_banner1:
                // Each advert view passes its slot's bean, which holds an empty bean until the
                // index response fills it.
                if (mAdvertListBean1 != null) {
                    handleBannerData(mAdvertListBean1);
                } else {
                    showToast("数据为空！");
                }
                break;
            case R.id.sdv_banner2:
                if (mAdvertListBean2 != null) {
                    handleBannerData(mAdvertListBean2);
                } else {
                    showToast("数据为空！");
                }
                break;
            case R.id.sdv_banner3:
                if (mAdvertListBean3 != null) {
                    handleBannerData(mAdvertListBean3);
                } else {
                    showToast("数据为空！");
                }
                break;
            case R.id.sdv_banner4:
                if (mAdvertListBean4 != null) {
                    handleBannerData(mAdvertListBean4);
                } else {
                    showToast("数据为空！");
                }
                break;
            case R.id.tv_morehotgoods:
                ActivityUtil.create(this).put("ishotgood", 0).go(ShopMallHotGoodActivity.class).start();
                break;
            case R.id.tv_morenewgood:
                ActivityUtil.create(this).put("ishotgood", 1).go(ShopMallHotGoodActivity.class).start();
                break;
            case R.id.tv_moreneargood:
                ActivityUtil.create(this).put("ishotgood", 2).go(ShopMallHotGoodActivity.class).start();
                break;
            case R.id.tv_search:
                ActivityUtil.create(this).put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_SHOPMALL).go(PrescaleSreachActivity.class).start();
                break;
            case R.id.iv_message:
                // A missing user id sends the user to login and skips the permission request.
                if (TextUtils.isEmpty(SPUtils.getString("userid"))) {//未登陆就直接跳转到登陆
                    ActivityUtil.create(this).go(LoginActivity.class).start();
                    showToast("请先登录！");
                    return;
                }
                // RxPermissions emits one Boolean for the whole request, true only when all five
                // permissions are granted, so refusing any one of them shows the toast instead of
                // opening messages.
                mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                        .RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .READ_PHONE_STATE, Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            ActivityUtil.create(context).go(MessageActivity.class).start();
                        } else {
                            Toast.makeText(context, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    public void handleBannerData(AdvertListBean advertListBean) {
        // Advert types 1 and 2 open the web view: type 1 passes the URL under data with type 1,
        // type 2 under url with type 0. Types 3 and 4 treat the URL field as a good or shop id.
        // Any other type does nothing.
        switch (advertListBean.getType()) {
            case 1:
                ActivityUtil.create(context).put("data", "" + advertListBean.getUrl()).put("type", 1).go
                        (WebViewActivity.class).start();
                break;
            case 2:
                ActivityUtil.create(context).put("url", "" + advertListBean.getUrl()).put("type", 0).go
                        (WebViewActivity.class).start();
                break;
            case 3:
                // Types 3 and 4 stop with a toast on an empty id instead of opening a detail
                // screen with no id.
                if (TextUtils.isEmpty(advertListBean.getUrl())) {
                    showToast("商品跳转ID为空！");
                    return;
                }
                ActivityUtil.create(this).put("goodsID", "" + advertListBean.getUrl()).go(ShopMallGoodDetailsActivity
                        .class).start();
                break;
            case 4:
                if (TextUtils.isEmpty(advertListBean.getUrl())) {
                    showToast("商家跳转ID为空！");
                    return;
                }
                ActivityUtil.create(this).put("shopID", "" + advertListBean.getUrl()).go(PreSaleShopActivity.class)
                        .start();
                break;
        }
    }

    public void jumpBanner(BannerListBean banner) {
        // Banner types follow the advert scheme but also pass a title and share fields to the
        // banner web view. Type 5 launches exactly as type 1, and type 6 opens the presale detail
        // screen. Unlisted types do nothing, and unlike handleBannerData no id is checked for
        // emptiness.
        if (banner.getType() == 1) {
            ActivityUtil.create(this).put("data", banner.getUrl()).put("title", "详情").put("type", 1)
                    .put("shareUrl", banner.getShareUrl()).put("shareImgUrl", banner
                    .getShareImgUrl()).put("shareTitle", banner
                    .getShareTitle()).put("shareContent", banner.getShareContent()).go
                    (BannerWebViewActivity.class).start();
        } else if (banner.getType() == 2) {
            ActivityUtil.create(this).put("url", banner.getUrl()).put("title", "详情").put("type", 0)
                    .put("shareUrl", banner.getShareUrl()).put("shareImgUrl", banner
                    .getShareImgUrl()).put("shareTitle", banner.getShareTitle()).put
                    ("shareContent", banner.getShareContent()).go(BannerWebViewActivity.class)
                    .start();
        } else if (banner.getType() == 3) {
            ActivityUtil.create(this).put("goodsID", banner.getUrl()).go(ShopMallGoodDetailsActivity
                    .class).start();
        } else if (banner.getType() == 4) {
            ActivityUtil.create(this).put("shopID", banner.getUrl()).go(PreSaleShopActivity.class)
                    .start();
        } else if (banner.getType() == 5) {
            ActivityUtil.create(this).put("data", banner.getUrl()).put("title", "详情").put("type", 1)
                    .put("shareUrl", banner.getShareUrl()).put("shareImgUrl", banner
                    .getShareImgUrl()).put("shareTitle", banner
                    .getShareTitle()).put("shareContent", banner.getShareContent()).go
                    (BannerWebViewActivity.class).start();
        } else if (banner.getType() == 6) {
            ActivityUtil.create(this).put("goodsID", banner.getUrl()).go(PreSaleGoodDetailTwoActivity
                    .class).start();
        }
    }

    /**
     * Both are empty, so returning to this tab reloads nothing; data changes only through the
     * first load, pull to refresh and load more.
     */
    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    /**
     * 注册一个广播接收者，收到未支付订单消息后跳转至待支付页面
     */
    private void registerBroadcastReceiver() {
        // Local broadcasts stay inside the app, and only the action list_no_reach is matched.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("list_no_reach");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each matching broadcast opens the payment screen with title 待支付 and state 1,
                // started from the fragment's activity rather than the receiver's context
                // argument.
                ActivityUtil.create(getActivity()).put("title", "待支付").put("state", 1).go(DefrayActivity.class)
                        .start();
            }
        };
        //注册本地广播监听器
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 注销广播接收者
     */
    private void unregisterBroadcastReceiver() {
        // broadcastManager stays null if the view is destroyed before the first visibility, when
        // nothing was registered.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onFirstVisibleToUser so the receiver does not outlive
        // this view.
        unregisterBroadcastReceiver();
    }

}
