/*
 * Shows a two-column grid of shop-mall goods for one category and shop, and queries the server
 * again whenever the keyword, sort order or page changes. onFirstVisibleToUser reads classifyID,
 * shopID and type from the arguments when they are present, and wires the sort controls. Every
 * trigger (sort tap, price tap, pull refresh, load more, searchByKeyWord) sets pageNum and then
 * calls getData. getData tags each request with a sequence number, so only the newest reply
 * changes mDatas, the list that the adapter from setAdapter renders.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallGoodListAdapter;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类搜索结果
 */

public class SearchResultForShopMallClassifyFragment extends RecyclerViewFragment {
    private List<ShopMallGoodInfo> mDatas = new ArrayList<ShopMallGoodInfo>();
    private ShopMallGoodListAdapter mAdapter;
    private String keyword = "";
    private int pageNum = 1;
    /**
     * Last page that actually returned goods; loadMore asks for the page after it, so an empty
     * page is never counted as loaded.
     */
    private int loadedPage = 0;
    private String classifyID;
    private String shopID;
    private RadioGroup rg_all;
    private RadioButton rb_price;
    /**
     * Sort code sent to the server: 0 for default, 2 for newest, 5 for sales, and 3 or 4 for the
     * two price directions that rb_price toggles between.
     */
    private int rank = 0;
    private int type = -1;
    /**
     * Counts getData calls; a reply is applied only if no request has started after it.
     */
    private int requestSeq = 0;
    @Override
    public int getContentViewLayoutID() {
        setUserVisibleHint(true);
        return R.layout.fm_shopmall_searchclassify;
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        if (getArguments() != null) {
            classifyID = getArguments().getString("classifyID");
            shopID = getArguments().getString("shopID");
            type = getArguments().getInt("type");
        }
        rg_all = (RadioGroup)bind(R.id.rg_all);
        rb_price = (RadioButton)bind(R.id.rb_price);
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Choosing a sort option resets the price arrow and restarts at page 1, which
                // makes onSuccess replace mDatas instead of appending to results in the old order.
                switch (checkedId){
                    case R.id.rb_defult://默认
                        rank = 0;
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_price_defult,0);
                        showDialog();
                        pageNum = 1;
                        getData();
                        break;
                    case R.id.rb_newgood://最新
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_price_defult,0);
                        rank = 2;
                        showDialog();
                        pageNum = 1;
                        getData();
                        break;
                    case R.id.rb_salenum://销量
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_price_defult,0);
                        rank = 5;
                        showDialog();
                        pageNum = 1;
                        getData();
                        break;
                }
            }
        });
        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping price alternates rank between 3 (top arrow icon) and 4 (down arrow
                // icon); from any other rank the first tap gives 3, so the sequence runs 0 → 3 → 4
                // → 3.
                if (rank==3){
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_price_down,0);
                    rank = 4;
                }else{
                    rank = 3;
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_price_top,0);
                }
                pageNum = 1;
                getData();
            }
        });
        showDialog("搜索中...");
        // The first load happens here only when type is 6; otherwise the grid stays empty until
        // searchByKeyWord, a sort change or a refresh calls getData.
        if (type ==6){
            getData();
        }
    }
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(context, 2);
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The adapter is built once and wraps mDatas directly, so getData changes the list in
        // place and then only notifies the adapter.
        if (mAdapter == null) {
            mAdapter = new ShopMallGoodListAdapter(mDatas, R.layout.item_shopmall_good);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ActivityUtil.create(SearchResultForShopMallClassifyFragment.this)
                            .put("goodsID", mDatas.get(position).getId()+"")
                            .go(ShopMallGoodDetailsActivity.class)
                            .start();
                }
            });
        }
        return mAdapter;
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageNum = 1;
        getData();
    }

    /**
     * 加载
     */
    @Override
    protected void loadMore() {
        super.loadMore();
        // Based on loadedPage rather than pageNum, so a page that never loaded is requested again:
        // after page 2 loads, a failed page-3 request leaves loadedPage at 2, and the next
        // loadMore asks for 3 again.
        pageNum = loadedPage + 1;
        getData();
    }

    public void searchByKeyWord(String keyword) {
        this.keyword = keyword;
        pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    private void getData() {
        // Taking a new number invalidates every request still in flight; if the user taps newest
        // (seq 3) and then price (seq 4), the reply for seq 3 is discarded even if it arrives
        // last.
        final int seq = ++requestSeq;
        HttpManager.getShopGoodsList(classifyID, shopID+"", pageNum, rank, keyword,"2")
                .subscribe(new ResultDataSubscriber<List<ShopMallGoodInfo>>(this) {
                    @Override
                    public void onSuccess(String message, List<ShopMallGoodInfo> list) {
                        // Every change to pageNum is followed by getData, so a reply that passes
                        // this check reads the pageNum it was requested with.
                        if (seq != requestSeq) {
                            return;
                        }
                        if (list == null || list.size() == 0) {
                            // An empty first page means no results, so the grid is cleared and the
                            // empty message shown. An empty later page marks the end, so pageNum
                            // steps back to the last real page.
                            if (pageNum == 1) {
                                mDatas.clear();
                                loadedPage = 0;
                                setEmptyViewText("暂无商品信息");
                            }else {
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        }else {
                            if (pageNum == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(list);
                            loadedPage = pageNum;

                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }
}
