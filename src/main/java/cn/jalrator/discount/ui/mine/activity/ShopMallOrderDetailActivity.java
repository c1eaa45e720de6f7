/*
 * Shows one shop-mall order and the actions allowed on it. initView binds the views, reads the
 * order number from the launching Intent and attaches the goods list to a RecyclerView.
 * bindDataOnAllView turns an OrderDetailInfo into labels and picks which action buttons to show
 * for the order state. onClick either opens another screen with the order number and goods list,
 * or calls HttpManager.cancelAlert with an action code. Successful delete, confirm-receipt and a
 * returned cancel all end this screen with RESULT_OK for its caller.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallMyOrderGoodInfoAdapter;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.OrderDetailInfo;
import cn.jalrator.discount.bean.OrderGoodsListBean;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.pay.PayViewActivity;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 商城订单详情
 */

public class ShopMallOrderDetailActivity extends TitleActivity implements View.OnClickListener {
    private TextView tv_orderstate, tv_shopname;
    private TextView tv_order_cancle, tv_order_pay, tv_order_applybackmoney, tv_order_remindsendoutgood, tv_order_lookatlogistics;
    private TextView tv_order_suresendoutgood, tv_order_exchangeofgoods, tv_order_nowevaluate, tv_order_deleteorder, tv_receivername, tv_receiverphone, tv_address, iv_location_icon;
    private TextView tv_orderno, tv_order_addtime, tv_allprice, tv_allfreightprice, tv_couponMoney, tv_allprice_real, tv_mark;
    private RecyclerView rv_goodlist;

    /**
     * Built over goodsList itself, so changes to that list appear in the RecyclerView once the
     * adapter is notified.
     */
    private ShopMallMyOrderGoodInfoAdapter mAdapter;
    /**
     * Starts as an empty object rather than null, so a pay click before any binding reads the
     * default pay money instead of throwing.
     */
    private OrderDetailInfo mOrderInfo = new OrderDetailInfo();
    /**
     * The same instance backs the adapter and is passed as "mData" to the refund, exchange and
     * evaluate screens.
     */
    private ArrayList<OrderGoodsListBean> goodsList = new ArrayList<>();

    @Override
    protected int setContentId() {
        return R.layout.activity_shop_mall_order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("订单详情");
        tv_orderstate = bind(R.id.tv_orderstate);
        tv_shopname = bind(R.id.tv_shopname);

        tv_order_cancle = bind(R.id.tv_order_cancle);
        tv_order_pay = bind(R.id.tv_order_pay);
        tv_order_applybackmoney = bind(R.id.tv_order_applybackmoney);
        tv_order_remindsendoutgood = bind(R.id.tv_order_remindsendoutgood);
        tv_order_lookatlogistics = bind(R.id.tv_order_lookatlogistics);

        tv_order_suresendoutgood = bind(R.id.tv_order_suresendoutgood);
        tv_order_exchangeofgoods = bind(R.id.tv_order_exchangeofgoods);
        tv_order_nowevaluate = bind(R.id.tv_order_nowevaluate);
        tv_order_deleteorder = bind(R.id.tv_order_deleteorder);

        tv_receivername = bind(R.id.tv_receivername);
        tv_receiverphone = bind(R.id.tv_receiverphone);
        tv_address = bind(R.id.tv_address);
        iv_location_icon = bind(R.id.iv_location_icon);
        tv_orderno = bind(R.id.tv_orderno);
        tv_order_addtime = bind(R.id.tv_order_addtime);
        tv_allprice = bind(R.id.tv_allprice);
        tv_allfreightprice = bind(R.id.tv_allfreightprice);
        tv_couponMoney = bind(R.id.tv_couponMoney);
        tv_allprice_real = bind(R.id.tv_allprice_real);
        tv_mark = bind(R.id.tv_mark);
        rv_goodlist = bind(R.id.rv_goodlist);

        tv_order_cancle.setOnClickListener(this);
        tv_order_pay.setOnClickListener(this);
        tv_order_applybackmoney.setOnClickListener(this);
        tv_order_remindsendoutgood.setOnClickListener(this);
        tv_order_lookatlogistics.setOnClickListener(this);
        tv_order_suresendoutgood.setOnClickListener(this);
        tv_order_exchangeofgoods.setOnClickListener(this);
        tv_order_nowevaluate.setOnClickListener(this);
        tv_order_deleteorder.setOnClickListener(this);

        // With no extras, orderID stays null; the "" + orderID calls below then pass the text
        // "null".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderID = bundle.getString("orderNo");
        }

        //商品列表
        mAdapter = new ShopMallMyOrderGoodInfoAdapter(goodsList, R.layout.item_shopmall_order_goodlist);
        // LinearLayoutManager defaults to a vertical, single-column list.
        rv_goodlist.setLayoutManager(new LinearLayoutManager(this));
        rv_goodlist.setAdapter(mAdapter);
        getData();
    }

    /**
     * Received under the key "orderNo" but forwarded under "orderID", "orderNo" or "OrderNo"
     * depending on the target screen.
     */
    private String orderID;

    private void getData() {
        showDialog("加载中...");
    }

    /**
     * Keeps data as mOrderInfo so the pay action can read its pay money. Every state case sets all
     * nine action buttons, so rebinding with a new state never leaves a button from the old one
     * visible. For example, state 4 shows only exchange, evaluate and delete, while state 6 shows
     * only delete.
     */
    private void bindDataOnAllView(OrderDetailInfo data) {
        mOrderInfo = data;
        // State codes 1 to 6 map to awaiting payment, awaiting shipment, awaiting receipt,
        // awaiting review, completed and cancelled.
        switch (data.getState()) {
            case 1:
                tv_orderstate.setText("待支付");
                tv_order_cancle.setVisibility(View.VISIBLE);
                tv_order_pay.setVisibility(View.VISIBLE);
                tv_order_applybackmoney.setVisibility(View.GONE);
                tv_order_remindsendoutgood.setVisibility(View.GONE);
                tv_order_lookatlogistics.setVisibility(View.GONE);
                tv_order_suresendoutgood.setVisibility(View.GONE);
                tv_order_exchangeofgoods.setVisibility(View.GONE);
                tv_order_nowevaluate.setVisibility(View.GONE);
                tv_order_deleteorder.setVisibility(View.GONE);
                break;
            case 2:
                tv_orderstate.setText("待发货");
                tv_order_cancle.setVisibility(View.GONE);
                tv_order_pay.setVisibility(View.GONE);
                tv_order_applybackmoney.setVisibility(View.VISIBLE);
                tv_order_remindsendoutgood.setVisibility(View.VISIBLE);
                tv_order_lookatlogistics.setVisibility(View.GONE);
                tv_order_suresendoutgood.setVisibility(View.GONE);
                tv_order_exchangeofgoods.setVisibility(View.GONE);
                tv_order_nowevaluate.setVisibility(View.GONE);
                tv_order_deleteorder.setVisibility(View.GONE);
                break;
            case 3:
                tv_orderstate.setText("待收货");
                tv_order_cancle.setVisibility(View.GONE);
                tv_order_pay.setVisibility(View.GONE);
                tv_order_applybackmoney.setVisibility(View.GONE);
                tv_order_remindsendoutgood.setVisibility(View.GONE);
                tv_order_lookatlogistics.setVisibility(View.VISIBLE);
                tv_order_suresendoutgood.setVisibility(View.VISIBLE);
                tv_order_exchangeofgoods.setVisibility(View.GONE);
                tv_order_nowevaluate.setVisibility(View.GONE);
                tv_order_deleteorder.setVisibility(View.GONE);
                break;
            case 4:
                tv_orderstate.setText("待评价");
                tv_order_cancle.setVisibility(View.GONE);
                tv_order_pay.setVisibility(View.GONE);
                tv_order_applybackmoney.setVisibility(View.GONE);
                tv_order_remindsendoutgood.setVisibility(View.GONE);
                tv_order_lookatlogistics.setVisibility(View.GONE);
                tv_order_suresendoutgood.setVisibility(View.GONE);
                tv_order_exchangeofgoods.setVisibility(View.VISIBLE);
                tv_order_nowevaluate.setVisibility(View.VISIBLE);
                tv_order_deleteorder.setVisibility(View.VISIBLE);
                break;
            case 5:
                tv_orderstate.setText("已完成");
                tv_order_cancle.setVisibility(View.GONE);
                tv_order_pay.setVisibility(View.GONE);
                tv_order_applybackmoney.setVisibility(View.GONE);
                tv_order_remindsendoutgood.setVisibility(View.GONE);
                tv_order_lookatlogistics.setVisibility(View.GONE);
                tv_order_suresendoutgood.setVisibility(View.GONE);
                tv_order_exchangeofgoods.setVisibility(View.VISIBLE);
                tv_order_nowevaluate.setVisibility(View.GONE);
                tv_order_deleteorder.setVisibility(View.VISIBLE);
                break;
            case 6:
                tv_orderstate.setText("已取消");

                tv_order_cancle.setVisibility(View.GONE);
                tv_order_pay.setVisibility(View.GONE);
                tv_order_applybackmoney.setVisibility(View.GONE);
                tv_order_remindsendoutgood.setVisibility(View.GONE);
                tv_order_lookatlogistics.setVisibility(View.GONE);
                tv_order_suresendoutgood.setVisibility(View.GONE);
                tv_order_exchangeofgoods.setVisibility(View.GONE);
                tv_order_nowevaluate.setVisibility(View.GONE);
                tv_order_deleteorder.setVisibility(View.VISIBLE);

                break;
            // Any other state code shows an unknown-status label and hides every action.
            default:
                tv_orderstate.setText("未知状态");
                tv_order_cancle.setVisibility(View.GONE);
                tv_order_pay.setVisibility(View.GONE);
                tv_order_applybackmoney.setVisibility(View.GONE);
                tv_order_remindsendoutgood.setVisibility(View.GONE);
                tv_order_lookatlogistics.setVisibility(View.GONE);
                tv_order_suresendoutgood.setVisibility(View.GONE);
                tv_order_exchangeofgoods.setVisibility(View.GONE);
                tv_order_nowevaluate.setVisibility(View.GONE);
                tv_order_deleteorder.setVisibility(View.GONE);
                break;
        }

        // The empty-string prefix forces string concatenation, so this works whatever type
        // getOrderNo returns.
        tv_orderno.setText("" + data.getOrderNo());
        tv_order_addtime.setText(TimeUtils.getCurrentTimeMillisecondHHMM(data.getAddTime()));
        // The first price row shows the pay money, and the last row shows getTotalMoney.
        tv_allprice.setText("¥" + data.getPayMoney());
        tv_allfreightprice.setText("¥" + data.getFreightPrice());
        tv_couponMoney.setText("¥" + data.getCouponMoney());
        tv_allprice_real.setText("¥" + data.getTotalMoney());
        // TextUtils.isEmpty is true for both null and "", so a missing remark shows blank rather
        // than "null".
        if (TextUtils.isEmpty(data.getMark())) {
            tv_mark.setText("");
        } else {
            tv_mark.setText("" + data.getMark());
        }

        iv_location_icon.setText("");
        tv_receivername.setText("收货人：" + data.getName());
        tv_receiverphone.setText(data.getPhone());
        tv_address.setText("收货地址：" + data.getSite());
    }

    @Override
    public void onClick(View v) {
        // Only the nine action buttons registered in initView reach this switch.
        switch (v.getId()) {
            // Opens ApplyBackMoneyActivity with no "type" extra, unlike the exchange (type 1) and
            // evaluate (type 3) branches that open the same screen.
            case R.id.tv_order_applybackmoney:
                ActivityUtil.create(this)
                        .put("orderID", "" + orderID)
                        .put("mData", goodsList)
                        .go(ApplyBackMoneyActivity.class)
                        .start();
                break;
            // Request code 1 is the one onActivityResult checks, so a successful cancel there also
            // closes this screen.
            case R.id.tv_order_cancle:
                ActivityUtil.create(this)
                        .put("orderID", "" + orderID)
                        .go(CancleOrderActivity.class)
                        .startForResult(1);
                break;
            case R.id.tv_order_deleteorder:
                deleteOrder("" + orderID);
                break;
            case R.id.tv_order_exchangeofgoods:
                ActivityUtil.create(this)
                        .put("type", 1)
                        .put("orderID", "" + orderID)
                        .put("mData", goodsList)
                        .go(ApplyBackMoneyActivity.class)
                        .start();
                break;
            case R.id.tv_order_lookatlogistics:
                // Only shows a toast with the order number; no screen is opened.
                showToast("查看物流暂时未开发" + orderID);

                break;
            // Passes the number under "orderNo", not "orderID" as in the other
            // ApplyBackMoneyActivity launches.
            case R.id.tv_order_nowevaluate:
                ActivityUtil.create(this)
                        .put("type", 3)
                        .put("orderNo", "" + orderID)
                        .put("mData", goodsList)
                        .go(ApplyBackMoneyActivity.class)
                        .start();
                break;
            // Passes orderID without the "" prefix, so a missing number reaches PayViewActivity as
            // null rather than as "null".
            case R.id.tv_order_pay:
                ActivityUtil.create(mContext)
                        .put("OrderNo", orderID)
                        .put("PayMoney", mOrderInfo.getPayMoney())
                        .go(PayViewActivity.class)
                        .start();
                break;
            case R.id.tv_order_remindsendoutgood:
                remindOrder("" + orderID);
                break;
            case R.id.tv_order_suresendoutgood:
                sureReciveGoodOrder("" + orderID);
                break;
            default:
                break;
        }
    }

    /**
     * Sends action code "2" for the current user through HttpManager.cancelAlert.
     * ResultDataSubscriber is built with this activity and calls onSuccess only for a successful
     * result. Both buttons of the dialog that follows close the screen, but no result is set, so
     * the caller gets the default result.
     */
    private void remindOrder(String orderID) {
        showDialog("提醒中...");
        HttpManager
                .cancelAlert(SPUtils.getString("userid"), "" + orderID, "2", "", "")
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        DialogUtils.createNoAutherDialog(ShopMallOrderDetailActivity.this, new GoToNormalListener() {
                            @Override
                            public void sure() {
                                finish();
                            }

                            @Override
                            public void cancle() {
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * Sends action code "3". On success the screen finishes with RESULT_OK after a toast.
     */
    public void deleteOrder(String orderID) {
        showDialog("删除中...");
        HttpManager
                .cancelAlert(SPUtils.getString("userid"), "" + orderID, "3", "", "")
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        showToast("删除成功~");
                        setResult(RESULT_OK);
                        finish();
                    }
                });

    }

    /**
     * Sends action code "4" to confirm receipt. It ends with RESULT_OK just like deleteOrder.
     */
    public void sureReciveGoodOrder(String orderID) {
        showDialog("确认中...");
        HttpManager
                .cancelAlert(SPUtils.getString("userid"), "" + orderID, "4", "", "")
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        showToast("确认成功~");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the cancel screen (request 1) is relayed upward; other
        // results are ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
