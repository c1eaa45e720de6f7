/*
 * Presale order confirmation screen. On creation it reads the order goods string, the rule text
 * and the partner ID from the launching intent, then requests a price quote and the user's address
 * list, and fills the order summary from them. The quote is kept in mOrderInfo; coupon choices
 * later change it in place, and submitOrder builds the order request from it. An address pick
 * (request 4) re-requests the quote using that address's city code, while a coupon pick (request
 * 5) only recomputes the displayed totals. Submitting needs an address with a name, the rule
 * checkbox ticked and a loaded quote; on success it opens payment and finishes with RESULT_OK.
 */
package cn.jalrator.discount.ui.presale.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.AddressInfo;
import cn.jalrator.discount.bean.ConponListBean;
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

import java.util.ArrayList;
import java.util.List;

public class SurePreOrderActivity extends TitleActivity implements View.OnClickListener {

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
    private TextView tv_itemgoodprice;
    private TextView tv_havechoicecouponnum;
    private TextView tv_allprice;
    private TextView tv_allfreightprice;
    private TextView tv_couponMoney;
    private TextView tv_allprice_real;
    private LinearLayout ly_choicecoupon;
    private TextView tv_freightprice_show;
    private TextView tv_outofpocket;
    private TextView tv_payreal;
    private TextView tv_submit_order;
    /**
     * Starts as an empty AddressInfo, so submitOrder's name check rejects the order until an
     * address arrives from the list request or from the address picker.
     */
    private AddressInfo addressInfo = new AddressInfo();

    private TextView tvYsGz;
    private CheckBox cb_haveknow_rule;
    private EditText ed_shopmark;
    /**
     * Sent unchanged as the goods detail in submitOrder. It comes from the "ordergoodsInfo" extra,
     * which is separate from the "goodsInfo" extra used for the price quote.
     */
    private String ordergoodsInfo;
    /**
     * Null until an address is picked through request 4; getPriceInfo passes whatever value it
     * holds at the time.
     */
    private String cityCode;
    /**
     * Replaced by each quote response; coupon results then overwrite its coupon ID and coupon
     * money.
     */
    private OrderInfo mOrderInfo = new OrderInfo();

    // 存储可用优惠券的记录表
    private ArrayList<ConponListBean> mConponListBeans = new ArrayList<>();
    /**
     * Stays empty when the intent has no "partnerID" extra; getPriceInfo reads the extra directly
     * rather than this field.
     */
    String partnerID = "";


    @Override
    protected int setContentId() {
        return R.layout.activity_sure_pre_order;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("确认订单");
        ly_choicelocation = bind(R.id.ly_choicelocation);
        tv_receivername = bind(R.id.tv_receivername);
        tv_receiverphone = bind(R.id.tv_receiverphone);
        tv_address = bind(R.id.tv_address);
        iv_location_icon = bind(R.id.iv_location_icon);
        tv_shopname = bind(R.id.tv_shopname);
        sdv_goodimage = bind(R.id.sdv_goodimage);
        tv_preprice = bind(R.id.tv_preprice);
        tv_spcenotice = bind(R.id.tv_spcenotice);
        tv_goodname = bind(R.id.tv_goodname);
        tv_goodnum = bind(R.id.tv_goodnum);
        tv_freightPrice = bind(R.id.tv_freightPrice);
        tv_itemgoodprice = bind(R.id.tv_itemgoodprice);
        tv_havechoicecouponnum = bind(R.id.tv_havechoicecouponnum);
        tv_allprice = bind(R.id.tv_allprice);
        tv_allfreightprice = bind(R.id.tv_allfreightprice);
        tv_couponMoney = bind(R.id.tv_couponMoney);
        tv_allprice_real = bind(R.id.tv_allprice_real);
        ly_choicecoupon = bind(R.id.ly_choicecoupon);
        tv_freightprice_show = bind(R.id.tv_freightprice_show);
        tv_outofpocket = bind(R.id.tv_outofpocket);
        tv_payreal = bind(R.id.tv_payreal);
        tv_submit_order = bind(R.id.tv_submit_order);
        cb_haveknow_rule = bind(R.id.cb_haveknow_rule);
        ed_shopmark = bind(R.id.ed_shopmark);
        tvYsGz = findViewById(R.id.tvYsGz);

        ly_choicelocation.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ordergoodsInfo = bundle.getString("ordergoodsInfo");
            if (bundle.getString("rule") != null)
                tvYsGz.setText(bundle.getString("rule"));
            if (bundle.getString("partnerID") != null)
                partnerID = bundle.getString("partnerID");
        }
        // Starts the quote request; the views are filled only once its asynchronous response
        // arrives.
        getPriceInfo();

        ly_choicecoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With usable coupons, opens the picker with the current list for request 5, but
                // ignores the click while the list is still empty. Otherwise it opens the
                // no-coupon screen without waiting for a result.
                if (mOrderInfo.getUsableNum() > 0) {
                    if (mConponListBeans.size() == 0) {
                        return;
                    } else {
                        ActivityUtil.create(SurePreOrderActivity.this)
                                .put("ConponListBeans", mConponListBeans)
                                .go(UseCouponActivity.class)
                                .startForResult(5);
                    }
                } else {
                    ActivityUtil.create(SurePreOrderActivity.this)
                            .go(NoUseCouponActivity.class)
                            .start();
                }
            }
        });

        //获取默认地址
        HttpManager.getAddressList(SPUtils.getString("userid"), "1").subscribe(new ResultDataSubscriber<List<AddressInfo>>(this) {
            @Override
            public void onSuccess(String message, List<AddressInfo> result) {
                // Only the first returned address is used. An empty or null result leaves the
                // empty AddressInfo in place, which blocks submission.
                if (result != null && result.size() != 0) {
                    addressInfo = result.get(0);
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
    }

    /**
     * Shows only the first shop and its first goods. For example, a specification of "red,XL"
     * becomes "red";"XL". The line price is unit price times quantity plus the shop freight: 10 ×
     * 2 + 5 gives 25, formatted by PriceUtils.handlePriceFour.
     */
    private void bindDataOnAllView(OrderInfo result) {
        tv_shopname.setText("" + result.getShopList().get(0).getShopName());
        sdv_goodimage.setImageURI(Uri.parse(result.getShopList().get(0).getGoodsList().get(0).getImgUrl()));
        tv_preprice.setText(PriceUtils.handlePriceFour(result.getShopList().get(0).getGoodsList().get(0).getGoodsPrice()));
        // 根据逗号拆分多个规格
        String[] str = result.getShopList().get(0).getGoodsList().get(0).getSpecification().split(",");
        StringBuffer sB = new StringBuffer();
        for (int i = 0; i < str.length; i++) {
            sB.append("\"" + str[i] + "\";");
        }
        // 去除最后的分号
        if (sB.length() > 0) {
            sB.deleteCharAt(sB.length() - 1);
        }
        tv_spcenotice.setText("" + sB.toString());
        tv_goodname.setText("" + result.getShopList().get(0).getGoodsList().get(0).getGoodsName());
        tv_goodnum.setText("" + result.getShopList().get(0).getGoodsList().get(0).getGoodsNum());
        tv_freightPrice.setText("共" + result.getShopList().get(0).getGoodsList().get(0).getGoodsNum()
                + "件商品，运费：" + "\u00A5" + result.getShopList().get(0).getFreightPrice() + "，合计：");
        tv_itemgoodprice.setText(PriceUtils.handlePriceFour(result.getShopList().get(0).getGoodsList().get(0).getGoodsPrice() * result.getShopList().get(0).getGoodsList().get(0).getGoodsNum()
                + result.getShopList().get(0).getFreightPrice()));
        tv_allprice.setText("\u00A5" + result.getTotalPrice());
        tv_allfreightprice.setText("\u00A5" + result.getFreightPrice());
        // A positive coupon amount is shown with a minus sign; zero is shown without one.
        if (result.getCouponMoney() > 0)
            tv_couponMoney.setText("-\u00A5" + result.getCouponMoney());
        else
            tv_couponMoney.setText("\u00A5" + result.getCouponMoney());
        // The payable amount is total plus freight minus coupon, built with add and sub. For
        // example, 100 + 8 − 10 shows ¥98.
        tv_allprice_real.setText("\u00A5" + (sub(add(result.getTotalPrice(), result.getFreightPrice()), result.getCouponMoney())));
        tv_outofpocket.setText("\u00A5" + sub(add(result.getTotalPrice(), result.getFreightPrice()), result.getCouponMoney()));
        tv_payreal.setText("共" + result.getShopList().get(0).getGoodsList().get(0).getGoodsNum() + "件 实付：");

        // Copies the quote's coupons and marks only the entry whose ID equals the quote's coupon
        // ID. If no entry matches, the coupon count view keeps its current visibility.
        if (result.getConponList() != null && result.getConponList().size() != 0) {
            mConponListBeans.clear();
            mConponListBeans.addAll(result.getConponList());
            for (int i = 0; i < mConponListBeans.size(); i++) {
                if (result.getCouponID() == mConponListBeans.get(i).getId()) {
                    mConponListBeans.get(i).setChecked(true);
                    tv_havechoicecouponnum.setVisibility(View.VISIBLE);
                    tv_freightprice_show.setText("-\u00A5" + result.getCouponMoney());
                } else {
                    mConponListBeans.get(i).setChecked(false);
                }
            }
        } else {
            tv_freightprice_show.setText("无可用");
        }
    }

    /**
     * The address ID is stored as the tag of tv_receivername. submitOrder sends that tag as its
     * last argument, so this method must run before an order is submitted.
     */
    private void bindDataOnAddressView(AddressInfo addressInfo) {
        iv_location_icon.setText("");
        tv_receivername.setTag(addressInfo.getId());
        tv_receivername.setText("收货人：" + addressInfo.getName());
        tv_receiverphone.setText(addressInfo.getPhone());
        tv_address.setText("收货地址：" + addressInfo.getAreaName() + addressInfo.getSite());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //进入地址设置界面
            case R.id.ly_choicelocation:
                // Request code 4 is handled by the address branch of onActivityResult.
                ActivityUtil.create(this).go(AddressManagerActivity.class).startForResult(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child screen leaves the coupon and address state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Replaces the list with the picker's result. Each checked entry copies its ID and
            // amount into mOrderInfo and recomputes the totals, so if several are checked, the
            // last one wins.
            case 5:
                mConponListBeans.clear();
                mConponListBeans.addAll((ArrayList<ConponListBean>) data.getSerializableExtra("ConponListBeans"));
                boolean isNotSelect = true;
                for (int j = 0; j < mConponListBeans.size(); j++) {
                    if (mConponListBeans.get(j).isChecked()) {
                        isNotSelect = false;
                        tv_freightprice_show.setText("-\u00A5" + mConponListBeans.get(j).getMoney());
                        mOrderInfo.setCouponID(mConponListBeans.get(j).getId());
                        mOrderInfo.setCouponMoney(mConponListBeans.get(j).getMoney());

                        if (mOrderInfo.getCouponMoney() > 0)
                            tv_couponMoney.setText("-\u00A5" + mOrderInfo.getCouponMoney());
                        else
                            tv_couponMoney.setText("\u00A5" + mOrderInfo.getCouponMoney());

                        tv_allprice_real.setText("\u00A5" + (sub(add(mOrderInfo.getTotalPrice(), mOrderInfo.getFreightPrice()), mOrderInfo.getCouponMoney())));
                        tv_outofpocket.setText("\u00A5" + sub(add(mOrderInfo.getTotalPrice(), mOrderInfo.getFreightPrice()), mOrderInfo.getCouponMoney()));
                    }
                }
                // With nothing checked, the coupon fields are cleared and the total becomes the
                // quote total plus the freight of every goods item in every shop. For example, a
                // total of 100 with freights 5 and 3 shows 108.
                if (isNotSelect) {
                    // 当没有选定的优惠券将优惠券记录和消费金额都归0并且恢复原始消费值
                    mOrderInfo.setCouponID(0);
                    mOrderInfo.setCouponMoney(0);
                    tv_couponMoney.setText("\u00A5" + 0.0);
                    tv_havechoicecouponnum.setVisibility(View.GONE);
                    tv_freightprice_show.setText("");
                    double auCoupon = 0;
                    for (int i = 0; i < mOrderInfo.getShopList().size(); i++) {
                        for (int j = 0; j < mOrderInfo.getShopList().get(i).getGoodsList().size(); j++) {
                            auCoupon = auCoupon + mOrderInfo.getShopList().get(i).getGoodsList().get(j).getFreightPrice();
                        }
                    }
                    tv_allprice_real.setText("\u00A5" + add(mOrderInfo.getTotalPrice(), auCoupon));
                    tv_outofpocket.setText(PriceUtils.handlePriceFour(mOrderInfo.getTotalPrice() + auCoupon));
                } else {
                    tv_havechoicecouponnum.setVisibility(View.VISIBLE);
                }
                break;
            //获取地址信息然后显示
            case 4:
                // Binds the chosen address, saves its city code and re-requests the quote. The new
                // quote replaces mOrderInfo and rebinds every view, so it also replaces any coupon
                // chosen earlier.
                if (data != null) {
                    addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                    bindDataOnAddressView(addressInfo);
                    cityCode = addressInfo.getCityCode();
                    getPriceInfo();
                }
                break;
            default:
                break;
        }

    }

    private void submitOrder() {
        // Also rejects a name that is the literal text "null".
        if (addressInfo == null || TextUtils.isEmpty(addressInfo.getName()) || "null".equals(addressInfo.getName())) {
            ActivityUtil.create(this)
                    .put("message","请先设置收货地址哦~")
                    .go(ShowNoticeActivity.class)
                    .start();
            return;
        }

        if (!cb_haveknow_rule.isChecked()) {
            showToast("请先阅读预售规则");
            return;
        }

        String shopmark = ed_shopmark.getText().toString().trim();
        Log.e("ordergoodsInfo-->", ordergoodsInfo + "");

        //购物详情
        String ordergoodsinfo = "";
        ordergoodsinfo += ordergoodsInfo;

        // Checked after the address and rule checks, so those messages take priority while the
        // quote is still loading.
        if (mOrderInfo == null || mOrderInfo.getShopList() == null || mOrderInfo.getShopList().isEmpty()) {
            showToast("订单信息加载中，请稍后再试");
            return;
        }

        //优惠券id
        String couponID = "";
        // A coupon ID of 0 means no coupon and is sent as an empty string; coupon money follows
        // the same rule below.
        if (mOrderInfo.getCouponID() == 0) {

        } else {
            couponID += mOrderInfo.getCouponID();
        }

        //优惠券金额
        String couponMoneyNum = "";
        if (mOrderInfo.getCouponMoney() == 0) {

        } else {
            couponMoneyNum += mOrderInfo.getCouponMoney();
        }

        // The pay amount is total plus the first goods' freight minus coupon money, in plain
        // double arithmetic: 100 + 8 − 10 sends "98.0". Freight comes from the first goods item
        // only.
        HttpManager.submitOrder(SPUtils.getString("userid"), couponID + "",
                couponMoneyNum + "",
                mOrderInfo.getTotalPrice() + "",
                (mOrderInfo.getTotalPrice() + mOrderInfo.getShopList().get(0).getGoodsList().get(0).getFreightPrice() - mOrderInfo.getCouponMoney()) + "",
                mOrderInfo.getShopList().get(0).getGoodsList().get(0).getFreightPrice() + "",
                "1",
                addressInfo.getName(),
                addressInfo.getPhone() + "",
                addressInfo.getSite(),
                ordergoodsinfo,
                shopmark,
                partnerID,
                tv_receivername.getTag().toString()
        ).subscribe(new ResultDataSubscriber<SubmitOrderInfo>(this) {
            @Override
            public void onSuccess(String message, SubmitOrderInfo result) {
                // Passes the server's order number and pay amount to the payment screen. setResult
                // tells the caller the order was placed before this screen closes.
                ActivityUtil.create(mContext)
                        .put("OrderNo", result.getOrderNo())
                        .put("PayMoney", result.getPayMoney())
                        .put("no_pay",1)
                        .go(PayViewActivity.class)
                        .start();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Reads "goodsInfo" and "partnerID" from the intent extras on every call, together with the
     * current cityCode. Each response replaces mOrderInfo and rebinds the summary views.
     */
    public void getPriceInfo() {
        showDialog("预订中...");
        HttpManager.getPriceInfo(SPUtils.getString("userid"), getIntent().getExtras().getString("goodsInfo"), cityCode, getIntent().getExtras().getString("partnerID")).subscribe(new ResultDataSubscriber<OrderInfo>(this) {
            @Override
            public void onSuccess(String message, OrderInfo result) {
                mOrderInfo = result;
                bindDataOnAllView(result);
            }
        });
    }

}
