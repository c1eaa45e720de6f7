/*
 * Shows the user's collected shop goods in a two-column grid, loaded page by page from the server.
 * pageNum is the page being requested and loadedPage the last page whose items were added to
 * mData. Pull-to-refresh asks for page 1 and replaces the list, while load-more asks for
 * loadedPage + 1 and appends. Tapping an item opens its detail screen for a result, and RESULT_OK
 * on return reloads from page 1.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallGoodListAdapter;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DensityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:商品收藏列表界面
 */
public class ShopMallGoodCollectionActivity extends RecyclerListActivity {
    /**
     * Page number sent with the next request, starting from 1.
     */
    private int pageNum = 1;
    /**
     * 0 means nothing has been loaded yet.
     */
    private int loadedPage = 0;
    private List<ShopMallGoodInfo> mData = new ArrayList<>();
    private ShopMallGoodListAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();
        setTitle("商品收藏");
        // Pushes the refresh layout 10dp below the title.
        LinearLayout.LayoutParams swipeRefreshLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRefreshLayoutParams.setMargins(0, DensityUtil.dip2px(mContext, 10), 0, 0);
        getmSwipeRefreshLayout().setLayoutParams(swipeRefreshLayoutParams);
        // A zero-size, transparent divider, so grid items get no visible separator line.
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                .size(0)
                .color(ContextCompat.getColor(this, R.color.transparent))
                .build();
        setItemDecoration(divider);
        showDialog();
        getData();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getApplicationContext(), 2);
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
        // Counting from loadedPage rather than incrementing pageNum keeps the request in step with
        // the pages actually added: with loadedPage 3 the next request is page 4.
        pageNum = loadedPage + 1;
        getData();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new ShopMallGoodListAdapter(mData, R.layout.item_shopmall_good);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                ActivityUtil.create(ShopMallGoodCollectionActivity.this)
                        .put("isneedfinish", true)
                        .put("goodsID", mData.get(position).getId()+"")
                        .go(ShopMallGoodDetailsActivity.class)
                        .startForResult(444);
            }
        });
        return mAdapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 444 matches the request code used when opening the detail screen; only an OK result
        // triggers the reload.
        if (resultCode == RESULT_OK && requestCode == 444){
            pullDownRefresh();
        }
    }

    private void getData() {
        // Uses the "userid" value cached in SPUtils at login or registration.
        HttpManager.getCollectGoodsList(SPUtils.getString("userid"), pageNum)
                .subscribe(new ResultDataSubscriber<List<ShopMallGoodInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, List<ShopMallGoodInfo> shopMallGoodInfos) {
                        // An empty or null result on page 1 clears the list and shows the empty
                        // text. On a later page it steps pageNum back, for example from 4 to 3,
                        // and shows the no-more text.
                        if (shopMallGoodInfos == null || shopMallGoodInfos.size() == 0) {
                            if (pageNum == 1) {
                                mData.clear();
                                loadedPage = 0;
                                setEmptyText("暂无收藏信息");
                                setLoadMoreText("暂无收藏信息");
                            } else {
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            // Page 1 replaces existing items so a refresh does not duplicate them;
                            // later pages append.
                            if (pageNum == 1) {
                                mData.clear();
                            }
                            mData.addAll(shopMallGoodInfos);
                            loadedPage = pageNum;
                        }
                        // Runs on every success, including the empty case, so a cleared list is
                        // redrawn.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
