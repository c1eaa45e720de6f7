/*
 * Shows a shop's goods that match a keyword in a two-column grid, loaded page by page from
 * HttpManager.getShopInfoWithShopMall. The first visible call reads the shop id from the arguments
 * and runs the first search. searchByKeyWord, pull-down refresh and load-more each set pageNum and
 * then call getData. Its success callback merges the returned page into mDatas and notifies the
 * one shared adapter.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallGoodListAdapter;
import cn.jalrator.discount.bean.GetShopInfoWithShopMall;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultForShopNormalGoodFragment extends RecyclerViewFragment {
    private List<ShopMallGoodInfo> mDatas = new ArrayList<>();
    private ShopMallGoodListAdapter mAdapter;
    private String keyword = "";
    private String shopID;
    /**
     * Page requested by the next getData call. It is reset to 1 for any new search or refresh, so
     * the success callback replaces the list instead of appending to it.
     */
    private int pageNum = 1;
    /**
     * Last page that actually returned goods, or 0 when none did; load-more asks for loadedPage +
     * 1.
     */
    private int loadedPage = 0;
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        if (getArguments() != null){
            shopID = getArguments().getString("shopID");
        }
        showDialog("搜索中...");
        getData();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return  new  GridLayoutManager(context,2);
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // Built once and reused, so the adapter and its click handler stay bound to the same
        // mDatas that getData fills.
        if (mAdapter == null){
            mAdapter=new ShopMallGoodListAdapter(mDatas, R.layout.item_shopmall_good);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ActivityUtil.create(SearchResultForShopNormalGoodFragment.this)
                            .put("goodsID",""+mDatas.get(position).getId())
                            .go(ShopMallGoodDetailsActivity.class).start();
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
        // Example: after pages 1 and 2 have loaded, loadedPage is 2 and this requests page 3. If
        // page 3 comes back empty, getData steps pageNum back to 2.
        pageNum = loadedPage + 1;
        getData();
    }

    public void searchByKeyWord(String keyword){
        this.keyword = keyword;
        pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    private void getData() {
        // Sends the stored user id, the shop id, the page, a fixed "1" and the current keyword.
        // Only the success path is handled here.
        HttpManager.getShopInfoWithShopMall(SPUtils.getString("userid"),shopID,pageNum,"1",keyword).subscribe(new ResultDataSubscriber<GetShopInfoWithShopMall>(this){

            @Override
            public void onSuccess(String message, GetShopInfoWithShopMall data) {
                if (data != null && data.getGoodsList() != null && data.getGoodsList().size() != 0){
                    if (pageNum == 1){
                        mDatas.clear();
                    }
                    mDatas.addAll(data.getGoodsList());
                    loadedPage = pageNum;
                }else{
                    // An empty first page clears stale results and shows the empty message. An
                    // empty later page only rolls pageNum back and marks the end of the list.
                    if (pageNum == 1 ){
                        mDatas.clear();
                        loadedPage = 0;
                        setEmptyViewText("暂无商品信息");
                    }else{
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
