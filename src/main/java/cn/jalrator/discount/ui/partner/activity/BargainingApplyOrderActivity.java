/*
 * Collects a bargaining order for one partner and submits it. initView reads an OrderInfo and a
 * partnerID from the intent extras, shows the first goods of the first shop, and wires the submit
 * button to submitOrder. submitOrder checks the typed fields, picks a payment code from the radio
 * group, packs the goods fields into a JSON string and sends the order. On success, an online
 * order goes on to the payment screen with the returned order number and amount, and the screen
 * closes in either case.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsListBean;
import cn.jalrator.discount.bean.OrderInfo;
import cn.jalrator.discount.bean.ShopListBean;
import cn.jalrator.discount.bean.SubmitOrderInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.pay.PayViewActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.StringUtils;

/**
 * 砍价申请订单
 */
public class BargainingApplyOrderActivity extends TitleActivity {

    private RadioGroup rg_paystyle;
    private TextView tv_shopname;
    private SimpleDraweeView sdv_goodimage;
    private TextView tv_spcenotice;
    private TextView tv_goodname;
    private TextView tv_goodnum;
    private EditText ed_shopmark;
    private TextView tv_submit_order;
    private EditText ed_money;
    private EditText ed_name;
    private EditText ed_phone;
    private EditText ed_address;
    /**
     * Replaced by the extra stored under "mOrderInfo" when extras exist; bindDataOnAllView and
     * submitOrder both read its shop list.
     */
    private OrderInfo mOrderInfo = new OrderInfo();
    /**
     * Partner the order is made for; getInt gives 0 when the key is absent.
     */
    private int partnerID;

    @Override
    protected int setContentId() {
        return R.layout.activity_bargaining_apply_order;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("申请订单");
        rg_paystyle = (RadioGroup) bind(R.id.rg_paystyle);
        tv_shopname = (TextView) bind(R.id.tv_shopname);
        sdv_goodimage = (SimpleDraweeView) bind(R.id.sdv_goodimage);
        tv_spcenotice = (TextView) bind(R.id.tv_spcenotice);
        tv_goodname = (TextView) bind(R.id.tv_goodname);
        tv_goodnum = (TextView) bind(R.id.tv_goodnum);
        ed_shopmark = (EditText) bind(R.id.ed_shopmark);
        tv_submit_order = (TextView) bind(R.id.tv_submit_order);
        ed_money = (EditText) bind(R.id.ed_money);
        ed_name = (EditText) bind(R.id.ed_name);
        ed_phone = (EditText) bind(R.id.ed_phone);
        ed_address = (EditText) bind(R.id.ed_address);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mOrderInfo = (OrderInfo) bundle.getSerializable("mOrderInfo");
            partnerID = bundle.getInt("partnerID");
        }
        // Runs outside the extras check, so the order info must carry at least one shop with at
        // least one goods entry, or binding fails.
        bindDataOnAllView(mOrderInfo);
        tv_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is trimmed, so input made only of spaces counts as empty.
                String shopmark = ed_shopmark.getText().toString().trim();
                String money = ed_money.getText().toString().trim();
                String name = ed_name.getText().toString().trim();
                String phone = ed_phone.getText().toString().trim();
                String address = ed_address.getText().toString().trim();
                submitOrder(shopmark,money,name,phone,address);
            }
        });
    }

    private void submitOrder(String shopmark, String money, String name, String phone, String address) {

        // Checks run in screen order and stop at the first failure with a toast, so only one
        // message shows per tap; the shop remark may be left empty.
        if (TextUtils.isEmpty(money)) {
            showToast("请输入金额");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请输入客户姓名");
            return;
        }
        if (!StringUtils.isPhoneNumberValid(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("请输入客户收货地址");
            return;
        }

        // Payment code "3" means online and "2" means offline; with no button checked,
        // getCheckedRadioButtonId returns -1 and the default branch keeps "3".
        String pin = "3";
        switch (rg_paystyle.getCheckedRadioButtonId()) {
            case R.id.rb_online_pay://线上支付
                pin = "3";
                break;
            case R.id.rb_unline_pay://线下支付
                pin = "2";
                break;
            default:
                break;
        }
        JsonObject jsonObject = new JsonObject();
        // JsonObject.addProperty replaces a key that already exists, so after both loops the
        // object holds a single set of six fields, taken from the last goods of the last shop.
        for (int j = 0; j < mOrderInfo.getShopList().size(); j++) {
            for (int i = 0; i < mOrderInfo.getShopList().get(j).getGoodsList().size(); i++) {
                jsonObject.addProperty("goodsID", "" + mOrderInfo.getShopList().get(j).getGoodsList().get(i).getId());
                jsonObject.addProperty("shopID", "" + mOrderInfo.getShopList().get(j).getShopID());
                jsonObject.addProperty("goodsNum", "" + mOrderInfo.getShopList().get(j).getGoodsList().get(i).getGoodsNum());
                jsonObject.addProperty("groups", "" + mOrderInfo.getShopList().get(j).getGoodsList().get(i).getGroups());
                jsonObject.addProperty("specification", "" + mOrderInfo.getShopList().get(j).getGoodsList().get(i).getSpecification());
                jsonObject.addProperty("goodsPrice", "" + mOrderInfo.getShopList().get(j).getGoodsList().get(i).getGoodsPrice());
            }
        }
        Log.e("goodsInfo---", "" + jsonObject.toString());
        String goodsJson = jsonObject.toString();
        // The anonymous subscriber can capture only an effectively final variable, and pin is
        // reassigned above, so its value is copied here.
        String finalpin = pin;
        HttpManager.submitBargainOrder(SPUtils.getString("userid"), "" + partnerID, money, name, phone, address, goodsJson, shopmark, pin)
                .subscribe(new ResultDataSubscriber<SubmitOrderInfo>(BargainingApplyOrderActivity.this) {
                    @Override
                    public void onSuccess(String message, SubmitOrderInfo data) {
                        if ("3".equals(finalpin)) {//线上支付
                            // Only the online code opens the payment screen and passes the
                            // server's order number and amount; an offline order just closes this
                            // screen.
                            ActivityUtil.create(mContext).put("OrderNo", data.getOrderNo())
                                    .put("PayMoney", data.getPayMoney()).go(PayViewActivity.class).start();
                        }
                        finish();
                    }
                });
    }

    /**
     * Fills the views from shop 0 and its goods 0 only; no other shop or goods in the order is
     * shown.
     */
    private void bindDataOnAllView(OrderInfo orderInfo) {
        tv_shopname.setText("" + orderInfo.getShopList().get(0).getShopName());
        sdv_goodimage.setImageURI(Uri.parse(orderInfo.getShopList().get(0).getGoodsList().get(0).getImgUrl()));//商品图片

        String specification = orderInfo.getShopList().get(0).getGoodsList().get(0).getSpecification();//以逗号隔开取值
        // Specifications arrive comma-separated and are shown quoted and semicolon-separated:
        // "red,XL" becomes "red";"XL"; and the last semicolon is then removed to give "red";"XL".
        // An empty string splits into one empty part and shows "".
        String[] specificationArray = specification.split(",");
        StringBuffer specificationStr = new StringBuffer();
        for (int i = 0; i < specificationArray.length; i++) {
            specificationStr.append("\"" + specificationArray[i] + "\";");
        }
        if (specificationStr.length() > 0) {
            specificationStr.deleteCharAt(specificationStr.length() - 1);
        }
        tv_spcenotice.setText("" + specificationStr.toString());
        tv_goodname.setText("" + orderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsName());
        tv_goodnum.setText("" + orderInfo.getShopList().get(0).getGoodsList().get(0).getGoodsNum());
    }
}
