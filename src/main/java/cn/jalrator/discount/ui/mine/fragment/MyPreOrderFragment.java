/*
 * Shows one tab of the signed-in user's pre-order list, paging rows from
 * HttpManager.getMyPreOrderList into mDatas, which the adapter built in setAdapter reads directly.
 * The "type" argument is turned into the state and goodsState filters on first display.
 * pullDownRefresh, loadMore and searchByKeyWord each set pageNum or keyword and then call getData,
 * whose reply replaces, extends or leaves mDatas. Row buttons report an action code through
 * MyOrderOnlistener, which opens another screen, shows a toast or posts an order action. The
 * detail and cancel screens are opened for a result so that onActivityResult can reload page 1,
 * and the order actions reload page 1 when they succeed.
 */
package cn.jalrator.discount.ui.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyPreOrderAdapter;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.MyOrderInfo;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.ApplyBackMoneyActivity;
import cn.jalrator.discount.ui.mine.activity.CancleOrderActivity;
import cn.jalrator.discount.ui.mine.activity.MyPreOrderDetailActivity;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPreOrderFragment extends RecyclerViewFragment {

    private MyPreOrderAdapter mAdapter;
    /**
     * The single list shared by the adapter and every request callback; it is cleared and refilled
     * in place and never reassigned, so the adapter keeps reading the same object.
     */
    private List<MyOrderInfo> mDatas = new ArrayList<>();
    /**
     * Next page to request, starting at 1. Refresh and search reset it to 1, and because getData's
     * callbacks step it back on an empty later page or a failure, it points at the last page shown
     * once a reply has been handled.
     */
    private int pageNum = 1;
    /**
     * Set only in onFirstVisibleToUser and null until then, so a request made before the first
     * display sends a null state.
     */
    private String state;

    /**
     * Search text sent with every request. It starts empty and is changed only by searchByKeyWord;
     * getData compares replies against it.
     */
    private String keyword = "";
    /**
     * Set alongside state from the tab type: "1" for type 8 and empty for every other type.
     */
    private String goodsState;

    /**
     * Stores the tab code under "type"; onFirstVisibleToUser reads it back with a default of 0.
     */
    public static MyPreOrderFragment newInstance(int type) {
        MyPreOrderFragment hotFragment = new MyPreOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        hotFragment.setArguments(bundle);
        return hotFragment;
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无订单信息");
        // Without arguments neither filter is set and no first load runs.
        if (getArguments() != null) {
            int type = getArguments().getInt("type", 0);
            // Type 0 sends both filters empty, and type 8 filters on goodsState "1" alone. Any
            // other type is sent as its decimal text in state, so type 3 gives state "3" and
            // goodsState "".
            if (type == 0) {
                state = "";
                goodsState = "";
            } else if (type == 8) {
                state = "";
                goodsState = "1";
            } else {
                state = "" + type;
                goodsState = "";
            }
            showDialog();
            getData();
        }
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Refresh always restarts at page 1, so the reply clears mDatas instead of appending to
        // it.
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The page is incremented before the request. onSuccess steps it back if that page comes
        // back empty, and onError steps it back if the request fails or is refused.
        pageNum++;
        getData();
    }

    public void searchByKeyWord(String keyword) {
        this.keyword = keyword;
        // A new search restarts at page 1 so its results replace the rows of the previous keyword
        // rather than being appended to them.
        pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    /**
     * Page 1 replaces mDatas and later pages append. An empty page 1 clears the list and shows the
     * empty text. An empty later page undoes the increment: if page 3 returns nothing, pageNum
     * drops back to 2 and the next loadMore asks for 3 again. A reply to a keyword that a search
     * has since replaced is dropped: the search screen starts this list's first load as it shows
     * the page, and that reply may come after the search's.
     */
    private void getData() {
        // Captured before the request goes out so that the reply can be compared with whatever
        // keyword is current when it arrives.
        final String sentKeyword = keyword;
        HttpManager
                .getMyPreOrderList(SPUtils.getString("userid"), state, "1", pageNum, keyword + "", goodsState + "")
                .subscribe(new ResultDataSubscriber<List<MyOrderInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, List<MyOrderInfo> data) {
                        if (!sentKeyword.equals(keyword)) {
                            return;
                        }
                        // A null reply is treated like an empty page.
                        if (data == null || data.size() == 0) {
                            if (pageNum == 1) {
                                mDatas.clear();
                                setEmptyViewText("暂无订单信息");
                            } else {
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            // Only page 1 clears first. Later pages append, so after pages 1 and 2
                            // of ten rows each, mDatas holds twenty rows.
                            if (pageNum == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(data);
                        }
                        // Runs for every accepted reply, including the empty cases, so a page 1
                        // that clears the list is redrawn as empty.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only pages past 1 are stepped back. A failed page 1 leaves pageNum at 1
                        // and keeps the rows already shown.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        super.onError(e);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        super.onError(code, message);
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // A new adapter over mDatas is built on each call. Its listener looks up the row at
        // position in mDatas, so position must index the list as it stands when the tap arrives.
        mAdapter = new MyPreOrderAdapter(mDatas, R.layout.item_pre_myorder, new MyOrderOnlistener() {
            @Override
            public void onclik(int position, int type) {
                // Codes that are not listed here do nothing. Codes 2, 6 and 11 only show a toast
                // with the order ID. Codes 0 and 1 start screens for result with request codes 123
                // and 1, which onActivityResult answers with a reload.
                switch (type) {
                    case 0://跳转到详情
                        ActivityUtil.create(MyPreOrderFragment.this)
                                .put("shopName", mDatas.get(position).getShopName() + "")
                                .put("shopID", mDatas.get(position).getShopID() + "")
                                .put("orderNo", mDatas.get(position).getOrderNo() + "")
                                .put("orderID", mDatas.get(position).getOrderID() + "")
                                .put("mData", mDatas.get(position).getGoodsList())
                                .go(MyPreOrderDetailActivity.class)
                                .startForResult(123);
                        break;
                    case 1://取消
                        ActivityUtil.create(MyPreOrderFragment.this)
                                .put("orderID", mDatas.get(position).getOrderID() + "")
                                .go(CancleOrderActivity.class)
                                .startForResult(1);
                        break;
                    case 2://支付
                        showToast("支付暂时未开发" + mDatas.get(position).getOrderID());
                        break;
                    case 3://申请退款
                        // Codes 3, 8 and 9 all open ApplyBackMoneyActivity without waiting for a
                        // result. They pass no "type", type 2 and type 3 respectively, and a
                        // return from any of them does not reload the list.
                        ActivityUtil.create(MyPreOrderFragment.this)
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
                        ActivityUtil.create(MyPreOrderFragment.this)
                                .put("type", 2)
                                .put("orderID", mDatas.get(position).getOrderID() + "")
                                .put("mData", mDatas.get(position).getGoodsList())
                                .go(ApplyBackMoneyActivity.class)
                                .start();
                        break;
                    case 9://查看退款进度
                        ActivityUtil.create(MyPreOrderFragment.this)
                                .put("type", 3)
                                .put("orderNo", mDatas.get(position).getOrderNo() + "")
                                .put("shopID", mDatas.get(position).getShopID() + "")
                                .put("mData", mDatas.get(position).getGoodsList())
                                .go(ApplyBackMoneyActivity.class)
                                .start();
                        break;
                    case 11://付定金
                        showToast("支付暂时未开发" + mDatas.get(position).getOrderID());
                        break;
                }
            }
        });
        return mAdapter;
    }

    /**
     * Posts the order to HttpManager.cancelAlert with code "2" as the third argument; on success
     * it opens a dialog from DialogUtils and does not reload the list.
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
     * Posts the order with code "3". On success it shows a toast and reloads from page 1, so the
     * list shows the server's rows as they stand after the change.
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


    /**
     * Visibility changes after the first display do no work. Loading is driven only by
     * onFirstVisibleToUser, refresh, load more and search.
     */
    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1 (cancel screen) or 123 (detail screen) reloads. A screen
        // closed any other way leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    pullDownRefresh();
                    break;
                case 123:
                    pullDownRefresh();
                    break;
            }
        }
    }
}
