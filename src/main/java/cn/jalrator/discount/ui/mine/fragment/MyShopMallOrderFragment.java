/*
 * Shows one tab of the user's shop-mall order list, backed by mDatas and a ShopMallMyOrderAdapter
 * built in setAdapter. The "type" argument becomes the state filter on first display. At that
 * point the fragment also registers a local broadcast receiver that refreshes the list on the
 * "list_reach" action, and onDestroyView unregisters it. Refresh, search and load more set pageNum
 * or keyword and then call getData. Row buttons report action codes that open the detail, cancel
 * and refund screens, show toasts, or post order actions through HttpManager.cancelAlert with
 * codes "2", "3" and "4"; the last two reload page 1 on success.
 */
package cn.jalrator.discount.ui.mine.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallMyOrderAdapter;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.MyOrderInfo;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.ApplyBackMoneyActivity;
import cn.jalrator.discount.ui.mine.activity.CancleOrderActivity;
import cn.jalrator.discount.ui.mine.activity.ShopMallOrderDetailActivity;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MyShopMallOrderFragment extends RecyclerViewFragment {

    private ShopMallMyOrderAdapter mAdapter;
    /**
     * The single list read by the adapter; it is never reassigned here.
     */
    private List<MyOrderInfo> mDatas = new ArrayList<>();
    private int pageNum = 1;
    private String state;

    /**
     * Set together with broadcastReceiver by registerBroadcastReceiver. Both stay null until the
     * first display, which is what unregisterBroadcastReceiver checks.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    private String keyword = "";

    public static MyShopMallOrderFragment newInstance(int type) {
        MyShopMallOrderFragment hotFragment = new MyShopMallOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        hotFragment.setArguments(bundle);
        return hotFragment;
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无订单信息");
        // Registered before the arguments check, so a "list_reach" broadcast triggers a refresh
        // even when no tab type was given.
        registerBroadcastReceiver();
        if (getArguments() != null) {
            int type = getArguments().getInt("type", 0);
            // Type 0 sends an empty state, and any other type is sent as its decimal text, so type
            // 5 gives "5".
            if (type == 0) {
                state = "";
            } else {
                state = "" + type;
            }
            showDialog();
            getData();

        }
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Refresh restarts at page 1.
        pageNum = 1;
        getData();
    }

    public void searchByKeyWord(String keyword) {
        this.keyword = keyword;
        // A search restarts at page 1 with the new keyword.
        pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Moves to the next page before requesting it. pullDownRefresh and searchByKeyWord are the
        // only places that reset it to 1.
        pageNum++;
        getData();
    }

    private void getData() {
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // A new adapter over mDatas is built on each call. The listener looks up the row at
        // position in mDatas, so position must index the list as it stands when the tap arrives.
        mAdapter = new ShopMallMyOrderAdapter(mDatas, R.layout.item_shopmall_myorder, new MyOrderOnlistener() {
            @Override
            public void onclik(int position, int type) {
                // Codes that are not listed here do nothing, and codes 2 and 6 only show a toast.
                // Codes 0 and 1 start screens for result with request codes 123 and 1. Codes 3, 8
                // and 9 open ApplyBackMoneyActivity without a result, passing no "type", type 1
                // and type 3 respectively.
                switch (type) {
                    case 0://跳转到详情
                        ActivityUtil.create(MyShopMallOrderFragment.this)
                                .put("shopName", mDatas.get(position).getShopName() + "")
                                .put("shopID", mDatas.get(position).getShopID() + "")
                                .put("orderNo", mDatas.get(position).getOrderNo() + "")
                                .put("orderID", mDatas.get(position).getOrderID() + "")
                                .put("mData", mDatas.get(position).getGoodsList())
                                .go(ShopMallOrderDetailActivity.class)
                                .startForResult(123);
                        break;
                    case 1://取消
                        ActivityUtil.create(MyShopMallOrderFragment.this)
                                .put("orderID", mDatas.get(position).getOrderID() + "")
                                .go(CancleOrderActivity.class)
                                .startForResult(1);
                        break;
                    case 2://支付
                        showToast("支付暂时未开发" + mDatas.get(position).getOrderID());
                        break;
                    case 3://申请退款
                        ActivityUtil.create(MyShopMallOrderFragment.this)
                                .put("orderID", mDatas.get(position).getOrderID() + "")
                                .put("mData", mDatas.get(position).getGoodsList())
                                .go(ApplyBackMoneyActivity.class)
                                .start();
                        break;
                    case 4://删除订单
                        deleteOrder(mDatas.get(position).getOrderID() + "");
                        break;
                    case 5://提醒发货
                        remindOrder(mDatas.get(position).getOrderID() + "");
                        break;
                    case 6://查看物流
                        showToast("查看物流暂时未开发" + mDatas.get(position).getOrderID());
                        break;
                    case 7://确认收货
                        sureReciveGoodOrder(mDatas.get(position).getOrderID() + "");
                        break;
                    case 8:
                        ActivityUtil.create(MyShopMallOrderFragment.this)
                                .put("type", 1)
                                .put("orderID", mDatas.get(position).getOrderID() + "")
                                .put("mData", mDatas.get(position).getGoodsList())
                                .go(ApplyBackMoneyActivity.class)
                                .start();
                        break;
                    case 9://查看退款进度
                        ActivityUtil.create(MyShopMallOrderFragment.this)
                                .put("type", 3)
                                .put("orderNo", mDatas.get(position).getOrderNo() + "")
                                .put("shopID", mDatas.get(position).getShopID() + "")
                                .put("mData", mDatas.get(position).getGoodsList())
                                .go(ApplyBackMoneyActivity.class)
                                .start();
                        break;
                }
            }
        });
        return mAdapter;
    }


    /**
     * Posts the order with code "2" as the third argument; on success it opens a dialog from
     * DialogUtils and does not reload the list.
     */
    private void remindOrder(String orderID) {
        showDialog("提醒中...");
        HttpManager.cancelAlert(SPUtils.getString("userid")
                , "" + orderID
                , "2", "", "")
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        DialogUtils.createNoAutherDialog(getActivity(), new GoToNormalListener() {
                            @Override
                            public void cancle() {

                            }

                            @Override
                            public void sure() {

                            }
                        });
                    }
                });
    }

    /**
     * Posts the order with code "3". On success it shows a toast and reloads from page 1.
     */
    public void deleteOrder(String orderID) {
        showDialog("删除中...");
        HttpManager.cancelAlert(SPUtils.getString("userid")
                , "" + orderID
                , "3", "", "")
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        showToast("删除成功~");
                        pullDownRefresh();
                    }
                });
    }

    /**
     * Posts the order with code "4" and, on success, shows a toast and reloads from page 1, just
     * as deleteOrder does.
     */
    public void sureReciveGoodOrder(String orderID) {
        showDialog("确认中...");
        HttpManager.cancelAlert(SPUtils.getString("userid")
                , "" + orderID
                , "4", "", "")
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        showToast("确认成功~");
                        pullDownRefresh();
                    }
                });
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1 (cancel screen) or 123 (detail screen) reloads; any other
        // result leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1://取消成功，改变状态
                    pullDownRefresh();
                    break;
                case 123:
                    pullDownRefresh();
                    break;
            }
        }
    }


    /**
     * The receiver calls pullDownRefresh for every intent with the action "list_reach" that is
     * sent through LocalBroadcastManager in this app.
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("list_reach");
        broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                pullDownRefresh();
            }
        };

        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        // Skips unregistering when onFirstVisibleToUser never ran and so nothing was registered.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering when the view is torn down stops broadcasts from refreshing a fragment
        // that no longer has a view.
        unregisterBroadcastReceiver();
    }
}
