/*
 * Shows a pre-sale order confirmation screen and submits the order. On start it reads the order
 * goods string, a unit price and optional rule text from the intent, loads the user's first
 * address, and requests price info whose result fills the goods and amount views and is kept in
 * mOrderInfo. Picking another address comes back through request code 4, which rebinds the
 * address, stores its city code and requests price info again. Submitting needs an address name,
 * the ticked rule checkbox and loaded price info; a successful submit opens the payment screen and
 * closes this one.
 */
package cn.jalrator.discount.ui.presale.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.AddressInfo;
import cn.jalrator.discount.bean.OrderInfo;
import cn.jalrator.discount.bean.SubmitOrderInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.activity.AddressManagerActivity;
import cn.jalrator.discount.ui.pay.PayViewActivity;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.math.BigDecimal;
import java.util.List;

public class SurePreOrderBelowlinPayctivity extends TitleActivity implements View.OnClickListener {


    private LinearLayout ly_choicelocation;
    private TextView tv_receivername;
    private TextView tv_receiverphone;
    private TextView tv_address;
    private TextView iv_location_icon;
    private TextView tv_shopname;
    private SimpleDraweeView sdv_goodimage;
    private TextView tv_preprice;
    private TextView tv_spcenotice;
    private TextView tv_goodname;
    private TextView tv_goodnum;
    private TextView tv_freightPrice;
    private TextView tv_twoallpreprice;
    private TextView tv_fristallpreprice;
    private TextView tv_itemgoodprice;
    private TextView tv_outofpocket;
    private TextView tv_payreal;
    private TextView tv_submit_order;
    private TextView tv_allfreightprice;

    private CheckBox cb_haveknow_rule;
    private EditText ed_shopmark;
    private TextView tvRule;

    /**
     * Starts as an empty object rather than null, so until an address loads its name is empty and
     * submitOrder sends the user to the notice screen instead of submitting.
     */
    private AddressInfo addressInfo = new AddressInfo();
    /**
     * Starts empty; getPriceInfo replaces it with the server result, and submitOrder refuses to
     * send while it has no shop list.
     */
    private OrderInfo mOrderInfo = new OrderInfo();
    /**
     * Read from the intent extra "price"; bindDataOnAllView subtracts the first goods' price from
     * it per unit to get the second displayed amount.
     */
    private double price;

    /**
     * Sent as the goods field of the submitted order, while getPriceInfo sends the separate
     * "goodsInfo" extra instead.
     */
    private String ordergoodsInfo;
    /**
     * Stays null until an address is picked on the address manager screen; the address loaded at
     * start does not set it.
     */
    private String cityCode;

    @Override
    protected int setContentId() {
        return R.layout.activity_sure_pre_order_belowlin_payctivity;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("确认订单");
        ly_choicelocation = (LinearLayout) bind(R.id.ly_choicelocation);
        tv_receivername = (TextView) bind(R.id.tv_receivername);
        tv_receiverphone = (TextView) bind(R.id.tv_receiverphone);
        tv_address = (TextView) bind(R.id.tv_address);
        iv_location_icon = (TextView) bind(R.id.iv_location_icon);
        tv_shopname = (TextView) bind(R.id.tv_shopname);
        sdv_goodimage = (SimpleDraweeView) bind(R.id.sdv_goodimage);
        tv_preprice = (TextView) bind(R.id.tv_preprice);
        tv_spcenotice = (TextView) bind(R.id.tv_spcenotice);
        tv_goodname = (TextView) bind(R.id.tv_goodname);
        tv_goodnum = (TextView) bind(R.id.tv_goodnum);
        tv_freightPrice = (TextView) bind(R.id.tv_freightPrice);
        tv_twoallpreprice = (TextView) bind(R.id.tv_twoallpreprice);
        tv_fristallpreprice = (TextView) bind(R.id.tv_fristallpreprice);
        tv_itemgoodprice = (TextView) bind(R.id.tv_itemgoodprice);
        tv_outofpocket = (TextView) bind(R.id.tv_outofpocket);
        tv_payreal = (TextView) bind(R.id.tv_payreal);
        tv_submit_order = (TextView) bind(R.id.tv_submit_order);
        cb_haveknow_rule = (CheckBox) bind(R.id.cb_haveknow_rule);
        ed_shopmark = (EditText) bind(R.id.ed_shopmark);
        tv_allfreightprice = (TextView) bind(R.id.tv_allfreightprice);
        tvRule = (TextView) findViewById(R.id.tvRule);
        ly_choicelocation.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ordergoodsInfo = extras.getString("ordergoodsInfo");
            price = extras.getDouble("price");
            if (extras.getString("rule") != null) {
                tvRule.setText(extras.getString("rule"));
            }
        }
        // Only the first address of the returned list is shown; a null or empty list leaves
        // addressInfo as the empty object.
        HttpManager.getAddressList(SPUtils.getString("userid"), "1")
                .subscribe(new ResultDataSubscriber<List<AddressInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, List<AddressInfo> data) {
                        if (null != data && data.size() != 0) {
                            addressInfo = data.get(0);
                            bindDataOnAddressView(addressInfo);
                        }
                    }
                });
        tv_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        // Runs while cityCode is still null, so the first price request carries no city code.
        getPriceInfo();
    }

    /**
     * Fills the goods and amount views from the first goods of the first shop only. Amounts are
     * built as BigDecimal from Double.toString, which keeps the decimal text rather than the
     * binary fraction, then rounded to two places half down, so 0.125 becomes 0.12.
     */
    private void bindDataOnAllView(OrderInfo data) {
        tv_shopname.setText("" + data.getShopList().get(0).getShopName());
        sdv_goodimage.setImageURI(Uri.parse(data.getShopList().get(0).getGoodsList().get(0).getImgUrl()));
        tv_preprice.setText(PriceUtils.handlePriceFour(data.getShopList().get(0).getGoodsList().get(0).getGoodsPrice()));
        String[] split = data.getShopList().get(0).getGoodsList().get(0).getSpecification().split(",");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < split.length; i++) {
            buffer.append("\"" + split[i] + "\";");
        }
        // This drops the trailing ';'. split returns no element when the text holds only ','
        // separators, so the buffer may be empty here. Example: "red,XL" becomes "red";"XL" with
        // each value quoted.
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        tv_spcenotice.setText("" + buffer.toString());
        tv_goodname.setText("" + data.getShopList().get(0).getGoodsList().get(0).getGoodsName());
        tv_goodnum.setText("" + data.getShopList().get(0).getGoodsList().get(0).getGoodsNum());
        tv_freightPrice.setText("共" + data.getShopList().get(0).getGoodsList().get(0).getGoodsNum() + "件商品，定金：");

        // Deposit total is goods price times count, for example 12.5 times 3 gives 37.5, shown as
        // "¥37.5" because the double prints without padding to two places.
        double v = new BigDecimal(Double.toString(data.getShopList().get(0).getGoodsList().get(0).getGoodsPrice())).multiply(new BigDecimal(Double.toString(data.getShopList().get(0).getGoodsList().get(0).getGoodsNum()))).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();

        tv_fristallpreprice.setText("¥" + v);
        // Remaining amount is the intent price minus the goods price, times the count: price 100,
        // goods price 20, count 2 gives 160.0.
        double two = new BigDecimal(Double.toString(price - data.getShopList().get(0).getGoodsList().get(0).getGoodsPrice())).multiply(new BigDecimal(Double.toString(data.getShopList().get(0).getGoodsList().get(0).getGoodsNum()))).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        tv_twoallpreprice.setText("¥" + two);
        tv_itemgoodprice.setText(PriceUtils.handlePriceFour(data.getShopList().get(0).getGoodsList().get(0).getGoodsPrice() * data.getShopList().get(0).getGoodsList().get(0).getGoodsNum()));
        tv_allfreightprice.setText("¥" + data.getFreightPrice());
        tv_outofpocket.setText(PriceUtils.handlePriceFour(data.getShopList().get(0).getGoodsList().get(0).getGoodsPrice() * data.getShopList().get(0).getGoodsList().get(0).getGoodsNum()));
        tv_payreal.setText("共" + data.getShopList().get(0).getGoodsList().get(0).getGoodsNum() + "件 实付：");
    }

    private void bindDataOnAddressView(AddressInfo addressInfo) {
        iv_location_icon.setText("");
        // The address id is kept as the tag of the name view and read back in submitOrder as the
        // last request argument.
        tv_receivername.setTag(addressInfo.getId());
        tv_receivername.setText("收货人：" + addressInfo.getName());
        tv_receiverphone.setText(addressInfo.getPhone());
        tv_address.setText("收货地址：" + addressInfo.getAreaName() + addressInfo.getSite());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_choicelocation:
                // Request code 4 has to match the case handled in onActivityResult.
                ActivityUtil.create(this)
                        .go(AddressManagerActivity.class)
                        .startForResult(4);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current address and price info unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:
                if (data != null) {
                    addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                    bindDataOnAddressView(addressInfo);
                    // The new city code is stored before getPriceInfo, which sends it with the
                    // price request.
                    cityCode = addressInfo.getCityCode();
                    getPriceInfo();
                }
                break;
        }
    }


    private void submitOrder() {

        // A name equal to the text "null" is treated as missing as well as an empty one.
        if (addressInfo == null || TextUtils.isEmpty(addressInfo.getName()) || "null".equals(addressInfo.getName())) {
            ActivityUtil.create(SurePreOrderBelowlinPayctivity.this)
                    .put("message", "请先设置收货地址哦~")
                    .go(ShowNoticeActivity.class)
                    .start();
            return;
        }

        if (!cb_haveknow_rule.isChecked()) {
            showToast("请先阅读预售规则");
            return;
        }
        String shopmark = ed_shopmark.getText().toString().trim();
        String tradeNO = "";
        String businessNO = "";
        // Pay type is fixed at 1, and the trade and business numbers are sent empty.
        String payType = 1 + "";
        String goodsInfo = "" + ordergoodsInfo;
        // Blocks a submit before getPriceInfo has returned, since the deposit and totals below
        // read the first shop and its first goods.
        if (mOrderInfo == null || mOrderInfo.getShopList() == null || mOrderInfo.getShopList().isEmpty()) {
            showToast("订单信息加载中，请稍后再试");
            return;
        }
        // Same deposit as bindDataOnAllView shows, sent alongside the server's total price and the
        // first goods' freight price.
        double v = new BigDecimal(Double.toString(mOrderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsPrice())).multiply(new BigDecimal(Double.toString(mOrderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsNum()))).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        HttpManager.submitOrder(SPUtils.getString("userid"),
                tradeNO + "",
                businessNO + "",
                mOrderInfo.getTotalPrice() + "",
                v + "",
                mOrderInfo.getShopList().get(0).getGoodsList().get(0).getFreightPrice() + "",
                payType,
                addressInfo.getName(), addressInfo.getPhone() + "", addressInfo.getSite(), goodsInfo, shopmark, "", tv_receivername.getTag().toString())
                .subscribe(new ResultDataSubscriber<SubmitOrderInfo>(SurePreOrderBelowlinPayctivity.this) {
                    @Override
                    public void onSuccess(String msg, SubmitOrderInfo data) {

                        ActivityUtil.create(mContext)
                                .put("OrderNo", data.getOrderNo())
                                .put("PayMoney", data.getPayMoney())
                                .put("no_pay", 1)
                                .go(PayViewActivity.class)
                                .start();
                        // The caller gets RESULT_OK once the order exists and the payment screen
                        // has been started, then this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }


    /**
     * Requests price info for the "goodsInfo" and "partnerID" extras and the current cityCode; the
     * result replaces mOrderInfo and refreshes the goods and amount views through
     * bindDataOnAllView.
     */
    public void getPriceInfo() {
        showDialog("预订中...");
        HttpManager.getPriceInfo(SPUtils.getString("userid"), getIntent().getExtras().getString("goodsInfo")
                , cityCode, getIntent().getExtras().getString("partnerID")).subscribe(new ResultDataSubscriber<OrderInfo>(this) {
            @Override
            public void onSuccess(String msg, OrderInfo data) {
                mOrderInfo = data;
                bindDataOnAllView(data);
            }
        });
    }


}
