/*
 * Lists the user's collected pre-sale goods for one state, paging rows from
 * HttpManager.getCollectGoodsList into mDatas, which the PreSaleListAdapter reads. loadMore takes
 * the next page from loadedPage, the last page that returned rows, instead of incrementing
 * pageNum, so a page that failed or came back empty is asked for again on the next try. Tapping a
 * row opens the goods detail for a result, and any return from it reloads page 1.
 */
package cn.jalrator.discount.ui.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预售商品收藏
 */

public class MyPregoodCollectionFragment extends RecyclerViewFragment {

    private PreSaleListAdapter mAdapter;
    private List<PreSaleGoods> mDatas = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Last page whose rows are in mDatas, or 0 when none are. Only a non-empty reply or an empty
     * page 1 changes it.
     */
    private int loadedPage = 0;
    /**
     * Defaults to "1" but is replaced by the "state" argument whenever arguments exist;
     * Bundle.getString gives null if that key is absent.
     */
    private String state = "1";

    public static MyPregoodCollectionFragment newInstance(String state) {
        MyPregoodCollectionFragment mFragment = new MyPregoodCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void onFirstVisibleToUser() {

        setEmptyViewMessage("暂无商品信息");
        if (getArguments() != null) {
            state = getArguments().getString("state");
        }
        // The first load runs whether or not arguments were given; without them the default state
        // "1" is sent.
        showDialog("加载中...");
        getData();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // Built once and reused on later calls, so the list and click listener stay the same
        // objects.
        if (mAdapter == null) {
            mAdapter = new PreSaleListAdapter(mDatas, R.layout.item_prescalegoodshow, null);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    ActivityUtil.create(MyPregoodCollectionFragment.this)
                            .put("goodsID", mDatas.get(position).getId() + "")
                            .put("isneedfinish", true)
                            .put("payment", mDatas.get(position).getPayment())
                            .put("price", mDatas.get(position).getPrice())
                            .go(PreSaleGoodDetailTwoActivity.class)
                            .startForResult(555);
                }
            });
        }
        return mAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, whatever the request or result code.
        pullDownRefresh();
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
        // With pages 1 and 2 loaded, loadedPage is 2 and page 3 is requested. If page 3 fails,
        // loadedPage is still 2, so the next loadMore asks for page 3 again.
        pageNum = loadedPage + 1;
        getData();
    }

    private void getData() {
        HttpManager.getCollectGoodsList(SPUtils.getString("userid"), pageNum, state, "1")
                .subscribe(new ResultDataSubscriber<List<PreSaleGoods>>(this) {
                    @Override
                    public void onSuccess(String msg, List<PreSaleGoods> data) {
                        if (data == null || data.size() == 0) {
                            if (pageNum == 1) {
                                mDatas.clear();
                                loadedPage = 0;
                                setEmptyViewText("暂无商品信息");
                            } else {
                                // Brings pageNum back to loadedPage; loadMore recomputes it from
                                // loadedPage anyway.
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            if (pageNum == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(data);
                            // Records the page whose rows were just added, so after page 3
                            // succeeds the next loadMore asks for page 4.
                            loadedPage = pageNum;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

}
