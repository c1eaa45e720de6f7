/*
 * Searches goods near the user's stored position and shows them page by page in a two-column grid,
 * opening the shop-mall detail screen for a tapped good. searchByKeyWord sets the keyword and
 * starts at page 1, and refresh and load-more repeat the request with the same keyword. getData
 * sends the page, sort value, keyword, and MyApplication's longitude and latitude. Its success
 * callback replaces or extends mDatas, which the adapter shares.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.MyApplication;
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

public class SearchResultForNearGoodsFragment extends RecyclerViewFragment {
    private List<ShopMallGoodInfo> mDatas = new ArrayList<>();
    private ShopMallGoodListAdapter mAdapter;
    private String keyword = "";
    /**
     * Nothing in this class assigns it, so every request is sent with 0.
     */
    private int rank = 0;//排序标识
    private int pageNum = 1;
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
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(context, 2);
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // Created only once, so repeated calls keep the same adapter and listener.
        if (mAdapter == null) {
            mAdapter = new ShopMallGoodListAdapter(mDatas, R.layout.item_shopmall_good);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int pos) {
                    // Only the good's id is passed, as text.
                    ActivityUtil.create(SearchResultForNearGoodsFragment.this)
                            .put("goodsID", "" + mDatas.get(pos).getId())
                            .go(ShopMallGoodDetailsActivity.class)
                            .start();
                }
            });

        }
        return mAdapter;


    }

    @Override
    protected void pullDownRefresh() {//下拉刷新
        super.pullDownRefresh();
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {//上拉加载更多
        super.loadMore();
        // Requests the page after the last one that returned goods, not pageNum + 1, so an empty
        // page is retried on the next load-more.
        pageNum = loadedPage + 1;
        getData();
    }

    /**
     * 根据searchword 搜索  附近的 商品
     */
    public void searchByKeyWord(String key) {//收到关键字 开始搜索
        this.keyword = key;
        // A new keyword always restarts at page 1, and the reply then replaces the previous
        // results.
        this.pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    private void getData() {

        // The coordinates are read each time a request is built, so a changed position also
        // affects later pages of the same search.
        HttpManager.getDistanceGoodsList("", pageNum, rank, keyword, MyApplication.lng, MyApplication.lat)
                .subscribe(new ResultDataSubscriber<List<ShopMallGoodInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, List<ShopMallGoodInfo> list) {
                        if (list == null || list.size() == 0) {
                            // Example: with pages 1 and 2 shown, an empty page 3 returns pageNum
                            // to 2 and shows the no-more text; an empty page 1 clears the grid and
                            // shows the empty text.
                            if (pageNum == 1) {

                                mDatas.clear();
                                loadedPage = 0;
                                setEmptyViewText("暂无商品信息");
                            } else {
                                --pageNum;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            // A first page replaces the grid and later pages are appended, after
                            // which loadedPage records the page received.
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
