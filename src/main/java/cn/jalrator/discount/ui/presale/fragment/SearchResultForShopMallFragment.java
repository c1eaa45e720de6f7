/*
 * Lists shop-mall goods without category or shop values in a two-column grid, paged and searched
 * by keyword. The sort rank is read once from the fragment arguments. searchByKeyWord, pull
 * refresh and load more each set pageNum before calling getData, whose reply either replaces or
 * extends the shared mDatas list that the adapter renders.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
 * 大分类全部
 */

public class SearchResultForShopMallFragment extends RecyclerViewFragment {
    private List<ShopMallGoodInfo> mDatas = new ArrayList<ShopMallGoodInfo>();
    private ShopMallGoodListAdapter mAdapter;
    private String keyword = "";
    private int pageNum = 1;
    private int loadedPage = 0;
    /**
     * Defaults to 0 when the argument is absent, and is never changed afterwards.
     */
    private int rank = 0;

    @Override
    protected void onFirstVisibleToUser() {
        // No request is sent on first visibility; the grid stays empty until searchByKeyWord or a
        // refresh loads data.
        setEmptyViewMessage("暂无商品信息");
        if (getArguments() != null) {
            rank = getArguments().getInt("rank",0);
        }
    }
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(context, 2);
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        if (mAdapter == null) {
            mAdapter = new ShopMallGoodListAdapter(mDatas, R.layout.item_shopmall_good);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ActivityUtil.create(SearchResultForShopMallFragment.this)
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
        // With pages 1 and 2 loaded, loadedPage is 2, so this asks for page 3; if page 3 comes
        // back empty, onSuccess steps pageNum back to 2.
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
        // Classify and shop IDs are sent as empty strings, so no filter values are passed, unlike
        // in the per-category fragments.
        HttpManager.getShopGoodsList("", "", pageNum, rank, keyword,"2")
                .subscribe(new ResultDataSubscriber<List<ShopMallGoodInfo>>(this) {
                    @Override
                    public void onSuccess(String message, List<ShopMallGoodInfo> list) {
                        // Replies carry no sequence check, so onSuccess reads whatever pageNum
                        // holds when the reply arrives.
                        if (list == null || list.size() == 0) {
                            // An empty first page clears the grid and shows the empty message; an
                            // empty later page means there are no more goods, so pageNum returns
                            // to the last loaded page.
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
