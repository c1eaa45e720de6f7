/*
 * Lists a shop's bargaining goods in a two-column grid with pull-to-refresh and load-more paging.
 * The shop and partner IDs come from the arguments set by newInstance and are read on the first
 * visible call, before the first request. Each response replaces or appends to one list that the
 * adapter shares, and an empty page steps the counter back. Tapping an item opens the partner
 * bargaining detail screen with that item's share price and goods ID.
 */
package cn.jalrator.discount.ui.partner.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.BargainingGoodListAdapter;
import cn.jalrator.discount.bean.GetShopInfoWithShopMall;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.partner.activity.BargainingGoodDetailPartnerActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 砍价数据
 */
public class BargainingFragment extends RecyclerViewFragment {
    private BargainingGoodListAdapter mAdapter;
    private List<ShopMallGoodInfo> mDatas = new ArrayList<>();
    /**
     * pageNum is the page being requested; loadedPage is the last page that returned goods, 0
     * before any.
     */
    private int pageNum = 1;
    private int loadedPage = 0;

    private String shopID;
    private int partnerID;

    public static BargainingFragment newInstance(String shopID, int partnerID) {
        BargainingFragment mFragment = new BargainingFragment();
        Bundle args = new Bundle();
        args.putString("shopID", "" + shopID);
        args.putInt("partnerID", partnerID);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Installs a zero-size transparent divider, so grid items get no visible separator.
        setItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .size(0)
                .color(ContextCompat.getColor(context, R.color.transparent))
                .build());
        return new GridLayoutManager(context, 2);
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // A refresh asks for page 1, which makes getData replace the list instead of appending.
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // pageNum is the page after the last one that loaded. getData steps it back when that page
        // comes back empty.
        pageNum = loadedPage + 1;
        getData();
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        if (getArguments() != null) {
            shopID = getArguments().getString("shopID");
            partnerID = getArguments().getInt("partnerID");
        }
        // Arguments are read first because the request uses shopID.
        getData();
    }

    private void getData() {
        HttpManager.getShopInfoWithShopMall(SPUtils.getString("userid"), shopID, pageNum, "3", "").subscribe(new ResultDataSubscriber<GetShopInfoWithShopMall>(this) {
            @Override
            public void onSuccess(String message, GetShopInfoWithShopMall data) {
                // Null data, a null list and an empty list all count as an empty page.
                if (data == null || data.getGoodsList() == null || data.getGoodsList().size() == 0) {
                    if (pageNum == 1) {
                        mDatas.clear();
                        loadedPage = 0;
                        setEmptyViewText("暂无商品信息");
                    } else {
                        // Puts pageNum back on the last page that loaded. After pages 1 and 2
                        // load, loadMore asks for 3; if it is empty, pageNum returns to 2 and
                        // loadedPage stays 2.
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                } else {
                    if (pageNum == 1) {
                        mDatas.clear();
                    }
                    mDatas.addAll(data.getGoodsList());
                    // Only a non-empty page moves loadedPage forward, so the next loadMore asks
                    // for the following page.
                    loadedPage = pageNum;
                }
                // Runs for every response, so an emptied list is redrawn too. mAdapter must
                // already have been created by setAdapter.
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The adapter gets the same mDatas list that getData fills, so the click position indexes
        // that list directly.
        mAdapter = new BargainingGoodListAdapter(mDatas, R.layout.item_bargaining_good);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                ActivityUtil.create(BargainingFragment.this)
                        .put("partnerID", partnerID)
                        .put("sharePrice", mDatas.get(position).getSharePrice())
                        .put("goodsID", "" + mDatas.get(position).getId())
                        .go(BargainingGoodDetailPartnerActivity.class)
                        .start();
            }
        });
        return mAdapter;
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }
}
