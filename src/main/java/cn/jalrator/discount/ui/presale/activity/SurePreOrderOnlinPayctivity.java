/*
 * Shows the confirmation screen for a presale order and, once the presale rule is accepted,
 * submits the order and opens payment. initView reads the launch extras, loads the user's first
 * address and requests the price breakdown. The reply is stored in mOrderInfo, and
 * bindDataOnAllView fills the views from the first goods item of the first shop. The address
 * screen (request 4) and the coupon list (request 5) report back through onActivityResult. The
 * address result rebinds the address and re-requests prices, and the coupon result recomputes the
 * coupon and total lines. submitOrder reads mOrderInfo, addressInfo and the receiver id kept as a
 * view tag.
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
import cn.jalrator.discount.bean.ConponListBean;
import cn.jalrator.discount.bean.GoodsListBean;
import cn.jalrator.discount.bean.OrderInfo;
import cn.jalrator.discount.bean.ShopListBean;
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

/**
 * <p>
 * Detail:预售确认订单再支付界面
 */
public class SurePreOrderOnlinPayctivity extends TitleActivity implements View.OnClickListener{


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
     * Starts as an empty object so the name check in submitOrder can run before any address
     * arrives. It is replaced by the first address from the list request or by the one returned
     * from the address screen.
     */
    private AddressInfo addressInfo=new AddressInfo();
    private CheckBox cb_haveknow_rule;
    private EditText ed_shopmark;
    /**
     * City code of an address picked on the address screen, sent with the price request. It stays
     * null until such a pick, because the address loaded at start does not set it.
     */
    private String cityCode;
    /**
     * Holds the latest price reply, from which every total, coupon line and submitted amount is
     * read. It stays a blank object until getPriceInfo succeeds.
     */
    private OrderInfo mOrderInfo=new OrderInfo();
    /**
     * Order goods text from the launch extras, passed unchanged to submitOrder.
     */
    private String ordergoodsInfo;
    private TextView tv_price_intrdouce;
    /**
     * Coupons offered by the price reply, with their checked flags. The list is sent to the coupon
     * picker and replaced by the list it returns.
     */
    private ArrayList<ConponListBean> mConponListBeans=new ArrayList<>();
    /**
     * Full goods price from the extras, used only in the introduction text against the per-item
     * deposit.
     */
    private double price;
    private TextView tvRule;

    @Override
    protected int setContentId() {
        return R.layout.activity_sure_pre_order_onlin_payctivity;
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
        tv_price_intrdouce=bind(R.id.tv_price_intrdouce);
        tvRule = (TextView) findViewById(R.id.tvRule);


        ly_choicelocation.setOnClickListener(this);

        //获取传递的数据
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null)
        {
            ordergoodsInfo=bundle.getString("ordergoodsInfo");
            price = bundle.getDouble("price");
            if(bundle.getString("rule")!=null){
                tvRule.setText(bundle.getString("rule"));
            }
        }


        ly_choicecoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With usable coupons but an empty local list the tap does nothing. With no usable
                // coupons an info screen opens instead of the picker, whose result arrives as
                // request 5.
                if(mOrderInfo.getUsableNum()>0) {
                    if (mConponListBeans.size() == 0) {
                        return;
                    }
                    ActivityUtil.create(SurePreOrderOnlinPayctivity.this)
                            .put("ConponListBeans", mConponListBeans)
                            .go(UseCouponActivity.class)
                            .startForResult(5);
                }else{
                    ActivityUtil.create(SurePreOrderOnlinPayctivity.this)
                            .go(NoUseCouponActivity.class)
                            .start();
                }
            }
        });

        //获取当前用户的收货地址信息
        HttpManager.getAddressList(SPUtils.getString("userid"),"1")
                .subscribe(new ResultDataSubscriber<List<AddressInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, List<AddressInfo> addressInfoList) {
                        if(addressInfoList!=null&&addressInfoList.size()!=0){
                            addressInfo=addressInfoList.get(0);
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

        // Requests prices at once with cityCode still null, so the screen fills before any address
        // is chosen.
        getPriceInfo();
    }

    /**
     * 显示所有商品订单金额的详细情况
     * @param orderInfo
     */
    private void bindDataOnAllView(OrderInfo orderInfo) {

        // The remaining payment is (price − per-item deposit) × count. For example, price 100,
        // deposit 20 and two items give (100 − 20) × 2 = 160. Every lookup here assumes the reply
        // has at least one shop holding at least one goods item.
        tv_price_intrdouce.setText("商品总价¥"+PriceUtils.handlePriceTwo(price)+"，还需支付¥"+
                PriceUtils.handlePriceTwo((price-orderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsPrice())
                        *orderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsNum())+
                "；请仔细核对您的电话号码，我们将尽快与您联系");

        tv_shopname.setText(""+orderInfo.getShopList().get(0).getShopName());
        sdv_goodimage.setImageURI(Uri.parse(orderInfo.getShopList().get(0).getGoodsList().get(0).getImgUrl()));
        tv_preprice.setText(PriceUtils.handlePriceFour(orderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsPrice()));
        // The specification is comma-separated, and each part is quoted and followed by ';' before
        // the trailing one is dropped below.
        String[] specifcotion=orderInfo.getShopList().get(0).getGoodsList().get(0).getSpecification().split(",");
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<specifcotion.length;i++)
        {
            sb.append("\""+specifcotion[i]+"\";");
        }
        // split yields no element when the text holds only ',' separators, so sb may be empty
        // here; this drops the trailing ';', e.g. "red,XL" becomes "red";"XL".
        if(sb.length()>0)
        {
            sb.deleteCharAt(sb.length()-1);
        }
        tv_spcenotice.setText(""+sb.toString());
        tv_goodname.setText(""+orderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsName());
        tv_goodnum.setText(""+orderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsNum());

        tv_freightPrice.setText("共"+orderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsNum()+"件商品，定金：");
        tv_itemgoodprice.setText(PriceUtils.handlePriceFour(orderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsPrice()*orderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsNum()));
        tv_allprice.setText("¥"+orderInfo.getTotalPrice());
        tv_allfreightprice.setText("¥"+orderInfo.getShopList().get(0).getGoodsList().get(0).getFreightPrice());
        // A positive coupon amount gets a leading minus sign, and zero shows without one.
        if(orderInfo.getCouponMoney()>0)
        {
            tv_couponMoney.setText("-¥"+orderInfo.getCouponMoney());
        }else{
            tv_couponMoney.setText("¥"+orderInfo.getCouponMoney());
        }

        // Payable is total + first item's freight − coupon, e.g. 40 + 10 − 5 = 45. It is shown raw
        // here and through handlePriceFour on the next line.
        tv_allprice_real.setText("¥"+(orderInfo.getTotalPrice()+orderInfo.getShopList().get(0).getGoodsList().get(0).getFreightPrice()-orderInfo.getCouponMoney()));
        tv_outofpocket.setText(PriceUtils.handlePriceFour(orderInfo.getTotalPrice()+orderInfo.getShopList().get(0).getGoodsList().get(0).getFreightPrice()-orderInfo.getCouponMoney()));
        tv_payreal.setText("共"+orderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsNum()+"件 "+"实付：");

        // The local list is replaced, and only the coupon whose id equals the reply's couponID is
        // marked checked, which also reveals the chosen label and the discount text. If no id
        // matches, every coupon is unchecked and that label and text keep their earlier state.
        if(orderInfo.getConponList()!=null&&orderInfo.getConponList().size()!=0)
        {
            mConponListBeans.clear();
            mConponListBeans.addAll(orderInfo.getConponList());
            for(int i=0;i<mConponListBeans.size();i++)
            {
                if(orderInfo.getCouponID()==mConponListBeans.get(i).getId()) {
                    mConponListBeans.get(i).setChecked(true);
                    tv_havechoicecouponnum.setVisibility(View.VISIBLE);
                    tv_freightprice_show.setText("-¥"+orderInfo.getCouponMoney());
                }
                else
                    mConponListBeans.get(i).setChecked(false);
            }
        }else{
            tv_freightprice_show.setText("无可用");
        }
    }

    private void bindDataOnAddressView(AddressInfo addressInfo) {
        // Clears the location icon's placeholder text once a real address is shown.
        iv_location_icon.setText("");
        // The address id is kept as this view's tag, and submitOrder sends it as its last
        // argument.
        tv_receivername.setTag(addressInfo.getId());
        tv_receivername.setText("收货人："+addressInfo.getName());
        tv_receiverphone.setText(addressInfo.getPhone());
        tv_address.setText("收货地址："+addressInfo.getAreaName()+addressInfo.getSite());
    }

    @Override
    public void onClick(View v) {
        // Request code 4 comes back in onActivityResult, which rebinds the address and reloads
        // prices.
        if(v.getId() == R.id.ly_choicelocation)
        {
            //进入地址选择页面
            ActivityUtil.create(this)
                    .go(AddressManagerActivity.class)
                    .startForResult(4);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing.
        if(resultCode!=RESULT_OK)
            return;
        switch (requestCode)
        {
            case 4:
                if(data!=null)
                {
                    addressInfo=(AddressInfo)data.getSerializableExtra("addressInfo");
                    bindDataOnAddressView(addressInfo);
                    cityCode=addressInfo.getCityCode();
                    // Reloads prices with the new cityCode. The reply replaces mOrderInfo and
                    // rebinds every price view, including the coupon choice.
                    getPriceInfo();
                }
                break;
            case 5:
                // The picker returns the whole list with at most one entry checked, and it
                // replaces the local copy.
                mConponListBeans.clear();
                boolean isnull=true;
                mConponListBeans.addAll((ArrayList<ConponListBean>)data.getSerializableExtra("ConponListBeans"));
                for(int i=0;i<mConponListBeans.size();i++)
                {
                    if(mConponListBeans.get(i).isChecked())
                    {
                        isnull=false;
                        tv_freightprice_show.setText("-¥"+mConponListBeans.get(i).getMoney());

                        // Writing the coupon into mOrderInfo is what makes submitOrder send it.
                        // The totals then use the same formula as bindDataOnAllView.
                        mOrderInfo.setCouponID(mConponListBeans.get(i).getId());
                        mOrderInfo.setCouponMoney(mConponListBeans.get(i).getMoney());
                        if(mOrderInfo.getCouponMoney()>0)
                        {
                            tv_couponMoney.setText("-¥"+mOrderInfo.getCouponMoney());
                        }else{
                            tv_couponMoney.setText("¥"+mOrderInfo.getCouponMoney());
                        }

                        tv_allprice_real.setText("¥"+(mOrderInfo.getTotalPrice()+mOrderInfo.getShopList().get(0).getGoodsList().get(0).getFreightPrice()-mOrderInfo.getCouponMoney()));
                        tv_outofpocket.setText(PriceUtils.handlePriceFour(mOrderInfo.getTotalPrice()+mOrderInfo.getShopList().get(0).getGoodsList().get(0).getFreightPrice()-mOrderInfo.getCouponMoney()));
                    }
                }

                // No coupon is checked, for example after tapping the chosen one again, so the
                // coupon resets to 0. Totals are rebuilt from freight summed over every shop and
                // goods item, e.g. total 40 with freights 10 and 5 gives 55.
                if(isnull==true)
                {
                    double sumfreightprice=0.0;
                    mOrderInfo.setCouponID(0);
                    mOrderInfo.setCouponMoney(0.0);
                    tv_couponMoney.setText("-¥0.0");
                    tv_havechoicecouponnum.setVisibility(View.GONE);
                    tv_freightprice_show.setText("");
                    for(int i=0;i<mOrderInfo.getShopList().size();i++)
                    {
                        for(int j=0;j<mOrderInfo.getShopList().get(i).getGoodsList().size();j++)
                        {
                            sumfreightprice+=mOrderInfo.getShopList().get(i).getGoodsList().get(j).getFreightPrice();
                        }
                    }
                    tv_allprice_real.setText("¥"+(mOrderInfo.getTotalPrice()+sumfreightprice));
                    tv_outofpocket.setText(PriceUtils.handlePriceFour(mOrderInfo.getTotalPrice()+sumfreightprice));
                }else{
                    tv_havechoicecouponnum.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 提交订单并进入支付页面
     */
    private void submitOrder() {
        // Blocks submission when there is no address, or its name is empty or the literal text
        // "null". A notice screen explains instead of a toast.
        if(addressInfo==null||TextUtils.isEmpty(addressInfo.getName())||"null".equals(addressInfo.getName()))
        {
            ActivityUtil.create(this)
                    .put("message", "请先设置收货地址哦~")
                    .go(ShowNoticeActivity.class)
                    .start();
            return;
        }

        // The presale rule checkbox must be ticked before anything is sent.
        if(!cb_haveknow_rule.isChecked())
        {
            showToast("请先阅读预售规则");
            return;
        }

        String shopmarknotice=ed_shopmark.getText().toString().trim();
        String orderListinfo=""+ordergoodsInfo;
        // Stops a submit made before the price reply has filled mOrderInfo, since the amounts
        // below read its first shop.
        if(mOrderInfo==null||mOrderInfo.getShopList()==null||mOrderInfo.getShopList().isEmpty())
        {
            showToast("订单信息加载中，请稍后再试");
            return;
        }
        String couponid="";
        // A zero coupon id and zero coupon money are each sent as an empty string.
        if(mOrderInfo.getCouponID()==0)
        {
            couponid="";
        }else{
            couponid=""+mOrderInfo.getCouponID();
        }
        String couponmoney="";
        if(mOrderInfo.getCouponMoney()==0)
        {
            couponmoney="";

        }else{
            couponmoney=""+mOrderInfo.getCouponMoney();
        }

        // Sends the total, the payable amount (total + first item's freight − coupon) and the
        // freight as strings. Name, phone and site come from addressInfo, and the receiver id
        // comes from the tag.
        HttpManager.submitOrder(SPUtils.getString("userid"),
                ""+couponid, ""+couponmoney, ""+mOrderInfo.getTotalPrice(),
                ""+(mOrderInfo.getTotalPrice()+mOrderInfo.getShopList().get(0).getGoodsList().get(0).getFreightPrice()-mOrderInfo.getCouponMoney()),
                ""+mOrderInfo.getShopList().get(0).getGoodsList().get(0).getFreightPrice(), "1",
                addressInfo.getName(), addressInfo.getPhone()+"", addressInfo.getSite(), orderListinfo,shopmarknotice,"",
                tv_receivername.getTag().toString())
                .subscribe(new ResultDataSubscriber<SubmitOrderInfo>(this){
                    @Override
                    public void onSuccess(String msg, SubmitOrderInfo submitOrderInfo) {
                       ActivityUtil.create(mContext)
                               .put("OrderNo", submitOrderInfo.getOrderNo())
                               .put("PayMoney", submitOrderInfo.getPayMoney())
                               .put("no_pay", 1)
                               .go(PayViewActivity.class)
                               .start();
                        // Reports OK to the caller and closes, so leaving the payment screen does
                        // not come back here.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }


    /**
     * 获取商品价格等信息
     */
    public void getPriceInfo() {
        showDialog("预订中...");
        // Sends goodsInfo and partnerID from the launch extras together with cityCode. On success
        // the reply replaces mOrderInfo before binding, so later coupon and submit steps use the
        // new values.
        HttpManager.getPriceInfo(SPUtils.getString("userid"), getIntent().getExtras().getString("goodsInfo"),
                cityCode,getIntent().getExtras().getString("partnerID"))
                .subscribe(new ResultDataSubscriber<OrderInfo>(this){
                    @Override
                    public void onSuccess(String msg, OrderInfo orderInfo) {
                        mOrderInfo=orderInfo;
                        bindDataOnAllView(orderInfo);
                    }
                });
    }

}
