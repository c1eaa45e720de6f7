/*
 * Shows a paged two-column grid of shop-mall goods from HttpManager.getDistanceGoodsList, sent
 * with the stored longitude and latitude, a sort code and a category id. initView builds the list
 * and a header that holds a paged category banner and up to three breadcrumb chips, then requests
 * the categories and the first goods page. Sort buttons, category taps, breadcrumb remove buttons,
 * pull-down and load-more all change the shared fields pageNum, rank and classifyID and then call
 * getData, which reads those fields when it fires. A request counter lets only the newest
 * successful goods reply change the list.
 */
package cn.jalrator.discount.ui.shopmall.activity;

import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallGoodListAdapter;
import cn.jalrator.discount.bean.ClassifyInfoList;
import cn.jalrator.discount.bean.GoodsClassify;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.myinterface.ShopMallClassfiyOnListener;
import cn.jalrator.discount.myinterface.ShopMalllClassfiyLoader;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;
import com.youth.banner.Banner;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城距离最近商品
 */

public class ShopMallNearGoodActivity extends TitleActivity implements View.OnClickListener {
    //布局控件
    protected SwipeRefreshRecyclerLayout mSwipeRefreshLayout;

    //储存控件的数据
    private List<ShopMallGoodInfo> mData = new ArrayList<>();
    //适配器
    private ShopMallGoodListAdapter mAdapter;
    //页码
    private int pageNum = 1;

    //头部布局
    private View header;
    //头部布局分类布局
    private Banner classifyLayout;
    //商品分类展示布局
    private LinearLayout ly_all_classify;
    //一级商品分类
    private List<GoodsClassify> fristClassify = new ArrayList<>();
    //二级商品分类
    private GoodsClassify mSecondGoodsClassify;
    //三级商品分类
    private GoodsClassify mThirdGoodsClassify;
    //当前显示的分类
        /* 从1开始依次为 1 2 3 4 级*/
    private int cuttentClassfiyShow = 1;

    //显示顺序
    private RadioGroup rg_all;
    //价格
    private RadioButton rb_price;

    //线的控件
    private ImageView iv_line_show;
    //第一级分类显示的 覆盖布局
    private FrameLayout fl_classify_show1;
    //第二级分类显示的 覆盖布局
    private FrameLayout fl_classify_show2;
    //第三级分类显示的 覆盖布局
    private FrameLayout fl_classify_show3;
    //第四级分类显示的 覆盖布局
    private FrameLayout fl_classify_show4;
    //第一级分类的文本
    private TextView tv_classify_show1;
    //第二级分类的文本
    private TextView tv_classify_show2;
    //第三级分类的文本
    private TextView tv_classify_show3;


    //第一级分类的移除按钮
    private ImageView iv_classify_remove1;
    //第二级分类的移除按钮
    private ImageView iv_classify_remove2;
    //第三级分类的移除按钮
    private ImageView iv_classify_remove3;

    //请求商品的分类id
    private String classifyID;
    //请求商品的显示顺序
    private int rank;
    /**
     * Every getData call increments this counter. A successful reply compares the number it
     * captured with this value and is dropped when a newer request has been made since, so it
     * changes neither mData nor pageNum.
     */
    private int requestSeq = 0;

    @Override
    protected int setContentId() {
        return R.layout.activity_shop_mall_near_good;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("距离最近");
        addRightButton(R.mipmap.ic_search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转页面  5 为 近距离

                ActivityUtil.create(ShopMallNearGoodActivity.this)
                        .put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_NEARGOOD)
                        .go(PrescaleSreachActivity.class).start();
            }
        });

        // Both start as empty GoodsClassify objects, so they are not null when the remove handlers
        // read their id and children.
        mSecondGoodsClassify = new GoodsClassify();
        mThirdGoodsClassify = new GoodsClassify();

        mSwipeRefreshLayout = (SwipeRefreshRecyclerLayout) bind(R.id.mSwipeRefreshLayout);

        rg_all = (RadioGroup) bind(R.id.rg_all);
        rb_price = (RadioButton) bind(R.id.rb_price);

        // The header is inflated against the RecyclerView with attachToRoot false, so it takes
        // that parent's layout params but is only added through mAdapter.setHeaderView below.
        header = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.head_shop_mall_hot_good_classify,
                mSwipeRefreshLayout.getRecyclerView(), false);
        classifyLayout = (Banner) header.findViewById(R.id.classifyLayout);
        ly_all_classify = (LinearLayout) header.findViewById(R.id.ly_all_classify);
        iv_line_show = (ImageView) header.findViewById(R.id.iv_line_show);

        fl_classify_show1 = (FrameLayout) header.findViewById(R.id.fl_classify_show1);
        fl_classify_show2 = (FrameLayout) header.findViewById(R.id.fl_classify_show2);
        fl_classify_show3 = (FrameLayout) header.findViewById(R.id.fl_classify_show3);
        fl_classify_show4 = (FrameLayout) header.findViewById(R.id.fl_classify_show4);

        tv_classify_show1 = (TextView) header.findViewById(R.id.tv_classify_show1);
        tv_classify_show2 = (TextView) header.findViewById(R.id.tv_classify_show2);
        tv_classify_show3 = (TextView) header.findViewById(R.id.tv_classify_show3);


        iv_classify_remove1 = (ImageView) header.findViewById(R.id.iv_classify_remove1);
        iv_classify_remove2 = (ImageView) header.findViewById(R.id.iv_classify_remove2);
        iv_classify_remove3 = (ImageView) header.findViewById(R.id.iv_classify_remove3);

        iv_classify_remove1.setOnClickListener(this);
        iv_classify_remove2.setOnClickListener(this);
        iv_classify_remove3.setOnClickListener(this);

        // Each of these sort options resets the price arrow, sets rank, goes back to page 1 and
        // reloads. The price button is handled by its own click listener: tapping an already
        // checked RadioButton fires no checked-change event, and repeated taps must flip the
        // direction.
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_defult:
                        //恢复价格样式
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_defult, 0);
                        //综合排序
                        rank = 0;
                        pageNum = 1;
                        showDialog();
                        getData();
                        break;
                    case R.id.rb_newgood:
                        //恢复价格样式
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_defult, 0);
                        //最新上传
                        rank = 2;
                        pageNum = 1;
                        showDialog();
                        getData();
                        break;
                    case R.id.rb_salenum:
                        //恢复价格样式
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_defult, 0);
                        //销量最高
                        rank = 5;
                        pageNum = 1;
                        showDialog();
                        getData();
                        break;
                }
            }
        });

        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From any rank other than 3, a tap gives 3 with the up arrow. A second tap gives
                // 4 with the down arrow, and a third returns to 3.
                if (rank == 3) {
                    //从高到低
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_down, 0);
                    rank = 4;
                } else {
                    //从低到高
                    rank = 3;
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_top, 0);
                }
                pageNum = 1;
                showDialog();
                getData();
            }
        });


        // The adapter is built on mData, the same list getData clears and fills before calling
        // notifyDataSetChanged.
        mAdapter = new ShopMallGoodListAdapter(mData, R.layout.item_shopmall_good);
        mAdapter.setHeaderView(header);

        //第一步 定义分隔线
        defaultItemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.transparent)
                .size(1)
                .build();

        mSwipeRefreshLayout.addItemDecoration(defaultItemDecoration);
        // Uses the two overridable hooks below, a two-column grid and the Both refresh mode.
        mSwipeRefreshLayout.setLayoutManager(getLayoutManager());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullDownRefresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mSwipeRefreshLayout.setMode(getMode());
        mSwipeRefreshLayout.setAdapter(mAdapter);
        mSwipeRefreshLayout.setRefreshing(false);

        //初始化数据

        //状态
        rank = 7;

        //加载数据
        showDialog();

        // At start-up nothing has been picked, so the goods request goes out with rank 7 and a
        // null classifyID.
        getGoodsClassifyData();
        getData();

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityUtil.create(ShopMallNearGoodActivity.this)
                        .put("goodsID", "" + mData.get(position).getId())
                        .go(ShopMallGoodDetailsActivity.class).start();
            }
        });

    }

    /**
     * Only the page number is reset. The old items stay on screen until page 1 comes back and
     * onSuccess clears them.
     */
    protected void pullDownRefresh() {
        pageNum = 1;
        getData();
    }

    protected void loadMore() {
        // The page number moves forward before the request; onSuccess moves it back if the page
        // comes back empty, and onError if the request fails.
        pageNum++;
        getData();
    }

    //分割线
    private RecyclerView.ItemDecoration defaultItemDecoration;

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, so the goods fill the grid two per row below the header.
        return new GridLayoutManager(getApplicationContext(), 2);
    }

    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        // Both lets a pull-down call onRefresh and scrolling to the end call onLoadMore.
        return SwipeRefreshRecyclerLayout.Mode.Both;
    }

    private void getData() {
        // The request number is captured before subscribing. pageNum, rank and classifyID are read
        // at this moment, so later changes only affect the next call.
        final int seq = ++requestSeq;
        HttpManager.getDistanceGoodsList(
                classifyID,
                pageNum,
                rank,
                "",
                MyApplication.lng,
                MyApplication.lat)
                .subscribe(new ResultDataSubscriber<List<ShopMallGoodInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, List<ShopMallGoodInfo> list) {
                        // Drops a reply that was overtaken. Example: the user taps a sort button
                        // while page 1 of the old order is loading. The old reply then carries seq
                        // 1 against requestSeq 2 and leaves the list alone.
                        if (seq != requestSeq) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // An empty page 1 clears the list and shows the no-data text. An empty
                        // later page undoes the increment made by loadMore. Example: pages 1 and 2
                        // are loaded, load-more sets pageNum to 3, the server returns nothing, and
                        // pageNum goes back to 2.
                        if (list == null || list.size() == 0) {
                            if (pageNum == 1) {
                                mData.clear();
                                mSwipeRefreshLayout.setLoadMoreText("暂无数据");
                            } else {
                                pageNum--;
                                mSwipeRefreshLayout.setLoadMoreText("暂无更多");
                            }
                        } else {
                            // Page 1 replaces the list, and later pages are appended to it.
                            if (pageNum == 1) {
                                mData.clear();
                            }
                            mData.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A failed first page keeps pageNum at 1. A failed later page steps back,
                        // so the next load-more asks for the same page again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // This failure path applies the same page rollback as the coded error
                        // above.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * 获取分类数据
     */
    private void getGoodsClassifyData() {
        HttpManager.getGoodsClassify("").subscribe(new ResultDataSubscriber<List<GoodsClassify>>(this) {
            @Override
            public void onSuccess(String s, List<GoodsClassify> goodsClassifies) {
                // A null or empty reply keeps the previous top-level list, which is empty on first
                // load. handleData then hides the banner.
                if (goodsClassifies != null && goodsClassifies.size() != 0) {
                    fristClassify.clear();
                    fristClassify.addAll(goodsClassifies);
                }

                // Each tapped category becomes the filter. Its children replace the banner pages,
                // the breadcrumb moves one step, and page 1 is reloaded.
                ShopMalllClassfiyLoader loader = new ShopMalllClassfiyLoader();
                loader.setmShopMallClassfiyOnListener(new ShopMallClassfiyOnListener() {
                    @Override
                    public void onclik(GoodsClassify mEntity) {
                        //设置分类 id
                        classifyID = "" + mEntity.getId();
                        pageNum = 1;
                        // If the tapped category has no children, handleData hides the banner, so
                        // no deeper pick can be made from it.
                        classifyLayout.update(handleData(mEntity.getChildClassify()));
                        // cuttentClassfiyShow is one more than the number of levels picked. From
                        // 1, a tap fills chip 1 and stores the category in mSecondGoodsClassify.
                        // From 2, a tap fills chip 2 and stores it in mThirdGoodsClassify. At 3 it
                        // stays at 3, and each further tap only overwrites chip 3's text.
                        switch (cuttentClassfiyShow) {
                            case 1:
                                cuttentClassfiyShow = 2;
                                tv_classify_show1.setText(mEntity.getName());
                                ly_all_classify.setVisibility(View.VISIBLE);
                                iv_line_show.setVisibility(View.VISIBLE);
                                fl_classify_show1.setVisibility(View.VISIBLE);
                                fl_classify_show2.setVisibility(View.INVISIBLE);
                                fl_classify_show3.setVisibility(View.INVISIBLE);
                                fl_classify_show4.setVisibility(View.INVISIBLE);
                                mSecondGoodsClassify = mEntity;
                                break;
                            case 2:
                                cuttentClassfiyShow = 3;
                                tv_classify_show2.setText(mEntity.getName());
                                ly_all_classify.setVisibility(View.VISIBLE);
                                iv_line_show.setVisibility(View.VISIBLE);
                                fl_classify_show1.setVisibility(View.VISIBLE);
                                fl_classify_show2.setVisibility(View.VISIBLE);
                                fl_classify_show3.setVisibility(View.INVISIBLE);
                                fl_classify_show4.setVisibility(View.INVISIBLE);
                                mThirdGoodsClassify = mEntity;
                                break;
                            case 3:
                                tv_classify_show3.setText(mEntity.getName());
                                ly_all_classify.setVisibility(View.VISIBLE);
                                iv_line_show.setVisibility(View.VISIBLE);
                                fl_classify_show1.setVisibility(View.VISIBLE);
                                fl_classify_show2.setVisibility(View.VISIBLE);
                                fl_classify_show3.setVisibility(View.VISIBLE);
                                fl_classify_show4.setVisibility(View.INVISIBLE);
                                break;
                        }
                        showDialog();
                        getData();
                    }
                });
                //不自动轮播
                classifyLayout
                        .isAutoPlay(false)
                        .setImages(handleData(fristClassify))
                        .setImageLoader(loader).start();
            }
        });
    }


    /**
     * Splits the categories into banner pages of eight and sets the banner height. More than four
     * items get 130dp for two rows, otherwise 65dp. Null or empty input hides the banner and
     * returns an empty list. Example: 10 items give mPrticleSize 1, page 0 holds items 0 to 7,
     * page 1 holds items 8 and 9, and the loop stops because min(10, 16) equals 10.
     */
    public List<ClassifyInfoList> handleData(List<GoodsClassify> mData) {
        List<ClassifyInfoList> mHandleDatas = new ArrayList<>();

        if (mData == null || mData.size() == 0) {
            classifyLayout.setVisibility(View.GONE);
        } else {
            classifyLayout.setVisibility(View.VISIBLE);

            //判断分几行显示
            if (mData.size() > 4) {
                //超过四个  两行显示
                classifyLayout.getLayoutParams().height = DensityUtil.dip2px(this, 130);
            } else {
                //只需要显示一行
                classifyLayout.getLayoutParams().height = DensityUtil.dip2px(this, 65);
            }

            //每页显示条数
            Integer mShowPageCount = 8;
            //获取总长度
            Integer mArraySize = mData.size();
            //页数
            Integer mPrticleSize = mArraySize / mShowPageCount;

            //实例化bean 对象并填入数据
            for (int i = 0; i <= mPrticleSize; i++) {

                //分页轮播 图文 bean
                ClassifyInfoList mListBean = new ClassifyInfoList();
                // A fresh ArrayList is filled from subList, so each page holds its own list rather
                // than a view into the caller's list.
                ArrayList<GoodsClassify> listAll = new ArrayList<>();
                //最后一页只取到末尾
                listAll.addAll(mData.subList(mShowPageCount * i,
                        Math.min(mArraySize, mShowPageCount * (i + 1))));
                mListBean.setmClassifys(listAll);
                //添加轮播图片数据
                mHandleDatas.add(mListBean);

                // This check matters when the size is an exact multiple of eight. With 16 items
                // mPrticleSize is 2, but once page 1 covers items 8 to 15 the break stops the loop
                // before i = 2 could add an empty page.
                if (Math.min(mArraySize, mShowPageCount * (i + 1)) == mArraySize) {
                    //取到最后一次
                    break;
                }
            }
        }
        return mHandleDatas;
    }

    /**
     * Each remove button rolls the breadcrumb back to the state just before that chip was filled.
     * It restores the matching banner pages and filter id, then reloads page 1 with the current
     * rank.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_classify_remove1:
                cuttentClassfiyShow = 1;
                //设置分类布局不可见
                ly_all_classify.setVisibility(View.GONE);
                //隐藏分割线
                iv_line_show.setVisibility(View.GONE);

                // The banner goes back to the top-level categories, and the request sends an empty
                // string instead of a category id.
                classifyLayout.update(handleData(fristClassify));
                //设置id 为空
                classifyID = "";
                pageNum = 1;
                //加载数据
                showDialog();
                getData();
                break;
            case R.id.iv_classify_remove2:
                cuttentClassfiyShow = 2;
                //设置分类布局可见
                ly_all_classify.setVisibility(View.VISIBLE);
                //显示分割线
                iv_line_show.setVisibility(View.VISIBLE);
                fl_classify_show1.setVisibility(View.VISIBLE);
                fl_classify_show2.setVisibility(View.INVISIBLE);
                fl_classify_show3.setVisibility(View.INVISIBLE);
                fl_classify_show4.setVisibility(View.INVISIBLE);

                // mSecondGoodsClassify holds the category picked from the top level, so its id and
                // children restore the state right after the first pick.
                classifyID = "" + mSecondGoodsClassify.getId();
                classifyLayout.update(handleData(mSecondGoodsClassify.getChildClassify()));
                pageNum = 1;

                //加载数据
                showDialog();
                getData();

                break;
            case R.id.iv_classify_remove3:
                cuttentClassfiyShow = 3;
                //设置分类布局可见
                ly_all_classify.setVisibility(View.VISIBLE);
                //显示分割线
                iv_line_show.setVisibility(View.VISIBLE);
                fl_classify_show1.setVisibility(View.VISIBLE);
                fl_classify_show2.setVisibility(View.VISIBLE);
                fl_classify_show3.setVisibility(View.INVISIBLE);
                fl_classify_show4.setVisibility(View.INVISIBLE);

                // mThirdGoodsClassify holds the second pick. A category chosen at the third step
                // is never stored, so removing chip 3 returns to the second pick's children.
                classifyID = "" + mThirdGoodsClassify.getId();
                classifyLayout.update(handleData(mThirdGoodsClassify.getChildClassify()));
                pageNum = 1;

                //加载数据
                showDialog();
                getData();
                break;
        }
    }

}
