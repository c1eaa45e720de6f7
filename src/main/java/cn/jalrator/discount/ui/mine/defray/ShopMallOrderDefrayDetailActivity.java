/*
 * Shows the details of one shop-mall order, along with the action buttons that fit its state.
 * initView binds the views and reads orderID and statePay from the launching Intent, which set the
 * amount title and the tail-money row. It then calls getData, which fetches the order and passes
 * the first result to bindDataOnAllView. getData also stores that order in mOrderInfo, and onClick
 * and the request helpers read their ids, order numbers and totals from it. The cancel and pay
 * screens are started with request code 1, and an OK result closes this screen with RESULT_OK.
 * Delete and confirm-receipt close it the same way once their requests succeed.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.MyOrderInfoNew;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.ApplyBackMoneyActivity;
import cn.jalrator.discount.ui.mine.activity.CancleOrderActivity;
import cn.jalrator.discount.ui.mine.logistics.LogisticsActivity;
import cn.jalrator.discount.ui.pay.PayViewActivity;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * <p>
 * 商城订单详情界面
 */

public class ShopMallOrderDefrayDetailActivity extends TitleActivity implements View.OnClickListener {

    private TextView tv_orderstate;
    private TextView tv_shopname;
    private TextView tv_order_cancle;
    private TextView tv_order_pay;
    private TextView tv_order_applybackmoney;
    private TextView tv_order_remindsendoutgood;
    private TextView tv_order_lookatlogistics;
    private TextView tv_order_suresendoutgood;
    private TextView tv_order_exchangeofgoods;
    private TextView tv_order_nowevaluate;
    private TextView tv_order_deleteorder;
    private TextView tvOrderTitle;
    private TextView tv_receivername;
    private TextView tv_receiverphone;
    private TextView tv_address;
    private TextView iv_location_icon;
    private TextView tv_orderID;
    private TextView tv_order_addtime;

    private TextView tv_allprice;
    private TextView tv_allfreightprice;
    private TextView tvTailMoney;

    private TextView tv_couponMoney;
    private TextView tv_allprice_real;
    private TextView tv_mark;

    private LinearLayout llTailMoney;

    private RecyclerView rvGoodlist;

    private LinearLayout llWkzfsj;
    private TextView tvWkzfsj;

    /**
     * Set only in getData's success callback, to the same object bindDataOnAllView receives; the
     * state 2 branch reads getOrderType from this field rather than from its argument.
     */
    private MyOrderInfoNew mOrderInfo = null;//为空判断，也可以通过这个是否为null，判断有没有查询到订单数据。
    private ArrayList<MyOrderInfoNew.ShopListBean.GoodsListBean> goodsList = new ArrayList<>();//订单商品列表

    /**
     * orderID is sent to the order query and to the exchange screen; statePay "2" selects the
     * order-total title without tail money, and any other value selects the deposit title with the
     * tail-money row shown.
     */
    private String orderID, statePay = "";//init from lastview传过来的数据.

    @Override
    protected int setContentId() {
        return R.layout.activity_shop_mall_order_detail;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("订单详情");


        tv_orderstate = (TextView) bind(R.id.tv_orderstate);
        tv_shopname = (TextView) bind(R.id.tv_shopname);
        tv_order_cancle = (TextView) bind(R.id.tv_order_cancle);
        tv_order_pay = (TextView) bind(R.id.tv_order_pay);
        tv_order_applybackmoney = (TextView) bind(R.id.tv_order_applybackmoney);
        tv_order_remindsendoutgood = (TextView) bind(R.id.tv_order_remindsendoutgood);
        tv_order_lookatlogistics = (TextView) bind(R.id.tv_order_lookatlogistics);
        tv_order_suresendoutgood = (TextView) bind(R.id.tv_order_suresendoutgood);
        tv_order_exchangeofgoods = (TextView) bind(R.id.tv_order_exchangeofgoods);
        tv_order_nowevaluate = (TextView) bind(R.id.tv_order_nowevaluate);
        tv_order_deleteorder = (TextView) bind(R.id.tv_order_deleteorder);
        tvOrderTitle = (TextView) bind(R.id.tvOrderTitle);
        tv_receivername = (TextView) bind(R.id.tv_receivername);
        tv_receiverphone = (TextView) bind(R.id.tv_receiverphone);
        tv_address = (TextView) bind(R.id.tv_address);
        iv_location_icon = (TextView) bind(R.id.iv_location_icon);
        tv_orderID = (TextView) bind(R.id.tv_orderno);
        tv_order_addtime = (TextView) bind(R.id.tv_order_addtime);
        llTailMoney = (LinearLayout) bind(R.id.llTailMoney);
        tvTailMoney = (TextView) bind(R.id.tvTailMoney);
        tv_allprice = (TextView) bind(R.id.tv_allprice);
        tv_allfreightprice = (TextView) bind(R.id.tv_allfreightprice);
        tv_couponMoney = (TextView) bind(R.id.tv_couponMoney);
        tv_allprice_real = (TextView) bind(R.id.tv_allprice_real);
        tv_mark = (TextView) bind(R.id.tv_mark);
        rvGoodlist = (RecyclerView) bind(R.id.rvGoodlist);

        llWkzfsj = (LinearLayout) bind(R.id.llWkzfsj);
        tvWkzfsj = (TextView) bind(R.id.tvWkzfsj);


        tv_order_cancle.setOnClickListener(this);
        tv_order_pay.setOnClickListener(this);
        tv_order_applybackmoney.setOnClickListener(this);
        tv_order_remindsendoutgood.setOnClickListener(this);
        tv_order_lookatlogistics.setOnClickListener(this);
        tv_order_suresendoutgood.setOnClickListener(this);
        tv_order_exchangeofgoods.setOnClickListener(this);
        tv_order_nowevaluate.setOnClickListener(this);
        tv_order_deleteorder.setOnClickListener(this);


        // These values set the title and tail row before any data arrives; bindDataOnAllView may
        // overwrite both again depending on the order's state.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderID = bundle.getString("orderID");
            statePay = bundle.getString("statePay");


            // For example, a statePay of "2" shows 订单总额 and hides llTailMoney, while "1" shows
            // 待付定金 and the tail-money row.
            if (statePay.equalsIgnoreCase("2")) {
                tvOrderTitle.setText("订单总额");
                llTailMoney.setVisibility(View.GONE);
            } else {
                tvOrderTitle.setText("待付定金");
                llTailMoney.setVisibility(View.VISIBLE);
            }

        }
        //第一次进入Activity的时候的数据初始化。
        getData();

    }

    /**
     * 根据订单的ID，初始化订单数据。
     */
    private void getData() {
        showDialog("加载中...");
        // Queries with the stored user id, the order ID from the Intent and an empty third
        // argument; the order list arrives in onSuccess.
        HttpManager.getMyOrderInfoN(SPUtils.getString("userid"), orderID, "").subscribe(new ResultDataSubscriber<List<MyOrderInfoNew>>(this) {
            @Override
            public void onSuccess(String message, List<MyOrderInfoNew> orders) {
                // A null or empty list leaves mOrderInfo null and every detail view unfilled.
                if (orders == null || orders.isEmpty()) {
                    return;
                }
                // Only the first order of the list is kept and shown.
                mOrderInfo = orders.get(0);
                bindDataOnAllView(orders.get(0));
            }
        });
    }

    /**
     * Sets the state label and which action buttons appear, using mData.getState(), then fills the
     * goods list, order number, time, amounts, note, receiver and tail money. Every state branch,
     * including default, sets the visibility of all nine action buttons, so a repeated bind leaves
     * no button from an earlier state.
     */
    private void bindDataOnAllView(MyOrderInfoNew mData) {
        //订单状态: 1-待支付；2-待发货；3-待收货；4-待评价；5-已完成；6-已取消；7-待开售/待支付尾款
        switch (mData.getState()) {
            case 1://待支付
                tv_orderstate.setText("待支付");
                this.tv_order_cancle.setVisibility(View.VISIBLE);
                this.tv_order_pay.setVisibility(View.VISIBLE);
                this.tv_order_applybackmoney.setVisibility(View.GONE);
                this.tv_order_remindsendoutgood.setVisibility(View.GONE);
                this.tv_order_lookatlogistics.setVisibility(View.GONE);
                this.tv_order_suresendoutgood.setVisibility(View.GONE);
                this.tv_order_exchangeofgoods.setVisibility(View.GONE);
                this.tv_order_nowevaluate.setVisibility(View.GONE);
                this.tv_order_deleteorder.setVisibility(View.GONE);
                break;
            case 2://待发货
                tv_orderstate.setText("待发货");
                this.tv_order_cancle.setVisibility(View.GONE);
                this.tv_order_pay.setVisibility(View.GONE);
                // Order type 1 also switches the title to the order total and shows the tail-money
                // row.
                if (mOrderInfo.getOrderType() == 1) {
                    this.tv_order_applybackmoney.setVisibility(View.GONE);

                    tvOrderTitle.setText("订单总额");
                    llTailMoney.setVisibility(View.VISIBLE);
                } else if (mOrderInfo.getOrderType() == 2) {
                    this.tv_order_applybackmoney.setVisibility(View.VISIBLE);
                }
                this.tv_order_applybackmoney.setVisibility(View.VISIBLE);
                this.tv_order_remindsendoutgood.setVisibility(View.VISIBLE);
                this.tv_order_lookatlogistics.setVisibility(View.GONE);
                this.tv_order_suresendoutgood.setVisibility(View.GONE);
                this.tv_order_exchangeofgoods.setVisibility(View.GONE);
                this.tv_order_nowevaluate.setVisibility(View.GONE);
                this.tv_order_deleteorder.setVisibility(View.GONE);
                break;
            case 3://待收货
                tv_orderstate.setText("待收货");
                this.tv_order_cancle.setVisibility(View.GONE);
                this.tv_order_pay.setVisibility(View.GONE);

                // Once the order awaits receipt, the title becomes the order total and the
                // tail-money row is shown, whatever statePay set.
                tvOrderTitle.setText("订单总额");
                llTailMoney.setVisibility(View.VISIBLE);

                this.tv_order_applybackmoney.setVisibility(View.GONE);
                this.tv_order_remindsendoutgood.setVisibility(View.GONE);
                this.tv_order_lookatlogistics.setVisibility(View.VISIBLE);
                this.tv_order_suresendoutgood.setVisibility(View.VISIBLE);
                this.tv_order_exchangeofgoods.setVisibility(View.GONE);
                this.tv_order_nowevaluate.setVisibility(View.GONE);
                this.tv_order_deleteorder.setVisibility(View.GONE);
                break;
            case 4://待评价
                tv_orderstate.setText("待评价");
                this.tv_order_cancle.setVisibility(View.GONE);
                this.tv_order_pay.setVisibility(View.GONE);
                this.tv_order_applybackmoney.setVisibility(View.GONE);
                this.tv_order_remindsendoutgood.setVisibility(View.GONE);
                this.tv_order_lookatlogistics.setVisibility(View.GONE);
                this.tv_order_suresendoutgood.setVisibility(View.GONE);
                this.tv_order_exchangeofgoods.setVisibility(View.GONE);
                this.tv_order_nowevaluate.setVisibility(View.VISIBLE);
                this.tv_order_deleteorder.setVisibility(View.VISIBLE);
                break;
            case 5://已评价（已完成）
                tvOrderTitle.setText("订单总额");
                tv_orderstate.setText("已完成");
                this.tv_order_cancle.setVisibility(View.GONE);
                this.tv_order_pay.setVisibility(View.GONE);
                this.tv_order_applybackmoney.setVisibility(View.GONE);
                this.tv_order_remindsendoutgood.setVisibility(View.GONE);
                this.tv_order_lookatlogistics.setVisibility(View.GONE);
                this.tv_order_suresendoutgood.setVisibility(View.GONE);
                this.tv_order_exchangeofgoods.setVisibility(View.GONE);
                this.tv_order_nowevaluate.setVisibility(View.GONE);
                this.tv_order_deleteorder.setVisibility(View.VISIBLE);
                break;
            case 6://已取消
                tv_orderstate.setText("已取消");

                tvOrderTitle.setText("订单总额");


                this.tv_order_cancle.setVisibility(View.GONE);
                this.tv_order_pay.setVisibility(View.GONE);
                this.tv_order_applybackmoney.setVisibility(View.GONE);
                this.tv_order_remindsendoutgood.setVisibility(View.GONE);
                this.tv_order_lookatlogistics.setVisibility(View.GONE);
                this.tv_order_suresendoutgood.setVisibility(View.GONE);
                this.tv_order_exchangeofgoods.setVisibility(View.GONE);
                this.tv_order_nowevaluate.setVisibility(View.GONE);
                this.tv_order_deleteorder.setVisibility(View.VISIBLE);
                break;
            // Compares the server time getSys with the first goods item's final-payment window,
            // bounds included. With a start of 1000, an end of 2000 and sys 1500, it shows the pay
            // button and the tail-payment labels; with sys 900 or 2500, it shows the pending-sale
            // labels and hides pay. Only the first shop's first goods item is consulted.
            case 7:
                //是尾款的支付状态。

                if (mData.getShopList().get(0).getGoodsList().get(0).getFinalStartTime() <= mData.getSys() && mData.getSys() <= mData.getShopList().get(0).getGoodsList().get(0).getFinalEndTime()) {

                    //设置对应的label和state值。
                    tv_orderstate.setText("待支付尾款");
                    this.tv_order_pay.setVisibility(View.VISIBLE);
                    tvOrderTitle.setText("待支付尾款");

                } else {
                    tvOrderTitle.setText("待开售");
                    tv_orderstate.setText("待开售");
                    this.tv_order_pay.setVisibility(View.GONE);

                }
                //设置待开售时间字段。
                llWkzfsj.setVisibility(View.VISIBLE);
                // Shows the payment window as two timeStamp2Date strings joined by 至, taken from
                // the same first goods item.
                tvWkzfsj.setText(timeStamp2Date(mData.getShopList().get(0).getGoodsList().get(0).getFinalStartTime()) + "至" + timeStamp2Date(mData.getShopList().get(0).getGoodsList().get(0).getFinalEndTime()));

                this.tv_order_cancle.setVisibility(View.GONE);
                this.tv_order_applybackmoney.setVisibility(View.GONE);
                this.tv_order_remindsendoutgood.setVisibility(View.GONE);
                this.tv_order_lookatlogistics.setVisibility(View.GONE);
                this.tv_order_suresendoutgood.setVisibility(View.GONE);
                this.tv_order_exchangeofgoods.setVisibility(View.GONE);
                this.tv_order_nowevaluate.setVisibility(View.GONE);
                this.tv_order_deleteorder.setVisibility(View.GONE);
                break;
            default:
                tv_orderstate.setText("未知状态");
                this.tv_order_cancle.setVisibility(View.GONE);
                this.tv_order_pay.setVisibility(View.GONE);
                this.tv_order_applybackmoney.setVisibility(View.GONE);
                this.tv_order_remindsendoutgood.setVisibility(View.GONE);
                this.tv_order_lookatlogistics.setVisibility(View.GONE);
                this.tv_order_suresendoutgood.setVisibility(View.GONE);
                this.tv_order_exchangeofgoods.setVisibility(View.GONE);
                this.tv_order_nowevaluate.setVisibility(View.GONE);
                this.tv_order_deleteorder.setVisibility(View.GONE);
                break;
        }

        //设置商品列表
        rvGoodlist.setLayoutManager(new LinearLayoutManager(this));
        // The goods list gets a fresh layout manager and adapter on each bind, built from the
        // whole shop list.
        rvGoodlist.setAdapter(new ShopAllOrderGoodInfoDetaislAdapter(mData.getShopList(),
                R.layout.item_all_shopmall_order_goodlist));
        //设置订单编号、时间和金额

        tv_orderID.setText("" + mData.getOrderNo());
        tv_order_addtime.setText(TimeUtils.getCurrentTimeMillisecondHHMM(mData.getAddTime()));
        // Each amount is shown as ¥ followed by the getter's value as text, with no further
        // formatting.
        tv_allprice.setText("¥" + mData.getGoodsMoney());
        tv_allfreightprice.setText("¥" + mData.getFreightPrice());
        tv_couponMoney.setText("¥" + mData.getCouponMoney());
        tv_allprice_real.setText("¥" + mData.getTotal());
        // A null or empty note from the first shop is shown as an empty string.
        tv_mark.setText(TextUtils.isEmpty(mData.getShopList().get(0).getUserNote()) ? "" : mData.getShopList().get(0).getUserNote());

        iv_location_icon.setText("");
        tv_receivername.setText("收货人：" + mData.getName());
        tv_receiverphone.setText(mData.getPhone());
        tv_address.setText("收货地址：" + mData.getSite());


        // Tail money is always taken from the first shop's first goods item, in every state, even
        // when its row is hidden.
        tvTailMoney.setText(mData.getShopList().get(0).getGoodsList().get(0).getEndPrice());
    }

    @Override
    public void onClick(View v) {
        // Every action reads mOrderInfo; the shop-level actions use the id or order number of the
        // first shop in its list.
        switch (v.getId()) {
            case R.id.tv_order_cancle://取消订单
                // Request code 1 lets onActivityResult close this screen once the cancel screen
                // returns RESULT_OK.
                ActivityUtil.create(this)
                        .put("orderID", "" + mOrderInfo.getId())
                        .go(CancleOrderActivity.class).startForResult(1);
                break;
            case R.id.tv_order_pay://支付.
                // Passes the order number and total to the pay screen; a successful payment
                // returns through request code 1, like cancel.
                ActivityUtil.create(mContext)
                        .put("OrderNo", mOrderInfo.getOrderNo())
                        .put("PayMoney", mOrderInfo.getTotal())
                        .go(PayViewActivity.class).startForResult(1);
                break;
            case R.id.tv_order_applybackmoney://申请退款（待发货）
                // Refundability is checked first; the refund screen opens only from onSuccess,
                // with request code 123, which onActivityResult does not act on.
                TreeMap<String, String> defaultParams = new TreeMap<>();
                defaultParams.put("userID", SPUtils.getString("userid"));
                defaultParams.put("shopOrderID", mOrderInfo.getShopList().get(0).getId());
                HttpManager.isPendingDeliveryRefundable(defaultParams).subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String s, CommResultData commResultData) {
                        ActivityUtil.create(ShopMallOrderDefrayDetailActivity.this)
                                .put("class", "MyShopMallOrderDefrayFragment")
                                .put("refundType", "1")
                                .put("info", mOrderInfo)
                                .go(ApplyRefundMoneyActivity.class).startForResult(123);

                    }
                });

                break;
            case R.id.tv_order_remindsendoutgood://提醒发货
                remindOrder("" + mOrderInfo.getShopList().get(0).getId());
                break;
            case R.id.tv_order_lookatlogistics://查看物流.
                ActivityUtil.create(this).put("orderNo", mOrderInfo.getShopList().get(0).getOrderNo()).go(LogisticsActivity.class).start();
                break;
            case R.id.tv_order_suresendoutgood://确认收货
                sureReciveGoodOrder("" + mOrderInfo.getShopList().get(0).getId());
                break;
            case R.id.tv_order_exchangeofgoods://换货
                // Uses the orderID received in the Intent rather than the loaded order's id.
                ActivityUtil.create(this)
                        .put("type", 1)
                        .put("orderID", "" + orderID)
                        .put("mData", goodsList)
                        .go(ApplyBackMoneyActivity.class).start();
                break;
            case R.id.tv_order_nowevaluate://立即评价
                ActivityUtil.create(this)
                        .put("shopOrderID", mOrderInfo.getShopList().get(0).getId())
                        .go(SunSheetActivity.class).start();

                break;
            case R.id.tv_order_deleteorder://删除订单
                deleteOrder("" + mOrderInfo.getShopList().get(0).getId());
                break;
            default:
                break;
        }
    }

    /**
     * 提醒发货
     *
     * @param shopOrderId
     */
    private void remindOrder(String shopOrderId) {
        // Sends the user id, the shop order id and type 2 to cancelAlertN; on success a dialog
        // from DialogUtils is shown, and its sure and cancel callbacks do nothing.
        showDialog("提醒中...");
        TreeMap<String, String> defaultParams = new TreeMap<>();
        defaultParams.put("userID", SPUtils.getString("userid"));
        defaultParams.put("shopOrderID", shopOrderId);
        defaultParams.put("type", "2");
        HttpManager.cancelAlertN(defaultParams).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String s, JsonObject o) {
                DialogUtils.createNoAutherDialog(ShopMallOrderDefrayDetailActivity.this, new GoToNormalListener() {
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

    /**
     * Calls cancelAlert with type 3 and two empty trailing arguments; on success it shows a toast,
     * returns RESULT_OK to the caller and closes the screen.
     */
    public void deleteOrder(String shopOrderId) {
        showDialog("删除中...");
        HttpManager.cancelAlert(SPUtils.getString("userid"), "" + shopOrderId, "3", "", "").subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String message, CommResultData data) {
                ShopMallOrderDefrayDetailActivity.this.showToast("删除成功~");
                ShopMallOrderDefrayDetailActivity.this.setResult(RESULT_OK);
                ShopMallOrderDefrayDetailActivity.this.finish();
            }
        });
    }


    /**
     * Confirms receipt through cancelAlertN with type 4, the same call remindOrder makes with type
     * 2; on success it closes with RESULT_OK, as deleteOrder does.
     */
    public void sureReciveGoodOrder(String shopOrderId) {
        showDialog("确认中...");
        TreeMap<String, String> defaultParams = new TreeMap<>();
        defaultParams.put("userID", SPUtils.getString("userid"));
        defaultParams.put("shopOrderID", shopOrderId);
        defaultParams.put("type", "4");
        HttpManager.cancelAlertN(defaultParams).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String s, JsonObject o) {
                ShopMallOrderDefrayDetailActivity.this.showToast("确认成功~");
                ShopMallOrderDefrayDetailActivity.this.setResult(RESULT_OK);
                ShopMallOrderDefrayDetailActivity.this.finish();
            }
        });
    }

    //取消订单或支付成功后，关闭当前页面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (cancel or pay) combined with RESULT_OK closes the screen; the
        // refund screen's code 123 and any other result leave it open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone; for
     * example, 0 under a UTC time zone gives 1970-01-01 00:00:00. A new SimpleDateFormat is
     * created on each call.
     */
    public static String timeStamp2Date(long timestamp) {
        String format = null;
        format = "yyyy-MM-dd HH:mm:ss";
        //格式为yyyy-MM-dd HH:mm:ss
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp));
    }
}
