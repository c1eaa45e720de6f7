/*
 * Shows a paged, rank-filtered list of presale goods under a header that holds a banner carousel,
 * three scrolling danmaku rows, a winning-notice scroller and five rank tabs. On first visibility
 * it fetches goods, danmaku data and banners. A pull-down refresh or a "list_reach" local
 * broadcast fetches all three again, while load-more fetches only the next goods page. pageNum is
 * the page being requested and loadedPage is the last page that returned goods, so an empty or
 * failed page is asked for again rather than skipped. Tab "6" starts location first, and the
 * location listener reloads goods with the stored coordinates; any other tab reloads goods
 * directly.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jalrator.discount.BannerWebViewActivity;
import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.PreSaleListAdapter;
import cn.jalrator.discount.bean.BannerBean;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.ConsBean;
import cn.jalrator.discount.bean.GetPresellGoods;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.bean.WinningBean;
import cn.jalrator.discount.myinterface.CollectOnlistener;
import cn.jalrator.discount.myinterface.FrescoImageLoader;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import cn.jalrator.discount.ui.presale.draw.DrawNoticeActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;
import cn.jalrator.discount.utils.LocationService;
import cn.jalrator.discount.view.AutoScrollLister;
import cn.jalrator.discount.view.AutoScrollTextView;
import cn.jalrator.discount.view.AutoScrollTextViewTwo;
import cn.jalrator.discount.view.FiveTextView;
import cn.jalrator.discount.view.TimeTaskScroll;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 最热
 */
public class MostPopularFragment extends RecyclerViewFragment implements View.OnClickListener {
    /**
     * Static, so the coordinates are shared by all instances. They stay empty strings until a
     * location fix arrives and are sent with each goods request.
     */
    public static String lat="";
    public static String lng="";
    private PreSaleListAdapter adapter;
    private List<PreSaleGoods> mDatas = new ArrayList<>();
    /**
     * Page number sent in the next goods request. Refresh and tab clicks reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Last page appended to mDatas, with 0 meaning nothing is loaded. After pages 1 and 2 arrive,
     * load-more asks for page 3.
     */
    private int loadedPage = 0;
    private FiveTextView mFtvView01;
    private FiveTextView mFtvView02;
    private FiveTextView mFtvView03;
    private ListView mListView;
    private List<GetPresellGoods> mWinGetPresellGoods = new ArrayList<>();
    private LinearLayout mLlDanmaku;
    private AutoScrollTextViewTwo tv_shopname;
    private AutoScrollTextView tv_drawninfo;
    private LinearLayout mLlType01;
    private LinearLayout mLlType02;
    private LinearLayout mLlType03;
    private LinearLayout mLlType04;
    private LinearLayout mLlType05;
    private Banner bannerLayout;
    /**
     * Chooses which of the three danmaku rows each entry joins.
     */
    Random rand = new Random();
    /**
     * Created by startTimer. onDestroyView cancels it, and stops the three rows only when it is
     * non-null.
     */
    private Timer timer = null;
    /**
     * Drives the winning-notice list scroll. It is replaced on every non-empty winning list and
     * cancelled in onDestroyView.
     */
    private Timer timerKjgg = null;
    /**
     * Last non-empty danmaku data, kept so the periodic redraw can rebuild the rows.
     */
    private ConsBean beanCons = null;

    public static MostPopularFragment newInstance() {
        return new MostPopularFragment();
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        showDialog();
        getData();//获取商品
        getCons();
        getBanner();//获取轮播图
        // Registered once, on first visibility, so a later "list_reach" broadcast triggers a full
        // refresh.
        registerBroadcastReceiver();
        //设置图片加载器
        bannerLayout.isAutoPlay(true);
        // bannerLayout is assigned in initHeadView, which setAdapter calls, so the adapter must
        // already exist here. Autoplay changes slides every 2000 ms.
        bannerLayout.setDelayTime(2000);
        bannerLayout.setImageLoader(new FrescoImageLoader());
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Resets to page 1 so the goods callback clears mDatas instead of appending to it.
        pageNum = 1;
        getData();
        getCons();
        getBanner();//获取轮播图
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Derived from loadedPage rather than pageNum. With loadedPage 2, a failed request for
        // page 3 leaves pageNum at 3, and the next load-more still asks for page 3.
        pageNum = loadedPage + 1;
        getData();
    }

    public void startTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // The TimerTask runs on a timer thread, so it posts the redraw to mHandler, which
                // runs it on the thread that created the handler.
                mHandler.post(mUpdateResults);
            }
        };
        // First redraw after 1 second, then one every 25 seconds.
        timer.schedule(task, 1000, 25000);

    }

    Handler mHandler = new Handler();
    Runnable mUpdateResults = new Runnable() {
        public void run() {
            setFtvData(beanCons);
        }
    };

    private void getData() {
        // rank is the selected tab's tag and is empty until a tab is clicked.
        HttpManager.getPresellGoods("", pageNum, rank, lng, lat)
                .subscribe(new ResultDataSubscriber<GetPresellGoods>(this) {
                    @Override
                    public void onSuccess(String message, GetPresellGoods getPresellGoods) {
                        //设置开奖公告
                        handleData(getPresellGoods == null ? null : getPresellGoods.getWinning());
                        header.setVisibility(View.VISIBLE);
                        tv_shopname.setStrings(mWinGetPresellGoods);
                        if (getPresellGoods == null
                                || getPresellGoods.getPresellGoods() == null
                                || getPresellGoods.getPresellGoods().size() == 0) {
                            // An empty first page clears the list and shows the empty message. An
                            // empty later page steps pageNum back to loadedPage: with loadedPage
                            // 2, an empty page 3 returns pageNum to 2.
                            if (pageNum == 1) {
                                mDatas.clear();
                                loadedPage = 0;
                                setEmptyViewText("暂无商品信息");
                            } else {
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            // Page 1 replaces the list after a refresh or tab change, and later
                            // pages append. loadedPage records the page that delivered data.
                            if (pageNum == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(getPresellGoods.getPresellGoods());
                            loadedPage = pageNum;
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void getCons() {
        HttpManager.getCons().subscribe(new ResultDataSubscriber<ConsBean>(this) {
            @Override
            public void onSuccess(String message, ConsBean consBean) {
                // No entries hides the danmaku block and keeps the previous beanCons. Otherwise
                // the data is stored for timed redraws and drawn at once.
                if (consBean == null || consBean.getList() == null || consBean.getList().size() == 0) {
                    mLlDanmaku.setVisibility(View.GONE);
                } else {
                    mLlDanmaku.setVisibility(View.VISIBLE);
                    beanCons = consBean;
                    setFtvData(beanCons);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    private void getBanner() {
        HttpManager.getBanner().subscribe(new ResultDataSubscriber<List<BannerBean>>(this) {
            @Override
            public void onSuccess(String message, List<BannerBean> bean) {
                if (null != bean && bean.size() > 0) {
                    // URLs are kept in the same order as the beans, so a click position indexes
                    // straight back into bean.
                    List<String> list = new ArrayList<>();
                    for (BannerBean banner : bean) {
                        list.add(banner.getImg());
                    }
                    bannerLayout.update(list);

                    //监听点击事件
                    bannerLayout.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            jumpBanner(bean.get(position));
                        }
                    });
                } else {
                    // With no banners, a list holding one empty URL is passed instead.
                    List<String> list = new ArrayList<>();
                    list.add("");
                    bannerLayout.update(list);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    //banner跳转
    public void jumpBanner(BannerBean data) {
        // The type picks the target. Types 1 and 5 open the web view with the URL under "data" and
        // type 1, while 2 puts it under "url" with type 0. Type 3 treats the URL field as a goods
        // ID for the mall detail screen, 6 as a presale goods ID, and 4 as a shop ID. Any other
        // type does nothing.
        if (data.getType() == 1) {
            ActivityUtil.create(this).put("data", data.getUrl())
                    .put("title", "详情")
                    .put("type", 1)
                    .put("shareUrl", data.getShareUrl())
                    .put("shareImgUrl", data.getShareImgUrl())
                    .put("shareTitle", data.getShareTitle())
                    .put("shareContent", data.getShareContent())
                    .go(BannerWebViewActivity.class).start();
        } else if (data.getType() == 2) {
            ActivityUtil.create(this).put("url", data.getUrl())
                    .put("title", "详情")
                    .put("type", 0)
                    .put("shareUrl", data.getShareUrl())
                    .put("shareImgUrl", data.getShareImgUrl())
                    .put("shareTitle", data.getShareTitle())
                    .put("shareContent", data.getShareContent())
                    .go(BannerWebViewActivity.class).start();
        } else if (data.getType() == 3) {
            ActivityUtil.create(this).put("goodsID", data.getUrl()).go(ShopMallGoodDetailsActivity.class).start();
        } else if (data.getType() == 4) {
            ActivityUtil.create(this).put("shopID", data.getUrl()).go(PreSaleShopActivity.class).start();
        } else if (data.getType() == 5) {
            ActivityUtil.create(this).put("data", data.getUrl())
                    .put("title", "详情")
                    .put("type", 1)
                    .put("shareUrl", data.getShareUrl())
                    .put("shareImgUrl", data.getShareImgUrl())
                    .put("shareTitle", data.getShareTitle())
                    .put("shareContent", data.getShareContent())
                    .go(BannerWebViewActivity.class).start();
        }else if (data.getType() == 6){
            ActivityUtil.create(this).put("goodsID", data.getUrl()).go(PreSaleGoodDetailTwoActivity.class).start();
        }
    }

    /**
     * Spreads the entries at random over three strings, fills the template's {name}, {money} and
     * {score} placeholders and pads each entry with spaces, then restarts all three rows. With
     * five entries and draws 0, 2, 0, 1, 2, row one gets entries 1 and 3. A row that draws nothing
     * gets an empty string.
     */
    public void setFtvData(ConsBean consBean) {
        String strData01 = "";
        String strData02 = "";
        String strData03 = "";
        final List<ConsBean.listBean> list = consBean.getList();
        for (int i = 0; i < list.size(); i++) {
            int i1 = rand.nextInt(3);
            String name;
            // A null or empty name becomes "" so that replace is never handed null.
            if (TextUtils.isEmpty(list.get(i).getName())) {
                name = "";
            } else {
                name = list.get(i).getName();
            }
            String money = list.get(i).getMoney() + "";
            String score = list.get(i).getScore() + "";
            if (i1 == 0) {
                strData01 += consBean.getTemplet()
                        .replace("{name}", name)
                        .replace("{money}", money)
                        .replace("{score}", score)
                        + "              ";
            } else if (i1 == 1) {
                strData02 += consBean.getTemplet()
                        .replace("{name}", name)
                        .replace("{money}", money)
                        .replace("{score}", score)
                        + "              ";
            } else {
                strData03 += consBean.getTemplet()
                        .replace("{name}", name)
                        .replace("{money}", money)
                        .replace("{score}", score)
                        + "              ";
            }
        }
        mFtvView01.initScrollTextView(getActivity().getWindowManager(), strData01, 3);
        mFtvView01.starScroll();
        mFtvView02.initScrollTextView(getActivity().getWindowManager(), strData02, 3);
        mFtvView02.starScroll();
        mFtvView03.initScrollTextView(getActivity().getWindowManager(), strData03, 3);
        mFtvView03.starScroll();
    }

    private void handleData(List<WinningBean> mListDataKJGL) {
        // An empty or null list returns early and leaves any existing scroll timer running.
        if (mListDataKJGL == null || mListDataKJGL.size() == 0) {
            return;
        }
        // The old timer is cancelled first, so two tasks never scroll the list at once.
        if (timerKjgg != null) {//开奖公告
            timerKjgg.cancel();
            timerKjgg = null;
        }
        timerKjgg = new Timer();
        timerKjgg.schedule(
                new TimeTaskScroll(getActivity(), mListView, mListDataKJGL),
                20, 20);//每20毫秒滚动一次

    }

    /**
     * Builds the adapter over mDatas, so editing mDatas and calling notifyDataSetChanged refreshes
     * the list.
     */
    @Override
    protected RecyclerView.Adapter setAdapter() {
        adapter = new PreSaleListAdapter(mDatas, R.layout.item_prescalegoodshow,
                new CollectOnlistener() {
                    @Override
                    public void onclik(ImageView ivSave, String id) {
                        // The icon's tag holds the current state. Tag "1" sends "2" to uncollect,
                        // and any other tag sends "1" to collect.
                        collectShop(ivSave, "1".equalsIgnoreCase(ivSave.getTag().toString()) ? "2" : "1", id);
                    }
                });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                ActivityUtil.create(MostPopularFragment.this)
                        .put("goodsID", mDatas.get(position).getId() + "")
                        .go(PreSaleGoodDetailTwoActivity.class)
                        .start();
            }
        });
        // Must come after adapter is assigned, since initHeadView ends with adapter.setHeaderView.
        initHeadView();
        return adapter;
    }

    /**
     * Inflated once in initHeadView and made visible by each successful goods response.
     */
    private View header;

    private void initHeadView() {
        // Inflated against the RecyclerView without attaching it, so the list's layout params
        // apply while the adapter places the header.
        header = LayoutInflater.from(context).inflate(R.layout.header_drawnotice, mSwipeRefreshLayout.getRecyclerView(), false);
        tv_shopname = (AutoScrollTextViewTwo) header.findViewById(R.id.tv_shopname);
        tv_drawninfo = (AutoScrollTextView) header.findViewById(R.id.tv_drawninfo);
        mLlDanmaku = (LinearLayout) header.findViewById(R.id.llDanmaku);
        //滚动弹幕
        mFtvView01 = (FiveTextView) header.findViewById(R.id.ftvView01);
        mFtvView02 = (FiveTextView) header.findViewById(R.id.ftvView02);
        mFtvView03 = (FiveTextView) header.findViewById(R.id.ftvView03);
        //开奖公告
        mListView = (ListView) header.findViewById(R.id.listView);
        //轮播图
        bannerLayout = (Banner) header.findViewById(R.id.banner);
        //type_tab
        mLlType01 = (LinearLayout) header.findViewById(R.id.ll_type_01);
        mLlType02 = (LinearLayout) header.findViewById(R.id.ll_type_02);
        mLlType03 = (LinearLayout) header.findViewById(R.id.ll_type_03);
        mLlType04 = (LinearLayout) header.findViewById(R.id.ll_type_04);
        mLlType05 = (LinearLayout) header.findViewById(R.id.ll_type_05);
        // The notice block and the rows of the notice list both open the draw notice screen.
        header.findViewById(R.id.llNotic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(MostPopularFragment.this).go(DrawNoticeActivity.class).start();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ActivityUtil.create(MostPopularFragment.this).go(DrawNoticeActivity.class).start();
            }
        });
        // A click on a shop-name entry shows that entry's winning list in tv_drawninfo, indexing
        // mWinGetPresellGoods by the reported position.
        tv_shopname.setAutoScrollLister(new AutoScrollLister() {
            @Override
            public void onClick(int position) {
                Log.e("-----position--we--", position + "");
                tv_drawninfo.setStrings(mWinGetPresellGoods.get(position).getWinning());
            }
        });
        // All five tabs share onClick, which reads each tab's tag as the rank.
        mLlType01.setOnClickListener(this);
        mLlType02.setOnClickListener(this);
        mLlType03.setOnClickListener(this);
        mLlType04.setOnClickListener(this);
        mLlType05.setOnClickListener(this);
        adapter.setHeaderView(header);
    }

    /**
     * collection "1" collects and "2" uncollects. On success the icon and tag switch to match,
     * with tag "1" for collected and "0" otherwise, and the adapter callback reads that tag on the
     * next tap.
     */
    private void collectShop(final ImageView ivCollection, final String collection, String id) {
        showDialog("收藏中...");
        HttpManager.collectGoods(SPUtils.getString("userid"), "" + id, collection)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String message, CommResultData commResult) {
                        if ("1".equals(collection)) {
                            ivCollection.setImageResource(R.mipmap.res_sc_01_select);
                            ivCollection.setTag("1");
                            showToast("收藏成功");
                        } else if ("2".equals(collection)) {
                            ivCollection.setImageResource(R.mipmap.res_sc_01_def);
                            ivCollection.setTag("0");
                            showToast("取消成功");
                        }
                    }
                });
    }

    /**
     * Stops the refresh receiver, location and both timers, so no timer task keeps running against
     * destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterBroadcastReceiver();
        // Relies on onStart having already set locationService.
        locationService.stop();
        if (timer != null) {
            timer.cancel();
            timer = null;
            mFtvView01.stopScroll();
            mFtvView02.stopScroll();
            mFtvView03.stopScroll();
        }
        if (timerKjgg != null) {
            timerKjgg.cancel();
            timerKjgg = null;
        }
    }

    /**
     * Visibility changes after the first need no work here.
     */
    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("list_reach");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reruns the full refresh: goods from page 1, danmaku data and banners.
                pullDownRefresh();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    private void unregisterBroadcastReceiver() {
        // broadcastManager stays null until first visibility, so a view destroyed before then
        // skips unregistering.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Taken from the application object in onStart.
     */
    private LocationService locationService;
    //接收位置的监听函数
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A null location or a server-error fix reports failure without reloading.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
                // A latitude whose text is "4.9E-324", the string form of Double.MIN_VALUE, also
                // counts as a failed fix.
                if (lat.equalsIgnoreCase("4.9E-324")) {
                    showToast("定位失败");
                } else {
                    // Reloads goods with the new coordinates and the current rank and pageNum,
                    // which are tab "6" and page 1 after a tab click.
                    getData();
                }
            } else {
                showToast("定位失败");
            }
        }
    };

    /**
     * The listener is attached only between onStart and onStop, so fixes arrive only while the
     * fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        //----------------------------定位相关
        locationService = ((MyApplication) getActivity().getApplication()).locationService;
        //--------注册监听器
        locationService.registerListener(mListener);
    }

    @Override
    public void onStop() {
        locationService.unregisterListener(mListener);
        super.onStop();
    }


    /**
     * Clears the selected state of all five tabs before onClick marks one.
     */
    public void isSelect() {
        mLlType01.setSelected(false);
        mLlType02.setSelected(false);
        mLlType03.setSelected(false);
        mLlType04.setSelected(false);
        mLlType05.setSelected(false);
    }

    /**
     * Empty until a tab is clicked.
     */
    private String rank = "";

    /**
     * The clicked tab's tag becomes rank and paging resets to 1. Tag "6" waits for a location fix,
     * whose listener then calls getData, while any other tag reloads at once.
     */
    @Override
    public void onClick(View view) {
        isSelect();
        view.setSelected(true);
        rank = view.getTag().toString();
        pageNum = 1;
        if (rank.equalsIgnoreCase("6")) {
            locationService.start();
        } else {
            getData();
        }
    }
}
