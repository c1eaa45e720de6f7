/*
 * Shows a shop's goods as a paged list and opens a detail screen when one is tapped. The shop id
 * arrives in the fragment arguments and is read on first display, which then loads page 1.
 * Pull-down refresh reloads page 1. Load-more asks for the page after loadedPage. Every request
 * ends in onSuccess, which edits mDatas in place and then tells the adapter to redraw, since the
 * adapter holds this same list.
 */
package cn.jalrator.discount.ui.partner.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallGoodListPartnerAdapter;
import cn.jalrator.discount.bean.GetShopInfoWithShopMall;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.partner.activity.ShopMallGoodDetailsPartnerActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热拼区
 */

public class HotpinPartnerFragment extends RecyclerViewFragment {

    private ShopMallGoodListPartnerAdapter mAdapter;
    /**
     * Shared with mAdapter and edited only in place (clear and addAll), so the adapter always sees
     * the current rows.
     */
    private List<ShopMallGoodInfo> mDatas = new ArrayList<>();
    /**
     * Page to ask for next; onSuccess reads it to choose between replacing the list and appending
     * to it.
     */
    private int pageNum = 1;
    /**
     * Last page that returned goods; 0 means none have loaded yet, so load-more then asks for page
     * 1.
     */
    private int loadedPage = 0;
    private String shopID;

    public static HotpinPartnerFragment newInstance(String shopID) {
        HotpinPartnerFragment fragment = new HotpinPartnerFragment();
        Bundle args = new Bundle();
        // Stored as text under "shopID" and read back in onFirstVisibleToUser, not at creation.
        args.putString("shopID", "" + shopID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Page 1 makes onSuccess clear the list before adding, so a refresh replaces rows instead
        // of appending.
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The page after the last one that loaded is requested. If that page comes back empty,
        // onSuccess steps it back, so the next load-more asks for the same page again.
        pageNum = loadedPage + 1;
        getData();
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        if (getArguments()!=null){
            // Must be set before getData, because the request is built from shopID.
            shopID=getArguments().getString("shopID");
        }
        setItemDecoration(2);
        getData();
    }


    private void getData() {
        // Sends the saved user id, the shop id and the current pageNum; the result is handled in
        // onSuccess.
        HttpManager.getShopInfoWithShopMall(SPUtils.getString("userid"), shopID, pageNum, "1","")
                .subscribe(new ResultDataSubscriber<GetShopInfoWithShopMall>(this) {
                    @Override
                    public void onSuccess(String msg, GetShopInfoWithShopMall o) {
                        // A non-empty page replaces the list on page 1 and is appended on later
                        // pages. For example, with loadedPage 2, load-more asks for page 3; if it
                        // has goods, they are appended and loadedPage becomes 3.
                        if (o!=null&&o.getGoodsList() != null && o.getGoodsList().size() != 0) {
                            if(pageNum==1){
                                mDatas.clear();
                            }
                            mDatas.addAll(o.getGoodsList());
                            loadedPage = pageNum;
                        }else{
                            // An empty page 1 empties the list and resets loadedPage to 0. An
                            // empty later page steps pageNum back and shows the no-more text. For
                            // example, an empty page 3 leaves pageNum and loadedPage at 2.
                            if(pageNum==1){
                                mDatas.clear();
                                loadedPage = 0;
                                setEmptyViewText("暂无商品信息");
                            }else{
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        }
                        // Runs in every case, so a cleared list is also redrawn as empty.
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

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_vertical_linear_recyclerview_partnerhotpin;
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The adapter is given mDatas itself, which is why onSuccess never replaces the list
        // object.
        mAdapter = new ShopMallGoodListPartnerAdapter(mDatas, R.layout.item_shopmall_good_partner);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mDatas directly; the item's share price and its id, as text, go
                // to the detail screen.
                ActivityUtil.create(HotpinPartnerFragment.this)
                        .put("sharePrice",mDatas.get(position).getSharePrice())
                        .put("goodsID",""+mDatas.get(position).getId())
                        .go(ShopMallGoodDetailsPartnerActivity.class)
                        .start();
            }
        });
        return mAdapter;
    }

}
