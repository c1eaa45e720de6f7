/*
 * Shows a paged list of a partner's order applications, with the same refresh and load-more paging
 * as the partner list. The adapter reports a row position and an action type. Type 0 opens the
 * order detail for result 123, and types 1, 2 and 4 send updatePartnerOrder with codes "2", "1"
 * and "3". A successful update or a RESULT_OK return from the detail reloads the list from page 1.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.OrderapplyrecordAdapter;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.MyOrderInfo;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderapplyrecordActivity extends RecyclerListActivity {



    private OrderapplyrecordAdapter mAdapter;
    private List<MyOrderInfo> mData = new ArrayList<>();
    /**
     * Defaults to 0 when the intent carries no extras, and is sent with every list and update
     * request.
     */
    private int partnerID;
    private int pageNum = 1;
    private int loadedPage = 0;
    private RxPermissions mRxPermissions;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // position indexes mData, the same list the adapter was built with, so it stays valid only
        // while the adapter's rows and mData match.
        mAdapter = new OrderapplyrecordAdapter(mData, R.layout.item_order_apply_record, new MyOrderOnlistener() {
            @Override
            public void onclik(int position, int type) {
                switch (type) {
                    case 0:
                        // The order ID is passed as text, and request code 123 ties this launch to
                        // the reload in onActivityResult.
                        ActivityUtil.create(OrderapplyrecordActivity.this)
                                .put("partnerID", partnerID)
                                .put("orderID", mData.get(position).getOrderID() + "")
                                .go(BargainingApplyOrderDetailActivity.class)
                                .startForResult(123);
                        break;
                    //删除订单
                    case 1:
                        showDialog("删除中...");
                        // The type and code pairs are 1 with "2", 2 with "1", and 4 with "3"; each
                        // shows its own progress text before the call.
                        changeShopPartner(mData.get(position).getOrderID() + "", "2");
                        break;
                    //取消申请
                    case 2:
                        showDialog("取消中...");
                        changeShopPartner(mData.get(position).getOrderID() + "", "1");
                        break;
                    //联系客服
                    case 3:
                        callService(mData.get(position).getShopID() + "",
                                mData.get(position).getShopName());
                        break;
                    //重新申请
                    case 4:
                        showDialog("重新申请中...");
                        changeShopPartner(mData.get(position).getOrderID() + "", "3");
                        break;
                }
            }
        });
        return mAdapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 123 reloads; the list then restarts at page 1, dropping any
        // pages loaded beyond it.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK)
            pullDownRefresh();
    }

    /**
     * The response body is ignored, and success always reloads from page 1 so the changed order
     * shows its new state.
     */
    private void changeShopPartner(String orderID, String isAgress) {
        HttpManager.updatePartnerOrder(partnerID + "", orderID, isAgress)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        pullDownRefresh();
                    }
                });
    }

    private void callService(String shopID, String shopName) {
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageNum = 1;
        getDataForServer();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Asks for the page after the last one appended; for example, with pages 1–3 loaded this
        // requests 4, and an empty answer steps pageNum back to 3.
        pageNum = loadedPage + 1;
        getDataForServer();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("订单申请记录");
        mRxPermissions = new RxPermissions(this);
        if (getIntent().getExtras() != null) {
            partnerID = getIntent().getExtras().getInt("partnerID");
        }
        showDialog();
        getDataForServer();
    }

    private void getDataForServer() {
        HttpManager
                .getPartnerOrderList(partnerID + "", pageNum)
                .subscribe(new ResultDataSubscriber<List<MyOrderInfo>>(this) {

                    @Override
                    public void onSuccess(String msg, List<MyOrderInfo> data) {
                        // On page 1 the list is cleared before adding, so a refresh replaces the
                        // rows instead of duplicating them; a null or empty later page leaves the
                        // rows as they are.
                        if (data != null && data.size() != 0) {
                            if (pageNum == 1) {
                                mData.clear();
                            }
                            mData.addAll(data);
                            loadedPage = pageNum;
                        } else {
                            if (pageNum == 1) {
                                mData.clear();
                                loadedPage = 0;
                            } else {
                                pageNum--;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
