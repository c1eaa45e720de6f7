/*
 * Shows a two-column, pull-to-refresh, paged list of shop-mall goods, with a sort bar and a
 * category-picker header above it. initView binds the views and wires the sort buttons, the price
 * toggle, search and refresh callbacks, then loads the categories. Every sort or category change
 * resets pageNum to 1 and calls getData, which fetches one page using the shared classifyID,
 * pageNum and rank fields. The category header is a Banner fed by handleData, which splits a
 * category list into pages of eight. Tapping a category drills into its children and records
 * breadcrumb levels that the remove icons in onClick step back to.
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
 * Handles clicks only for the three breadcrumb remove icons in the header; every other listener is
 * an anonymous class set up in initView.
 */
public class ShopMallHotGoodActivity extends TitleActivity implements View.OnClickListener {

    protected SwipeRefreshRecyclerLayout mSwipeRefreshLayout;
    private ShopMallGoodListAdapter mAdapter;
    private List<ShopMallGoodInfo> mData=new ArrayList<>();
    private View header;
    private RadioGroup rg_all;
    private RecyclerView.ItemDecoration defaultItemDecoration;
    private RadioButton rb_price;
    /**
     * One-based page index sent with each goods request. loadMore raises it before the request,
     * and getData lowers it again when a later page comes back empty or fails.
     */
    private int pageNum=1;
    /**
     * Sort code sent to the goods request: 0 from rb_defult, 5 from rb_salenum, 2 from rb_newgood,
     * and 3 or 4 from the rb_price toggle.
     */
    private int rank;
    /**
     * Incremented by every getData call so its callbacks can tell whether a newer request has
     * started since.
     */
    private int requestSeq = 0;
    private Banner classifyLayout;
    /**
     * Top-level categories from the server, kept so that removing the first breadcrumb can rebuild
     * the banner from them.
     */
    private List<GoodsClassify>fristClassify=new ArrayList<>();
    private LinearLayout ly_all_classify;
    private ImageView iv_line_show;


    private TextView tv_classify_show1;
    private TextView tv_classify_show2;
    private TextView tv_classify_show3;
    private ImageView iv_classify_remove1;
    private ImageView iv_classify_remove2;
    private ImageView iv_classify_remove3;




    private FrameLayout fl_classify_show1;
    private FrameLayout fl_classify_show2;
    private FrameLayout fl_classify_show3;
    private FrameLayout fl_classify_show4;
    /**
     * Breadcrumb depth. 1 means no category is chosen, 2 means one level is shown, and 3 means two
     * or more levels are shown.
     */
    private int  cuttentClassfiyShow=1;
    /**
     * Category picked at depth 1, restored by iv_classify_remove2. mThirdGoodsClassify is the one
     * picked at depth 2, restored by iv_classify_remove3.
     */
    private GoodsClassify mSecondGoodsClassify;
    private GoodsClassify mThirdGoodsClassify;
    /**
     * Category filter for the goods request. It stays null until a category is tapped and becomes
     * "" after the first breadcrumb is removed.
     */
    private String classifyID;



    /**
     * Pull-to-refresh always restarts from page 1; getData then replaces mData instead of
     * appending to it.
     */
    protected void pullDownRefresh() {
        pageNum = 1;
        getData();
    }

    /**
     * Requests the next page; getData appends the results, or steps pageNum back if the page is
     * empty.
     */
    protected void loadMore() {
        pageNum++;
        getData();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getApplicationContext(), 2);
    }

    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.Both;
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_shop_mall_hot_good;
    }

    @Override
    protected void initView() {
        super.initView();
        // Placeholders keep the remove handlers from dereferencing null before any category has
        // been stored.
        mSecondGoodsClassify =new GoodsClassify();
        mThirdGoodsClassify =new GoodsClassify();
        mSwipeRefreshLayout = bind(R.id.mSwipeRefreshLayout);
        rg_all = bind(R.id.rg_all);
        rb_price = bind(R.id.rb_price);
        // Inflated against the recycler so it gets layout params, but not attached, because the
        // adapter adds it as a header row.
        header =LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_shop_mall_hot_good_classify,mSwipeRefreshLayout.getRecyclerView(),false);
        classifyLayout = header.findViewById(R.id.classifyLayout);
        ly_all_classify = header.findViewById(R.id.ly_all_classify);
        iv_line_show = header.findViewById(R.id.iv_line_show);

        fl_classify_show1 = header.findViewById(R.id.fl_classify_show1);
        fl_classify_show2 = header.findViewById(R.id.fl_classify_show2);
        fl_classify_show3 = header.findViewById(R.id.fl_classify_show3);
        fl_classify_show4 = header.findViewById(R.id.fl_classify_show4);




        tv_classify_show1 = header.findViewById(R.id.tv_classify_show1);
        tv_classify_show2 = header.findViewById(R.id.tv_classify_show2);
        tv_classify_show3 = header.findViewById(R.id.tv_classify_show3);
        iv_classify_remove1 = header.findViewById(R.id.iv_classify_remove1);
        iv_classify_remove2 = header.findViewById(R.id.iv_classify_remove2);
        iv_classify_remove3 = header.findViewById(R.id.iv_classify_remove3);
        iv_classify_remove1.setOnClickListener(this);
        iv_classify_remove2.setOnClickListener(this);
        iv_classify_remove3.setOnClickListener(this);







        // Each sort option resets the price arrow icon, sets rank, restarts at page 1 and reloads
        // with a progress dialog.
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.rb_defult: {
                        rank = 0;
                        pageNum = 1;
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_price_defult,0);
                        showDialog();
                        getData();
                        break;
                    }
                    case R.id.rb_salenum: {
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_price_defult,0);
                        rank = 5;
                        pageNum = 1;
                        showDialog();
                        getData();
                        break;
                    }case R.id.rb_newgood: {
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_price_defult,0);
                        rank = 2;
                        pageNum = 1;
                        showDialog();
                        getData();
                        break;
                    }  default:
                        break;
                }
            }
        });
        // Price sorting toggles between 3 and 4 on repeated taps. From any other rank the first
        // tap selects 3, so the sequence is 0 → 3 → 4 → 3.
        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rank==3) {
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_down, 0);
                    rank=4;
                } else {
                    rank=3;
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_price_top,0);
                }
                pageNum=1;
                showDialog();
                getData();
            }
        });
        // Cleared before the check below, so the price toggle always starts from 3.
        rank=0;
         // The check calls below fire the listener registered above whenever they change the
         // selection, and that listener issues the first goods request. For values other than 0, 1
         // and 2, nothing is checked and the title is left unset.
         int ishotgood=getIntent().getIntExtra("ishotgood",0);  //0:热销爆品  1：  新品推荐 2：优选精品
        if (ishotgood==0){
            setTitle("热销爆品");
            rg_all.check(R.id.rb_salenum);
        }else if (ishotgood==1){
            setTitle("新品推荐");
            rg_all.check(R.id.rb_newgood);
        }else if (ishotgood==2){
            setTitle("优选精品");
            rg_all.check(R.id.rb_newgood);
        }

        addRightButton(R.mipmap.ic_search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The search screen receives a search type matching the list kind. Values 1 and 2
                // share the new-goods type.
                if (ishotgood==0){//搜索
                        ActivityUtil.create(ShopMallHotGoodActivity.this).put("searchtype",ConstantUtils.ALL_SEARCH_TYPE_HOTGOOD).go(PrescaleSreachActivity.class).start();
                }else if (ishotgood==1||ishotgood==2){//搜索
                        ActivityUtil.create(ShopMallHotGoodActivity.this).put("searchtype",ConstantUtils.ALL_SEARCH_TYPE_NEWGOOD).go(PrescaleSreachActivity.class).start();
                }

            }
        });





        // The adapter shares mData, so getData updates the list by changing mData in place and
        // then calling notifyDataSetChanged.
        mAdapter = new ShopMallGoodListAdapter(mData, R.layout.item_shopmall_good);
        mAdapter.setHeaderView(header);
        defaultItemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.transparent)
                .size(1)
                .build();
        mSwipeRefreshLayout.addItemDecoration(defaultItemDecoration);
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

        // Categories load independently of the goods list; the goods request is started by the
        // radio check above.
        getGoodsClassifyData();
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View rootView, int position) {
                // The tapped position is used directly as an index into mData, and the goods id is
                // passed on as a string.
                ActivityUtil.create(ShopMallHotGoodActivity.this).put("goodsID",""+mData.get(position).getId()).go(ShopMallGoodDetailsActivity.class).start();
            }
    });
    }
    private void getData() {
        // A response is applied only if seq still equals requestSeq. With this check, a slow reply
        // for an older sort or category cannot overwrite a newer one. The error callbacks do not
        // check it.
        final int seq = ++requestSeq;
        HttpManager.getShopGoodsList(classifyID,"",pageNum,rank,"","2").subscribe(new ResultDataSubscriber<List<ShopMallGoodInfo>>(this) {
            @Override
            public void onSuccess(String msg, List<ShopMallGoodInfo> data) {
                if (seq != requestSeq) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // An empty first page clears the list and shows "暂无数据". An empty later page undoes
                // the increment, so the next load-more asks for the same page again.
                if (data == null || data.size() == 0) {
                    if (pageNum == 1) {
                        mData.clear();
                        mSwipeRefreshLayout.setLoadMoreText("暂无数据");
                    }else {
                        pageNum--;
                        mSwipeRefreshLayout.setLoadMoreText("暂无更多");
                    }
                } else {
                    // Page 1 replaces the current items and later pages append. For example, pages
                    // 1 and 2 of ten items each leave twenty in mData.
                    if (pageNum == 1) mData.clear();
                    mData.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
            }
            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                // Undoes loadMore's increment; page 1 is never lowered below 1.
                if (pageNum > 1) pageNum--;
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (pageNum > 1) pageNum--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }



    private void getGoodsClassifyData() {

        HttpManager.getGoodsClassify("").subscribe(new ResultDataSubscriber<List<GoodsClassify>>(this) {
            @Override
            public void onSuccess(String msg, List<GoodsClassify> data) {
                // An empty or null reply leaves fristClassify unchanged. It is empty at first, so
                // handleData then hides the banner.
                if (data != null && data.size() != 0) {
                    fristClassify.clear();
                    fristClassify.addAll(data);
                }
                ShopMalllClassfiyLoader shopMalllClassfiyLoader = new ShopMalllClassfiyLoader();
                shopMalllClassfiyLoader.setmShopMallClassfiyOnListener(new ShopMallClassfiyOnListener() {
                    @Override
                    public void onclik(GoodsClassify mfristGoodsClassify) {
                        classifyID=""+mfristGoodsClassify.getId();
                        pageNum=1;
                        classifyLayout.update(handleData(mfristGoodsClassify.getChildClassify()));
                        // The depth decides which breadcrumb label shows the tapped name and which
                        // FrameLayouts are visible. Depths 1 and 2 also store the tapped category
                        // so it can be restored later.
                        switch (cuttentClassfiyShow){
                            case 1:
                                cuttentClassfiyShow=2;
                                tv_classify_show1.setText(mfristGoodsClassify.getName());
                                ly_all_classify.setVisibility(View.VISIBLE);
                                iv_line_show.setVisibility(View.VISIBLE);

                                fl_classify_show1.setVisibility(View.VISIBLE);
                                fl_classify_show2.setVisibility(View.INVISIBLE);
                                fl_classify_show3.setVisibility(View.INVISIBLE);
                                fl_classify_show4.setVisibility(View.INVISIBLE);
                                mSecondGoodsClassify = mfristGoodsClassify;
                                break;
                            case 2:
                                cuttentClassfiyShow=3;
                                tv_classify_show2.setText(mfristGoodsClassify.getName());
                                ly_all_classify.setVisibility(View.VISIBLE);
                                iv_line_show.setVisibility(View.VISIBLE);
                                fl_classify_show1.setVisibility(View.VISIBLE);
                                fl_classify_show2.setVisibility(View.VISIBLE);
                                fl_classify_show3.setVisibility(View.INVISIBLE);
                                fl_classify_show4.setVisibility(View.INVISIBLE);
                                mThirdGoodsClassify = mfristGoodsClassify;
                                break;
                            // At depth 3 the depth does not advance and nothing is stored: each
                            // further tap only overwrites the third label.
                            case 3:

                                tv_classify_show3.setText(mfristGoodsClassify.getName());
                                ly_all_classify.setVisibility(View.VISIBLE);
                                iv_line_show.setVisibility(View.VISIBLE);
                                fl_classify_show1.setVisibility(View.VISIBLE);
                                fl_classify_show2.setVisibility(View.VISIBLE);
                                fl_classify_show3.setVisibility(View.VISIBLE);
                                fl_classify_show4.setVisibility(View.INVISIBLE);

                                break;
                        }


                        // Reloads page 1 for the new classifyID with the current rank.
                        showDialog();
                        getData();

                    }

                });
                // Auto-play is off, so the banner only changes page when the user swipes. The
                // loader draws each page of up to eight categories and reports taps through the
                // listener above.
                classifyLayout.isAutoPlay(false).setImages(handleData(fristClassify)).setImageLoader(shopMalllClassfiyLoader).start();
            }
        });
    }


    /**
     * Splits a category list into banner pages of eight and sizes the banner. A null or empty list
     * hides the banner and returns an empty list.
     */
    public List<ClassifyInfoList> handleData(List<GoodsClassify> fristClassify) {


        List<ClassifyInfoList> mClassifyInfos=new ArrayList<>();
        if (fristClassify==null||fristClassify.size()==0) {
            classifyLayout.setVisibility(View.GONE);
            return mClassifyInfos;
        }
        classifyLayout.setVisibility(View.VISIBLE);
        // More than four categories gets a 130dp banner; four or fewer gets 65dp.
        if (fristClassify.size()>4){
            classifyLayout.getLayoutParams().height = DensityUtil.dip2px(ShopMallHotGoodActivity.this,130);
        }else {
            classifyLayout.getLayoutParams().height = DensityUtil.dip2px(ShopMallHotGoodActivity.this,65);

        }

        // For example, 10 categories give maxIndex 1: page 0 takes items 0–8 and page 1 takes
        // items 8–10.
        Integer pageSize=8;  //一页数据
        Integer size=fristClassify.size();  //有几个数据
        Integer maxIndex=size/pageSize;
        for (int i =0; i <=maxIndex; i++) {


            ClassifyInfoList mClassifyInfoList=new ClassifyInfoList();
            ArrayList<GoodsClassify> mGoodsClassifies=new ArrayList<>();
           Integer begin=pageSize*i;//开始角标
            int  end = Math.min(size,pageSize*(i+1));
            mGoodsClassifies.addAll(fristClassify.subList(begin,end));
            mClassifyInfoList.setmClassifys(mGoodsClassifies);
            mClassifyInfos.add(mClassifyInfoList);
            // Stops once the last item is used. Without this, a count that is an exact multiple of
            // eight, such as 8, would add an extra empty page at i equal to maxIndex.
            if (end==size){
                break;
            }
        }


        return mClassifyInfos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clears every breadcrumb: back to the top-level categories and an empty category
            // filter.
            case R.id.iv_classify_remove1:
                cuttentClassfiyShow=1;
                ly_all_classify.setVisibility(View.GONE);
                iv_line_show.setVisibility(View.GONE);
                classifyLayout.update(handleData(fristClassify));
                classifyID="";
                pageNum=1;
                showDialog();
                getData();

                break;
            // Returns to the state just after the first category was picked: only the first crumb
            // is shown, and the filter and banner use mSecondGoodsClassify.
            case R.id.iv_classify_remove2:
                cuttentClassfiyShow=2;
                ly_all_classify.setVisibility(View.VISIBLE);
                iv_line_show.setVisibility(View.VISIBLE);
                fl_classify_show1.setVisibility(View.VISIBLE);
                fl_classify_show2.setVisibility(View.INVISIBLE);
                fl_classify_show3.setVisibility(View.INVISIBLE);
                fl_classify_show4.setVisibility(View.INVISIBLE);
                classifyID=""+mSecondGoodsClassify.getId();
                pageNum=1;
                classifyLayout.update(handleData(mSecondGoodsClassify.getChildClassify()));
                showDialog();
                getData();
                break;
            // Returns to depth 3 using the category stored at depth 2. The first two crumbs are
            // shown, and the banner lists that category's children.
            case R.id.iv_classify_remove3:
                cuttentClassfiyShow=3;
                ly_all_classify.setVisibility(View.VISIBLE);
                iv_line_show.setVisibility(View.VISIBLE);
                fl_classify_show1.setVisibility(View.VISIBLE);
                fl_classify_show2.setVisibility(View.VISIBLE);
                fl_classify_show3.setVisibility(View.INVISIBLE);
                fl_classify_show4.setVisibility(View.INVISIBLE);
                classifyID=""+mThirdGoodsClassify.getId();
                pageNum=1;
                classifyLayout.update(handleData(mThirdGoodsClassify.getChildClassify()));
                showDialog();
                getData();
                break;

        }
    }











}
