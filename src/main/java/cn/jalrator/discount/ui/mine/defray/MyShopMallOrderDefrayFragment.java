/*
 * Shows the signed-in user's mall orders as a paged list, filtered by the state and payment type
 * passed to newInstance. getData sends one page request and its success handler either replaces or
 * extends mDataInfo, which the adapter shares. pageNum holds the page being requested and
 * loadedPage holds the last page that loaded. Row clicks reach the adapter callback as a position
 * and an action code, which opens another screen or calls cancelAlertN. Returning screens, delete
 * and confirm results, and any "list_reach" local broadcast all go through pullDownRefresh, which
 * reloads from page 1.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.MyOrderInfoNew;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.CancleOrderActivity;
import cn.jalrator.discount.ui.mine.logistics.LogisticsActivity;
import cn.jalrator.discount.ui.pay.PayViewActivity;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Fragment=====商城订单
 */
public class MyShopMallOrderDefrayFragment extends RecyclerViewFragment {

    /**
     * Created in setAdapter over mDataInfo, so each change to that list must be followed by
     * notifyDataSetChanged.
     */
    private ShopMallMyOrderDefrayAdapter mAdapter;
    /**
     * Positions reported by the adapter callback index straight into this list. Page 1 clears it
     * and later pages append to it.
     */
    private List<MyOrderInfoNew> mDataInfo = new ArrayList<>();

    /**
     * Set back to 1 by refresh, search, delete and confirm, so the next success replaces the list
     * instead of extending it.
     */
    private int pageNum = 1;
    private int loadedPage = 1;//最后一次成功加载的页码
    private String keyword = "";//搜索的关键字
    /**
     * Empty until onFirstVisibleToUser copies it from the arguments. It is also passed on to the
     * detail page.
     */
    private String statePay = "";//支付状态，作为orderType提交

    /**
     * Both values go into the fragment arguments. "state" is read again on every request, while
     * "statePay" is copied into a field once.
     */
    public static MyShopMallOrderDefrayFragment newInstance(String state,String statePay) {
        MyShopMallOrderDefrayFragment fragment = new MyShopMallOrderDefrayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("statePay", statePay);
        bundle.putString("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    //当前页面用户可见时，第一次显示时回调该方法
    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无订单信息");
        registerBroadcastReceiver();
        // Read before getData so that the very first request already carries orderType.
        statePay = getArguments().getString("statePay");
        showDialog();
        getData();
    }

    //父类回调 下拉刷新
    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Page 1 makes onSuccess clear mDataInfo before adding rows.
        pageNum = 1;
        getData();
    }


    //搜索
    public void searchByKeyWord(String keyword) {
        // The keyword stays in the field and is sent as "name" with every later refresh and
        // load-more until another search replaces it.
        this.keyword = keyword;
        pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    //上拉加载更多
    @Override
    protected void loadMore() {
        super.loadMore();
        // The page after the last one that loaded is requested. If that page comes back empty, the
        // success handler steps it back.
        pageNum = loadedPage + 1;
        getData();
    }

    //请求网络
    private void getData() {
        TreeMap<String, String> map = new TreeMap<>();
        // The user id is read from SPUtils on each request, so it always reflects the currently
        // stored value.
        map.put("userID", SPUtils.getString("userid"));
        map.put("state",getArguments().getString("state"));

        map.put("orderType", statePay);
        map.put("name", "" + keyword);
        map.put("pageNum", "" + pageNum);
        // The page size comes from HttpManager, which decides how many rows one page adds.
        map.put("pageSize", HttpManager.PAGE_SIZE + "");

        HttpManager.getMyOrderListN(map)
                .subscribe(new ResultDataSubscriber<List<MyOrderInfoNew>>(this) {
                    @Override
                    public void onSuccess(String message, List<MyOrderInfoNew> data) {
                        // An empty page 1 leaves an empty list. An empty later page is undone. For
                        // example, with loadedPage 3, loadMore asks for 4, the reply is empty,
                        // pageNum returns to 3, and the next loadMore asks for 4 again.
                        if (data == null || data.size() == 0) {
                            if (pageNum == 1) {
                                mDataInfo.clear();
                                setEmptyViewText("暂无订单信息");
                            } else {
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            if (pageNum == 1) {
                                mDataInfo.clear();
                            }
                            mDataInfo.addAll(data);
                        }
                        // Only reached on success, so a failed request leaves loadedPage at the
                        // last page shown and load-more resumes from there.
                        loadedPage = pageNum;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The callback receives a row position and an action code. Codes 0 to 7 and 9 are handled,
        // and any other code does nothing because there is no default branch.
        mAdapter = new ShopMallMyOrderDefrayAdapter(mDataInfo, R.layout.item_shopmall_myorder, new MyOrderOnlistener() {
            @Override
            public void onclik(int position, int type) {
                switch (type) {
                    //跳转订单详情页面
                    case 0:
                        // Request code 123 is shared with the refund page. Both refresh the list
                        // when they return RESULT_OK.
                        ActivityUtil.create(MyShopMallOrderDefrayFragment.this)
                                .put("orderID", "" + mDataInfo.get(position).getId())
                                .put("statePay",statePay)
                                .go(ShopMallOrderDefrayDetailActivity.class)
                                .startForResult(123);
                        break;

                    //跳转取消订单页面
                    case 1:
                        // Cancel and pay use request code 1, which onActivityResult also handles
                        // with a refresh.
                        ActivityUtil.create(MyShopMallOrderDefrayFragment.this)
                                .put("orderID", "" + mDataInfo.get(position).getId())
                                .go(CancleOrderActivity.class)
                                .startForResult(1);
                        break;

                    //点击支付按钮
                    case 2:
                        ActivityUtil.create(MyShopMallOrderDefrayFragment.this)
                                .put("OrderNo", mDataInfo.get(position).getOrderNo())
                                .put("PayMoney", mDataInfo.get(position).getTotal())
                                .go(PayViewActivity.class)
                                .startForResult(1);
                        break;

                    //申请退款
                    case 3:
                        //判断订单是否支持退款
                        TreeMap<String,String> map = new TreeMap<>();
                        // The refundability check is made for the first shop sub-order of the
                        // order only.
                        map.put("userID",SPUtils.getString("userid"));
                        map.put("shopOrderID",mDataInfo.get(position).getShopList().get(0).getId());
                        // The refund page opens only from onSuccess, so it opens only when the
                        // check request succeeds. The whole order object is passed on as
                        // Serializable.
                        HttpManager.isPendingDeliveryRefundable(map).subscribe(new ResultDataSubscriber<CommResultData>(MyShopMallOrderDefrayFragment.this) {
                            @Override
                            public void onSuccess(String message, CommResultData data) {
                                ActivityUtil.create(MyShopMallOrderDefrayFragment.this)
                                        .put("class", "MyShopMallOrderDefrayFragment")
                                        .put("refundType", "1")
                                        .put("info", ((Serializable) mDataInfo.get(position)))
                                        .go(ApplyRefundMoneyActivity.class)
                                        .startForResult(123);
                            }
                        });
                        break;
                    //删除订单
                    case 4:
                        // Delete, remind, logistics, confirm and review all act on the first shop
                        // sub-order of the row.
                        deleteOrder("" + mDataInfo.get(position).getShopList().get(0).getId());
                        break;
                    //提醒发货
                    case 5:
                        remindOrder("" + mDataInfo.get(position).getShopList().get(0).getId());
                        break;
                    //跳转物流信息
                    case 6:
                        ActivityUtil.create(MyShopMallOrderDefrayFragment.this)
                                .put("orderNo", mDataInfo.get(position).getShopList().get(0).getOrderNo())
                                .go(LogisticsActivity.class)
                                .start();
                        break;
                    //确认收货
                    case 7:
                        sureReciveGoodOrder("" + mDataInfo.get(position).getShopList().get(0).getId());
                        break;

                    //跳转晒单
                    case 9:
                        ActivityUtil.create(MyShopMallOrderDefrayFragment.this)
                                .put("shopOrderID",mDataInfo.get(position).getShopList().get(0).getId())
                                .go(SunSheetActivity.class)
                                .start();
                        break;
                }
            }
        });
        return mAdapter;
    }

    //商家提醒发货
    private void remindOrder(String shopOrderId) {
        // Reminding uses cancelAlertN with type 2, while delete uses 3 and confirm uses 4.
        showDialog("提醒中...");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        map.put("shopOrderID", shopOrderId);
        map.put("type", "" + 2);
        HttpManager.cancelAlertN(map)
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        // On success a dialog with empty button handlers is shown, and the list is
                        // not reloaded because the order is unchanged.
                        DialogUtils.createNoAutherDialog(getActivity(), new GoToNormalListener() {
                            @Override
                            public void sure() {
                            }

                            @Override
                            public void cancle() {
                            }
                        });
                    }
                });
    }

    //删除订单
    public void deleteOrder(String shopOrderId) {
        showDialog("删除中...");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        map.put("shopOrderID", shopOrderId);
        map.put("type", "" + 3);
        HttpManager.cancelAlertN(map)
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        showToast("删除成功~");
                        // The deleted order has to disappear, so the list reloads from page 1.
                        pullDownRefresh();
                    }
                });
    }

    //确认收货
    public void sureReciveGoodOrder(String shopOrderId) {
        showDialog("确认中...");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        map.put("shopOrderID", shopOrderId);
        map.put("type", "" + 4);
        HttpManager.cancelAlertN(map)
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        showToast("确认成功~");
                        // Reloading from page 1 shows the order's new state after receipt is
                        // confirmed.
                        pullDownRefresh();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of a child screen keeps the
        // current list and page.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //订单详情或申请退款界面返回回来
                case 123:
                    pullDownRefresh();
                    break;
                //取消订单或支付界面返回回来
                case 1:
                    pullDownRefresh();
                    break;
            }
        }
    }

    // 注册广播
    private void registerBroadcastReceiver() {
        // The manager and receiver are kept in fields so that onDestroyView can unregister the
        // same receiver.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Any local broadcast with action "list_reach" reloads the list from page 1.
        intentFilter.addAction("list_reach");
        //用于接收列表刷新的广播
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pullDownRefresh();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    // 注销广播
    private void unregisterBroadcastReceiver() {
        // The manager is null if the view is destroyed before it was ever first visible, so there
        // is then nothing to unregister.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterBroadcastReceiver();
        // The adapter's timers are stopped together with the view.
        mAdapter.cancelAllTimers();
    }

    //当前页面设为不可见时，该方法会被回调
    @Override
    protected void onInvisibleToUser() {

    }

    //第一次显示时不会回调该方法，从第二次可见开始每次都会回调该方法
    @Override
    protected void onVisibleToUser() {

    }
}
