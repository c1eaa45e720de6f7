/*
 * Shows the mall order-confirmation screen. It prices the goods passed in the launching intent on
 * the server, then shows shops, goods, totals and coupons, lets the user change the address and
 * coupon, and submits the order before opening the pay screen. The priced OrderInfo in mOrderInfo
 * is the shared state: the coupon result edits it and submitOrder reads it. Until pricing succeeds
 * it is null, so coupon picking and submission do nothing. The default-address request and the
 * address picker both fill addressInfo, and the picker also sets cityCode and reprices the order.
 */
package cn.jalrator.discount.ui.shopmall.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallOrderShopAndGoodsAdapter;
import cn.jalrator.discount.bean.AddressInfo;
import cn.jalrator.discount.bean.ConponListBean;
import cn.jalrator.discount.bean.OrderInfo;
import cn.jalrator.discount.bean.ShopListBean;
import cn.jalrator.discount.bean.SubmitOrderInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.AddressManagerActivity;
import cn.jalrator.discount.ui.pay.PayViewActivity;
import cn.jalrator.discount.ui.presale.activity.NoUseCouponActivity;
import cn.jalrator.discount.ui.presale.activity.ShowNoticeActivity;
import cn.jalrator.discount.ui.presale.activity.UseCouponActivity;
import cn.jalrator.discount.utils.PriceUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城确定订单页面
 */
public class SureShopMallOrderActivity extends TitleActivity implements View.OnClickListener {

    private LinearLayout ly_choicelocation;
    private TextView tv_receivername, tv_receiverphone, tv_address;
    private TextView iv_location_icon;
    private TextView tv_havechoicecouponnum;
    private LinearLayout ly_choicecoupon;
    private TextView tv_allprice, tv_allprice_real, tv_allfreightprice;
    private TextView tv_couponMoney;
    private TextView tv_payreal, tv_outofpocket;
    private TextView tv_submit_order;
    private CheckBox cb_haveknow_rule;

    /**
     * Starts as a new AddressInfo rather than null, so submitOrder has to rely on the name check
     * to block an order placed before any address is loaded.
     */
    private AddressInfo addressInfo = new AddressInfo();
    /**
     * Latest priced order from getPriceInfo. Each reprice replaces it, and the coupon result edits
     * its couponID and couponMoney in place so submitOrder sends the user's choice.
     */
    private OrderInfo mOrderInfo;
    /**
     * Coupons offered by the server, with the checked flag marking the selection. The list is
     * passed to UseCouponActivity and replaced by the list it returns under the same key.
     */
    private ArrayList<ConponListBean> mConponListBeans = new ArrayList<>();
    /**
     * The same list instance the adapter is built on, so bindDataOnAllView refills it in place
     * instead of reassigning it.
     */
    private List<ShopListBean> mShopListBeans = new ArrayList<>();
    private RecyclerView rv_goodlist;
    private ShopMallOrderShopAndGoodsAdapter mShopMallOrderShopAndGoodsAdapter;

    /**
     * Shows the coupon line text: "无可用" when the server offers no coupons, "-¥" plus the amount
     * when one is selected, and empty when the selection is cleared.
     */
    private TextView tv_freightprice_show;

    @Override
    protected void initView() {
        super.initView();

        setTitle("确认订单");

        ly_choicelocation = (LinearLayout) bind(R.id.ly_choicelocation);
        tv_receivername = (TextView) bind(R.id.tv_receivername);
        tv_receiverphone = (TextView) bind(R.id.tv_receiverphone);
        tv_address = (TextView) bind(R.id.tv_address);
        iv_location_icon = (TextView) bind(R.id.iv_location_icon);

        tv_havechoicecouponnum = (TextView) bind(R.id.tv_havechoicecouponnum);
        tv_allprice = (TextView) bind(R.id.tv_allprice);
        tv_allfreightprice = (TextView) bind(R.id.tv_allfreightprice);

        tv_couponMoney = (TextView) bind(R.id.tv_couponMoney);
        tv_allprice_real = (TextView) bind(R.id.tv_allprice_real);

        ly_choicecoupon = (LinearLayout) bind(R.id.ly_choicecoupon);
        tv_freightprice_show = (TextView) bind(R.id.tv_freightprice_show);
        tv_outofpocket = (TextView) bind(R.id.tv_outofpocket);
        tv_payreal = (TextView) bind(R.id.tv_payreal);
        tv_submit_order = (TextView) bind(R.id.tv_submit_order);
        cb_haveknow_rule = (CheckBox) bind(R.id.cb_haveknow_rule);

        rv_goodlist = (RecyclerView) bind(R.id.rv_goodlist);


        ly_choicelocation.setOnClickListener(this);
        // The price request starts before the adapter is created at the end of initView, which is
        // why bindDataOnAllView checks the adapter for null before notifying it.
        getPriceInfo();

        ly_choicecoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that arrive before pricing has returned are ignored.
                if (mOrderInfo == null) return;
                // With usable coupons, UseCouponActivity opens under request code 5 and its reply
                // is handled in onActivityResult; otherwise NoUseCouponActivity opens and returns
                // nothing.
                if (mOrderInfo.getUsableNum() > 0) {
                    // A positive usable count with an empty list opens nothing.
                    if (mConponListBeans.size() == 0) {
                        return;
                    }
                    ActivityUtil.create(SureShopMallOrderActivity.this)
                            .put("ConponListBeans", mConponListBeans)
                            .go(UseCouponActivity.class).startForResult(5);
                } else {
                    ActivityUtil.create(SureShopMallOrderActivity.this).go(NoUseCouponActivity.class).start();
                }
            }
        });

        // 获取默认收货地址
        HttpManager
                .getAddressList(SPUtils.getString("userid"), "1")
                .subscribe(new ResultDataSubscriber<List<AddressInfo>>(SureShopMallOrderActivity.this) {
                    @Override
                    public void onSuccess(String message, List<AddressInfo> addressInfos) {
                        // The first returned address becomes the default. A null or empty list
                        // leaves addressInfo and the views unchanged. Unlike the picker result,
                        // this path neither sets cityCode nor reprices.
                        if (addressInfos != null && addressInfos.size() != 0) {
                            addressInfo = addressInfos.get(0);
                            bindDataOnAddressView(addressInfo);
                        }
                    }
                });

        tv_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });


        mShopMallOrderShopAndGoodsAdapter = new ShopMallOrderShopAndGoodsAdapter(mShopListBeans, R.layout.item_shopmall_order_shopandgood);
        rv_goodlist.setLayoutManager(new LinearLayoutManager(this));
        rv_goodlist.setAdapter(mShopMallOrderShopAndGoodsAdapter);
    }

    /**
     * Copies the server's shops into the adapter list, fills the price labels from the server's
     * totals, counts items and marks the coupon the server chose.
     */
    private void bindDataOnAllView(OrderInfo data) {
        mShopListBeans.clear();
        mShopListBeans.addAll(data.getShopList());
        if (mShopMallOrderShopAndGoodsAdapter != null)
            mShopMallOrderShopAndGoodsAdapter.notifyDataSetChanged();

        tv_allprice.setText("¥" + data.getTotalPrice());

        if (data.getCouponMoney() > 0) {
            tv_couponMoney.setText("-¥" + data.getCouponMoney());

        } else {
            tv_couponMoney.setText("¥" + data.getCouponMoney());
        }
        // allgoodsNum sums goodsNum over every goods of every shop; for example, shops with 2+1
        // and 3 items give "共6件 实付：". allgoodsPrice is only logged, and the shown totals come from
        // the server fields.
        int allgoodsNum = 0;
        double allgoodsPrice = 0;
        for (int i = 0; i < data.getShopList().size(); i++) {
            for (int j = 0; j < data.getShopList().get(i).getGoodsList().size(); j++) {
                allgoodsNum += data.getShopList().get(i).getGoodsList().get(j).getGoodsNum();
                data.getShopList().get(i).getGoodsList().get(j).getFreightPrice();
                allgoodsPrice += data.getShopList().get(i).getGoodsList().get(j).getGoodsPrice() * data.getShopList().get(i).getGoodsList().get(j).getGoodsNum();
            }
        }

        Log.e("allgoodsPrice--", "" + allgoodsPrice);
        Log.e("getTotalPrice--", "" + data.getTotalPrice());

        tv_allfreightprice.setText("¥" + data.getFreightPrice());

        // The real total is total plus freight minus coupon, and tv_outofpocket shows the same sum
        // through PriceUtils.handlePriceFour. For example, 58.5 + 6 - 5 = 59.5.
        tv_allprice_real.setText("¥" + sub(add(data.getTotalPrice(), data.getFreightPrice()), data.getCouponMoney()));

        tv_outofpocket.setText(PriceUtils.handlePriceFour(data.getTotalPrice() + data.getFreightPrice() - data.getCouponMoney()));
        tv_payreal.setText("共" + allgoodsNum + "件 实付：");

        // With no coupons, mConponListBeans is not cleared and keeps whatever it held before this
        // reprice.
        if (data.getConponList() == null || data.getConponList().size() == 0) {
            tv_freightprice_show.setText("无可用");
        } else {
            mConponListBeans.clear();
            mConponListBeans.addAll(data.getConponList());
            for (int i = 0; i < mConponListBeans.size(); i++) {
                // Only the coupon whose id equals the order's couponID is checked and all others
                // are unchecked. If none match, the badge visibility and the coupon text stay as
                // they were.
                if (data.getCouponID() == mConponListBeans.get(i).getId()) {
                    mConponListBeans.get(i).setChecked(true);
                    tv_havechoicecouponnum.setVisibility(View.VISIBLE);
                    tv_freightprice_show.setText("-¥" + data.getCouponMoney());
                } else {
                    mConponListBeans.get(i).setChecked(false);
                }
            }

        }


    }

    /***
     * 绑定收货地址
     */
    private void bindDataOnAddressView(AddressInfo info) {
        // Clears the icon label's text once an address is shown.
        iv_location_icon.setText("");
        // The address id stored here as a tag is read back in submitOrder as the last argument of
        // the submit request.
        tv_receivername.setTag(info.getId());
        tv_receivername.setText("收货人：" + info.getName());
        tv_receiverphone.setText(info.getPhone());
        tv_address.setText("收货地址：" + info.getAreaName() + info.getSite());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the address picker under request code 4; its reply is handled in
            // onActivityResult.
            case R.id.ly_choicelocation:
                //获取我的收货地址
                ActivityUtil.create(SureShopMallOrderActivity.this).go(AddressManagerActivity.class).startForResult(4);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // cityCode is stored before getPriceInfo so the reprice uses the new city. The new
                // OrderInfo replaces mOrderInfo, so a locally chosen coupon gives way to the
                // coupon the server returns.
                case 4:
                    if (data != null) {
                        addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                        bindDataOnAddressView(addressInfo);

                        cityCode = addressInfo.getCityCode();
                        getPriceInfo();
                    }
                    break;
                // Replaces the coupon list with the returned one, then copies each checked
                // coupon's id and money into mOrderInfo and recomputes the totals. If several are
                // checked, the last one wins.
                case 5:
                    mConponListBeans.clear();
                    mConponListBeans.addAll((ArrayList<ConponListBean>) data.getSerializableExtra("ConponListBeans"));
                    boolean isGone = true;
                    for (int i = 0; i < mConponListBeans.size(); i++) {
                        if (mConponListBeans.get(i).isChecked()) {
                            tv_freightprice_show.setText("-¥" + mConponListBeans.get(i).getMoney());

                            mOrderInfo.setCouponID(mConponListBeans.get(i).getId());
                            mOrderInfo.setCouponMoney(mConponListBeans.get(i).getMoney());


                            if (mOrderInfo.getCouponMoney() > 0) {
                                tv_couponMoney.setText("-¥" + mOrderInfo.getCouponMoney());
                            } else {
                                tv_couponMoney.setText("¥" + mOrderInfo.getCouponMoney());
                            }

                            // The order's freight, as bindDataOnAllView shows it and submitOrder
                            // sends it.
                            double allgoodsPrice = mOrderInfo.getFreightPrice();

                            // Example: total 100, freight 8 and coupon money 15 show 100 + 8 - 15
                            // = 93.
                            tv_allprice_real.setText("¥" + sub(add(mOrderInfo.getTotalPrice(), allgoodsPrice), mOrderInfo.getCouponMoney()));

                            tv_outofpocket.setText(PriceUtils.handlePriceFour(mOrderInfo.getTotalPrice() + allgoodsPrice - mOrderInfo.getCouponMoney()));

                            isGone = false;
                        }
                    }

                    // With no coupon checked, the id and money go back to 0, so submitOrder sends
                    // empty strings for both and the totals become total plus freight.
                    if (isGone) {

                        tv_couponMoney.setText("¥0.0");

                        tv_havechoicecouponnum.setVisibility(View.GONE);
                        tv_freightprice_show.setText("");
                        mOrderInfo.setCouponID(0);
                        mOrderInfo.setCouponMoney(0);

                        double allgoodsPrice = mOrderInfo.getFreightPrice();

                        tv_allprice_real.setText("¥" + add(mOrderInfo.getTotalPrice(), allgoodsPrice));

                        tv_outofpocket.setText(PriceUtils.handlePriceFour(mOrderInfo.getTotalPrice() + allgoodsPrice));

                    } else {
                        tv_havechoicecouponnum.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {

        // An order needs an address with a non-empty name that is not the literal text "null";
        // otherwise a notice screen opens and nothing is sent.
        if (addressInfo == null || TextUtils.isEmpty(addressInfo.getName()) || "null".equals(addressInfo.getName())) {
            ActivityUtil.create(SureShopMallOrderActivity.this).put("message", "请先设置收货地址哦~").go(ShowNoticeActivity.class).start();
            return;
        }

        // Without a priced order there is nothing to submit.
        if (mOrderInfo == null) return;

        String couponId;
        String couponMoney;

        // A zero coupon id or money is sent as an empty string rather than "0".
        if (mOrderInfo.getCouponID() == 0) {
            couponId = "";
        } else {
            couponId = mOrderInfo.getCouponID() + "";
        }

        if (mOrderInfo.getCouponMoney() == 0) {
            couponMoney = "";
        } else {
            couponMoney = mOrderInfo.getCouponMoney() + "";
        }

        double allgoodsPrice = mOrderInfo.getFreightPrice();
        // Builds one JSON object per goods, flattened across shops. shopID and mark come from the
        // shop and the rest from the goods, each as a string; two shops holding 2 and 1 goods give
        // an array of 3 objects.
        JsonArray goodsInfo = new JsonArray();
        for (int i = 0; i < mOrderInfo.getShopList().size(); i++) {
            for (int j = 0; j < mOrderInfo.getShopList().get(i).getGoodsList().size(); j++) {
                JsonObject goodJsonObject = new JsonObject();
                goodJsonObject.addProperty("goodsID", "" + mOrderInfo.getShopList().get(i).getGoodsList().get(j).getId());
                goodJsonObject.addProperty("shopID", "" + mOrderInfo.getShopList().get(i).getShopID());

                goodJsonObject.addProperty("goodsNum", "" + mOrderInfo.getShopList().get(i).getGoodsList().get(j).getGoodsNum());
                goodJsonObject.addProperty("groups", "" + mOrderInfo.getShopList().get(i).getGoodsList().get(j).getGroups());
                goodJsonObject.addProperty("specification", "" + mOrderInfo.getShopList().get(i).getGoodsList().get(j).getSpecification());
                goodJsonObject.addProperty("goodsPrice", "" + mOrderInfo.getShopList().get(i).getGoodsList().get(j).getGoodsPrice());
                goodJsonObject.addProperty("mark", "" + mOrderInfo.getShopList().get(i).getMark());
                goodJsonObject.addProperty("partnerID", "" + mOrderInfo.getShopList().get(i).getGoodsList().get(j).getPartnerID());
                goodJsonObject.addProperty("specGroupID", "" + mOrderInfo.getShopList().get(i).getGoodsList().get(j).getSpecGroupID());

                goodsInfo.add(goodJsonObject);
            }
        }

        Log.e("goodsInfo---", "" + goodsInfo.toString());

        // The dialog is shown before the request, and ResultDataSubscriber is constructed with
        // this activity.
        showDialog("提交订单中...");
        // The freight sent is the order's freight, as shown, and the pay amount is total + freight
        // - coupon. For example, total 100, freight 10, coupon 20 gives 100 + 10 - 20 = 90. The
        // last argument is the address id stored as a tag by bindDataOnAddressView.
        HttpManager.submitOrder(SPUtils.getString("userid"), couponId + "", couponMoney + "", mOrderInfo.getTotalPrice() + "", (mOrderInfo.getTotalPrice() + allgoodsPrice - mOrderInfo.getCouponMoney()) + "", allgoodsPrice + "", "2", addressInfo.getName(), addressInfo.getPhone() + "", addressInfo.getSite(), goodsInfo.toString(), "", "", tv_receivername.getTag().toString())
                .subscribe(new ResultDataSubscriber<SubmitOrderInfo>(SureShopMallOrderActivity.this) {
                    @Override
                    public void onSuccess(String message, SubmitOrderInfo submitOrderInfo) {
                        // 更改状态，在支付界面再跳转
                        MyApplication.isneedrefresh = true;
                        // The order number and pay money passed to the pay screen come from the
                        // server reply, not from the local total. The refresh flag is set first,
                        // and the result and finish close this screen behind the pay screen.
                        ActivityUtil.create(mContext).put("OrderNo", submitOrderInfo.getOrderNo())
                                .put("PayMoney", submitOrderInfo.getPayMoney()).put("no_pay", 1).go(PayViewActivity.class).start();
                        setResult(RESULT_OK);
                        finish();
                    }
                });

    }

    /**
     * Stays empty until an address is picked, so the first pricing request sends an empty city
     * code.
     */
    private String cityCode = "";

    /**
     * Requires the launching intent to carry extras holding goodsInfo and partnerID, because
     * getExtras() is dereferenced directly. Both initView and the address result call it.
     */
    public void getPriceInfo() {

        showDialog();

        HttpManager.getPriceInfo(SPUtils.getString("userid"), getIntent().getExtras().getString("goodsInfo"), cityCode, getIntent().getExtras().getString("partnerID"))
                .subscribe(new ResultDataSubscriber<OrderInfo>(SureShopMallOrderActivity.this) {
                    @Override
                    public void onSuccess(String message, OrderInfo orderInfo) {
                        // The server object is kept as shared state before binding, so later
                        // coupon edits and submitOrder work on the same instance.
                        mOrderInfo = orderInfo;
                        bindDataOnAllView(mOrderInfo);
                    }
                });

    }

    @Override
    protected int setContentId() {
        // Layout inflated by TitleActivity. Every id bound in initView must exist in it.
        return R.layout.activity_sure_shopmall_order;
    }
}
