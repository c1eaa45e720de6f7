/*
 * Shows a shop's presale goods as a paged list and opens a detail screen when one is tapped. The
 * shop id arrives in the fragment arguments and is read on first display, which shows a dialog and
 * loads page 1. Pull-down refresh reloads page 1, and load-more asks for the page after
 * loadedPage. onSuccess edits mDatas in place, records the page and redraws the adapter, which
 * shares the same list.
 */
package cn.jalrator.discount.ui.partner.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.PreSalePartnerListAdapter;
import cn.jalrator.discount.bean.GetShopInfoWithPreGood;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.partner.activity.PreSaleGoodDetailTwoPartnerActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预售区
 */

public class PresaleAreaPartnerFragment extends RecyclerViewFragment {


    private PreSalePartnerListAdapter mAdapter;
    /**
     * Shared with mAdapter and changed only through clear and addAll, so the adapter sees every
     * update.
     */
    private List<PreSaleGoods> mDatas = new ArrayList<>();
    /**
     * Page to request; 1 tells onSuccess to replace the list rather than append to it.
     */
    private int pageNum = 1;
    // Last page whose response arrived; load-more always asks for the page after it.
    private int loadedPage = 1;
    private String shopID;



    public static PresaleAreaPartnerFragment newInstance(String shopID) {
        PresaleAreaPartnerFragment fragment = new PresaleAreaPartnerFragment();
        Bundle args = new Bundle();
        // Kept as text under "shopID"; onFirstVisibleToUser reads it back before the first
        // request.
        args.putString("shopID", "" + shopID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        if (getArguments()!=null){
            // Needed before getData, since the request uses shopID.
            shopID=getArguments().getString("shopID");
        }
        setItemDecoration(2);
        // The dialog is shown only for the first load; refresh and load-more do not call it.
        showDialog();
        getData();
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Restarting at page 1 makes onSuccess clear old rows first.
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Always the page after the last one that arrived; an empty page steps back in onSuccess.
        pageNum = loadedPage + 1;
        getData();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }


    private void getData() {
        // Sends the saved user id, the shop id and pageNum; the reply is handled in onSuccess.
        HttpManager.getShopInfoWithPreGood(SPUtils.getString("userid"), shopID, pageNum, "2","")
                .subscribe(new ResultDataSubscriber<GetShopInfoWithPreGood>(this) {
                    @Override
                    public void onSuccess(String msg, GetShopInfoWithPreGood o) {
                        // Page 1 replaces the list's contents, and any later non-empty page is
                        // appended.
                        if (o!=null&&o.getGoodsList() != null && o.getGoodsList().size() != 0) {
                            if(pageNum==1){
                                mDatas.clear();
                            }
                            mDatas.addAll(o.getGoodsList());
                        }else{
                            // An empty page 1 clears the list and shows the empty text. An empty
                            // later page undoes the increment and shows the no-more text.
                            if(pageNum==1){
                                mDatas.clear();
                                setEmptyViewText("暂无商品信息");
                            }else{
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        }
                        // Set after both branches, so it also follows a step back. An empty page 3
                        // leaves pageNum and loadedPage at 2. An empty page 1 leaves loadedPage at
                        // 1, so the next load-more asks for page 2.
                        loadedPage = pageNum;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // Built over mDatas itself, so onSuccess's in-place edits show up after
        // notifyDataSetChanged.
        mAdapter = new PreSalePartnerListAdapter(mDatas, R.layout.item_prescalegoodshow_partner);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mDatas directly; the item's id, as text, plus its payment,
                // share price and price go to the detail screen.
                ActivityUtil.create(PresaleAreaPartnerFragment.this)
                        .put("goodsID", ""+mDatas.get(position).getId())
                        .put("payment",mDatas.get(position).getPayment())
                        .put("sharePrice",mDatas.get(position).getSharePrice())
                        .put("price",mDatas.get(position).getPrice())
                        .go(PreSaleGoodDetailTwoPartnerActivity.class)
                        .start();
            }
        });
        return mAdapter;
    }

}
