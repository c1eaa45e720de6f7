/*
 * Shows a shop's search results for one category in two sections: regular goods in a two-column
 * grid and pre-sale goods in a vertical list. onFirstVisibleToUser binds the views, builds both
 * adapters and wires the section layouts and the swipe refresh. After that, searchByKeyWord and
 * pull refresh call getData, which sends two independent requests with the same keyword, shop and
 * category. Each reply replaces its own list and hides that section's clickable layout when it
 * comes back empty. Tapping a section layout opens the dedicated search screen for that kind of
 * goods and closes the current one.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.PreSaleListAdapter;
import cn.jalrator.discount.adapter.ShopMallGoodListAdapter;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.BaseLazyFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类搜索结果(有店铺)
 */

public class SearchResultForShopMallClassifyWithShopFragment extends BaseLazyFragment {
    private List<ShopMallGoodInfo> mHotGoodData = new ArrayList<ShopMallGoodInfo>();
    private ShopMallGoodListAdapter mHotGoodAdapter;
    private String keyword = "";
    /**
     * Only ever set to 1 in this class, so both requests always fetch the first page and nothing
     * is loaded beyond it.
     */
    private int pageNum = 1;
    private String classifyID;
    private String shopID;
    private RecyclerView rv_hotgood;
    private RecyclerView rv_pregood;
    private RelativeLayout rl_hotgood;
    private RelativeLayout rl_pregood;
    private List<PreSaleGoods> mPreGoodDatas = new ArrayList<PreSaleGoods>();
    private PreSaleListAdapter mPreGoodAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    public int getContentViewLayoutID() {
        return R.layout.fm_shopmall_searchclassify_with_shop;
    }

    @Override
    protected void onFirstVisibleToUser() {
        if (getArguments() != null) {
            classifyID = getArguments().getString("classifyID");
            shopID = getArguments().getString("shopID");
        }
        // getData's callbacks use these views and mSwipeRefreshLayout, so this method must have
        // run before searchByKeyWord or a refresh sends a request.
        rv_hotgood = (RecyclerView)bind(R.id.rv_hotgood);
        rv_pregood = (RecyclerView)bind(R.id.rv_pregood);
        rl_hotgood = (RelativeLayout)bind(R.id.rl_hotgood);
        rl_pregood = (RelativeLayout)bind(R.id.rl_pregood);
        mSwipeRefreshLayout = (SwipeRefreshLayout)bind(R.id.mSwipeRefreshLayout);
        // Regular goods use a grid adapter over mHotGoodData; tapping an item opens the shop-mall
        // detail screen for that goods id.
        mHotGoodAdapter = new ShopMallGoodListAdapter(mHotGoodData, R.layout.item_shopmall_good);
        rv_hotgood.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_hotgood.setAdapter(mHotGoodAdapter);
        mHotGoodAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityUtil.create(SearchResultForShopMallClassifyWithShopFragment.this)
                        .put("goodsID", mHotGoodData.get(position).getId()+"")
                        .go(ShopMallGoodDetailsActivity.class)
                        .start();
            }
        });

        // Pre-sale items open their own detail screen, which receives the item's payment and price
        // as well as its id.
        mPreGoodAdapter = new PreSaleListAdapter(mPreGoodDatas, R.layout.item_prescalegoodshow, null);
        mPreGoodAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityUtil.create(SearchResultForShopMallClassifyWithShopFragment.this)
                        .put("goodsID", mPreGoodDatas.get(position).getId()+"")
                        .put("payment", mPreGoodDatas.get(position).getPayment())
                        .put("price", mPreGoodDatas.get(position).getPrice())
                        .go(PreSaleGoodDetailTwoActivity.class)
                        .start();
            }
        });
        rv_pregood.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_pregood.setAdapter(mPreGoodAdapter);

        // A section tap restarts the search in PrescaleSreachActivity, limited to this shop and
        // this kind of goods; finishing the host activity afterwards replaces the current screen
        // instead of stacking a new one on top of it.
        rl_hotgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(SearchResultForShopMallClassifyWithShopFragment.this.context)
                        .put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_SHOP_NORMALGOOD)
                        .put("shopID", shopID+"")
                        .go(PrescaleSreachActivity.class)
                        .start();
                getActivity().finish();
            }
        });
        rl_pregood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(SearchResultForShopMallClassifyWithShopFragment.this.context)
                        .put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_SHOP_PREGOOD)
                        .put("shopID", shopID+"")
                        .go(PrescaleSreachActivity.class)
                        .start();
                getActivity().finish();
            }
        });

        // The swipe gesture runs both queries again through pullDownRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullDownRefresh();
            }
        });

        // No request is sent here; data is first loaded when searchByKeyWord or a pull refresh
        // calls getData.
        showDialog("搜索中...");
    }

    /**
     * 下拉刷新
     */
    protected void pullDownRefresh() {
        pageNum = 1;
        getData();
    }

    public void searchByKeyWord(String keyword) {
        this.keyword = keyword;
        pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    private void getData() {
        // Rank is fixed at 0 for the regular goods query, so these results have no user-chosen
        // sort.
        HttpManager.getShopGoodsList(classifyID, shopID, pageNum, 0, keyword,"2")
                .subscribe(new ResultDataSubscriber<List<ShopMallGoodInfo>>(this) {
                    @Override
                    public void onSuccess(String message, List<ShopMallGoodInfo> list) {
                        // Each of the two replies stops the refresh spinner on its own, so the
                        // spinner disappears when the first of them arrives, whether it succeeds
                        // or fails.
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The list is cleared before the reply is checked, so an empty result
                        // removes the previous search's goods instead of leaving them under a
                        // hidden section.
                        mHotGoodData.clear();
                        if (list == null || list.size() == 0) {
                            rl_hotgood.setVisibility(View.GONE);
                        }else {
                            mHotGoodData.addAll(list);
                            rl_hotgood.setVisibility(View.VISIBLE);
                        }
                        mHotGoodAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // On error the previous regular goods stay on screen and only the spinner
                        // is stopped.
                        super.onError(code, message);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

        // Runs in parallel with the request above; the two replies can arrive in either order, and
        // each updates only its own list, section and adapter.
        HttpManager.searchPreSaleGoods(pageNum, 0, keyword,"1",shopID,classifyID)
                .subscribe(new ResultDataSubscriber<List<PreSaleGoods>>(this) {
                    @Override
                    public void onSuccess(String message, List<PreSaleGoods> list) {
                        mPreGoodDatas.clear();
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (list == null || list.size() == 0) {
                            rl_pregood.setVisibility(View.GONE);
                        }else {
                            mPreGoodDatas.addAll(list);
                            rl_pregood.setVisibility(View.VISIBLE);
                        }
                        mPreGoodAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        mSwipeRefreshLayout.setRefreshing(false);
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
