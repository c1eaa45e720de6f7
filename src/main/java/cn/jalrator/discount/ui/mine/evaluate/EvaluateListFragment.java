/*
 * Shows one tab of the evaluation center: a paged list of the user's goods, filtered by the state
 * string given to newInstance. Loading starts lazily the first time the tab becomes visible.
 * getData sends pageNum to HttpManager.getMyEvaluateList, and its callback clears or extends
 * mDataInfo, the same list the adapter draws. Row button taps open detail screens for a result,
 * and an OK result, a pull-down refresh or a "list_reach" local broadcast each reload from page 1.
 */
package cn.jalrator.discount.ui.mine.evaluate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyEvaluateListBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 评价中心fragment
 */
public class EvaluateListFragment extends RecyclerViewFragment {

    /**
     * This list is shared by reference with mAdapter, so it is only changed in place (clear,
     * addAll) and each change is followed by notifyDataSetChanged.
     */
    private List<MyEvaluateListBean> mDataInfo = new ArrayList<>();

    private int pageNum = 1;
    /**
     * Holds the last page that returned rows, or 0 before any. loadMore builds the next request
     * from it.
     */
    private int loadedPage = 0;

    private EvaluateListAdapter mAdapter;

    /**
     * Sent as the "name" parameter. It stays empty until searchByKeyWord sets it, and it is then
     * kept for later refreshes and pages.
     */
    private String keyword = "";
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    /**
     * The state is kept in the fragment arguments so that getData can read it back with
     * getArguments(), which works only for instances made here.
     */
    public static EvaluateListFragment newInstance(String state) {
        EvaluateListFragment fragment = new EvaluateListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {

    }

    /**
     * Runs once, so the receiver is registered once and the first page is fetched only when the
     * tab is first shown.
     */
    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无数据");
        registerBroadcastReceiver();
        showDialog();
        getData();
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageNum = 1;
        getData();
    }

    /**
     * Starts again at page 1 with the new keyword, so the page-1 branch of the callback replaces
     * the current rows.
     */
    public void searchByKeyWord(String keyword) {
        this.keyword = keyword;
        pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    /**
     * The page after the last one that loaded is requested. An empty result steps it back, so the
     * next loadMore asks for the same page again.
     */
    @Override
    protected void loadMore() {
        super.loadMore();
        pageNum = loadedPage + 1;
        getData();
    }

    private void getData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userID", SPUtils.getString("userid"));
        params.put("state", getArguments().getString("state"));
        params.put("pageNum", pageNum + "");
        params.put("pageSize", HttpManager.PAGE_SIZE + "");
        params.put("name", "" + keyword);
        HttpManager.getMyEvaluateList(params).subscribe(new ResultDataSubscriber<List<MyEvaluateListBean>>(this) {
            @Override
            public void onSuccess(String message, List<MyEvaluateListBean> data) {
                // Example: after pages 1 and 2 load, loadedPage is 2, so loadMore asks for page 3;
                // an empty reply steps pageNum back to 2 and shows "暂无更多". An empty page 1 instead
                // clears all rows and resets loadedPage to 0.
                if (data == null || data.size() == 0) {
                    if (pageNum == 1) {
                        mDataInfo.clear();
                        loadedPage = 0;
                        setEmptyViewText("暂无数据");
                    } else {
                        --pageNum;
                        setLoadMoreText("暂无更多");
                    }
                } else {
                    // Page 1 replaces the rows and later pages append to them, after which
                    // loadedPage records the page just received.
                    if (pageNum == 1) {
                        mDataInfo.clear();
                    }
                    mDataInfo.addAll(data);
                    loadedPage = pageNum;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {

        // The action codes come from EvaluateListAdapter: 0 opens EvaluatePjsDActivity, 1
        // EvaluateTjstActivity, 2 EvaluateZjpjActivity and 3 EvaluateLookActivity. Each passes the
        // row's order ids and uses request code 123. The position indexes mDataInfo, which matches
        // the adapter's rows because both share the list.
        mAdapter = new EvaluateListAdapter(mDataInfo, R.layout.item_evaluate_list, new MyOrderOnlistener() {
            @Override
            public void onclik(int position, int actionType) {
                switch (actionType) {
                    case 0:
                        ActivityUtil.create(EvaluateListFragment.this)
                                .put("img", mDataInfo.get(position).getImgUrl())
                                .put("goodsOrderID", mDataInfo.get(position).getGoodsOrderID())
                                .put("shopOrderID", mDataInfo.get(position).getShopOrderID())
                                .put("goodsOrderNo", mDataInfo.get(position).getGoodsOrderNo())
                                .put("goodsOrderAddTime", mDataInfo.get(position).getGoodsOrderAddTime())
                                .go(EvaluatePjsDActivity.class).startForResult(123);
                        break;
                    case 1:
                        ActivityUtil.create(EvaluateListFragment.this)
                                .put("img", mDataInfo.get(position).getImgUrl())
                                .put("goodsOrderID", mDataInfo.get(position).getGoodsOrderID())
                                .put("shopOrderID", mDataInfo.get(position).getShopOrderID())
                                .go(EvaluateTjstActivity.class).startForResult(123);
                        break;
                    case 2:
                        ActivityUtil.create(EvaluateListFragment.this)
                                .put("img", mDataInfo.get(position).getImgUrl())
                                .put("goodsOrderID", mDataInfo.get(position).getGoodsOrderID())
                                .put("shopOrderID", mDataInfo.get(position).getShopOrderID())
                                .go(EvaluateZjpjActivity.class).startForResult(123);
                        break;
                    case 3:
                        ActivityUtil.create(EvaluateListFragment.this)
                                .put("goodsOrderID", mDataInfo.get(position).getGoodsOrderID())
                                .put("shopOrderID", mDataInfo.get(position).getShopOrderID())
                                .go(EvaluateLookActivity.class).startForResult(123);
                        break;
                }
            }
        });
        return mAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh. Request codes 123 and 1 both reload from page 1, and
        // any other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 123:
                    pullDownRefresh();
                    break;
                case 1:
                    pullDownRefresh();
                    break;
            }
        }

    }

    /**
     * The receiver reloads from page 1 on any local "list_reach" broadcast.
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("list_reach");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pullDownRefresh();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        // broadcastManager stays null if the view is destroyed before the tab was ever shown,
        // because registration happens only in onFirstVisibleToUser.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterBroadcastReceiver();
    }
}
