/*
 * Searches deposit presale goods by keyword and lists them page by page, opening the presale
 * detail screen with the tapped good's id, payment and price. Results load only after
 * searchByKeyWord stores the keyword and resets to page 1. Pull-down refresh restarts at page 1
 * and load-more asks for the page after loadedPage, both using the last keyword. getData's success
 * callback updates mDatas and the paging state, then refreshes the adapter built on mDatas.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.PreSaleListAdapter;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultForPreGoodFragment extends RecyclerViewFragment {
    /**
     * Mutated in place only, since the adapter was given this very list.
     */
    private List<PreSaleGoods> mDatas = new ArrayList<>();
    private PreSaleListAdapter mAdapter;
    private String keyword = "";
    private int pageNum = 1;
    /**
     * Last page that returned goods; 0 before any have loaded.
     */
    private int loadedPage = 0;

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // Built only once, so every call returns the same adapter and listener.
        if (mAdapter == null) {
            mAdapter = new PreSaleListAdapter(mDatas, R.layout.item_prescalegoodshow, null);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int pos) {
                    ActivityUtil.create(SearchResultForPreGoodFragment.this)
                            .put("goodsID", "" + mDatas.get(pos).getId())
                            .put("payment", mDatas.get(pos).getPayment())
                            .put("price", mDatas.get(pos).getPrice())
                            .go(PreSaleGoodDetailTwoActivity.class)
                            .start();
                }
            });

        }
        return mAdapter;
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Example: loadedPage 1 requests page 2. If page 2 comes back empty, pageNum returns to 1
        // and loadedPage stays 1, so the next attempt asks for page 2 again.
        pageNum = loadedPage + 1;
        getData();
    }


    /**
     * 根据searchword 搜索 定金预售商品
     */
    public void searchByKeyWord(String key) {//收到关键字 开始搜索
        this.keyword = key;
        this.pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    private void getData() {
        //获取定金预售商品
        HttpManager.searchPreSaleGoods(pageNum, 0, keyword, "1", "", "")
                .subscribe(new ResultDataSubscriber<List<PreSaleGoods>>(this) {
                    @Override
                    public void onSuccess(String msg, List<PreSaleGoods> list) {

                        // An empty first page clears the list and shows the empty text; an empty
                        // later page only rolls pageNum back and shows the no-more text.
                        if (list == null || list.size() == 0) {
                            if (pageNum == 1) {
                                mDatas.clear();
                                loadedPage = 0;
                                setEmptyViewText("暂无商品信息");
                            } else {
                                --pageNum;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            // A first page replaces the old results, including those of an earlier
                            // keyword; later pages are appended.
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

}
