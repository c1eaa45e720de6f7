/*
 * Shows one bargaining-apply order and lets the user act on it. initView reads partnerID and
 * orderID from the launching intent, wires the bottom button and requests the order. The success
 * callback passes the result to bindDataOnAllView, which stores it in partnerOrderInfo, fills the
 * views and picks the button label from the order's state and payment. A click branches on that
 * label: pay opens PayViewActivity with the stored order's id and price, and reapply sends an
 * update and then closes with RESULT_OK. Both actions read partnerOrderInfo, so they use server
 * data only after the load has bound it.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.PartnerOrderInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.pay.PayViewActivity;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

//砍价申请订单
public class BargainingApplyOrderDetailActivity extends TitleActivity {

    private TextView tv_notice;
    private LinearLayout ly_style;
    private RadioButton rb_online_pay;
    private RadioButton rb_unline_pay;

    private LinearLayout ly_bottom;
    /**
     * Read from the intent extras in initView; without extras partnerID stays 0 and orderID stays
     * null, and both are sent as they are in the load request.
     */
    private int partnerID;
    private String orderID;
    /**
     * Starts as an empty instance, so the field itself is not null before the load;
     * bindDataOnAllView replaces it with the loaded order.
     */
    private PartnerOrderInfo partnerOrderInfo = new PartnerOrderInfo();
    private TextView tv_shopname;
    private SimpleDraweeView sdv_goodimage;
    private TextView tv_spcenotice;
    private TextView tv_goodname;
    private TextView tv_goodnum;
    private TextView tv_submit_order;
    private TextView ed_shopmark;
    private TextView ed_money;
    private TextView ed_name;
    private TextView ed_phone;
    private TextView ed_address;


    @Override
    protected void initView() {
        super.initView();
        setTitle("订单详情");
        tv_notice = (TextView) bind(R.id.tv_notice);
        ly_style = (LinearLayout) bind(R.id.ly_style);
        rb_online_pay = (RadioButton) bind(R.id.rb_online_pay);
        rb_unline_pay = (RadioButton) bind(R.id.rb_unline_pay);
        ly_bottom = (LinearLayout) bind(R.id.ly_bottom);
        tv_shopname = (TextView) bind(R.id.tv_shopname);
        sdv_goodimage = (SimpleDraweeView) bind(R.id.sdv_goodimage);
        tv_spcenotice = (TextView) bind(R.id.tv_spcenotice);
        tv_goodname = (TextView) bind(R.id.tv_goodname);
        tv_goodnum = (TextView) bind(R.id.tv_goodnum);
        tv_submit_order = (TextView) bind(R.id.tv_submit_order);
        ed_shopmark = (TextView) bind(R.id.ed_shopmark);
        ed_money = (TextView) bind(R.id.ed_money);
        ed_name = (TextView) bind(R.id.ed_name);
        ed_phone = (TextView) bind(R.id.ed_phone);
        ed_address = (TextView) bind(R.id.ed_address);
        // Extras may be absent, so the reads are guarded and the fields keep their defaults in
        // that case.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            partnerID = extras.getInt("partnerID");
            orderID = extras.getString("orderID");
        }

        tv_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by the visible label. In the shown code, only
                // bindDataOnAllView sets the label to one of these two strings, based on order
                // state. Any other label makes the click do nothing.
                String s = tv_submit_order.getText().toString().trim();
                if("立即支付".equals(s)) {
                    gotoPay();
                } else if("重新申请".equals(s)) {
                    // The progress dialog is shown before the request starts; the success path
                    // then finishes the activity.
                    showDialog("重新申请中...");
                    reapplyOrder();
                }
            }
        });

        // The load runs last, after every view is bound and the listener set, because its callback
        // writes into those views.
        getDataForServer();
    }

    private void reapplyOrder() {
        // Sends partnerID, the loaded order's id (not the orderID extra) and a literal 3, each
        // converted to a string. On success it sets RESULT_OK for the caller and closes.
        HttpManager.updatePartnerOrder(partnerID+"",partnerOrderInfo.getId()+"",3+"").subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String message, CommResultData commResultData) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_bargaining_apply_order_detail;
    }

    //立即支付 进入支付页面
    private void gotoPay(){
        // Passes the loaded order's id as OrderNo and its pay price as PayMoney; this activity is
        // not finished, so it stays open beneath the pay page.
        ActivityUtil.create(mContext)
                .put("OrderNo",partnerOrderInfo.getId())
                .put("PayMoney",partnerOrderInfo.getPayPrice())
                .go(PayViewActivity.class).start();
    }

    private void getDataForServer() {
        // A null payload is ignored, leaving the layout's default views and the empty
        // partnerOrderInfo in place.
        HttpManager.getPartnerOrderInfo(partnerID+"",orderID).subscribe(new ResultDataSubscriber<PartnerOrderInfo>(this) {
            @Override
            public void onSuccess(String message, PartnerOrderInfo partnerOrderInfo) {
                if(partnerOrderInfo != null) {
                    bindDataOnAllView(partnerOrderInfo);
                }
            }
        });
    }

    private void bindDataOnAllView(PartnerOrderInfo info) {
        // Stored first so that later button clicks act on this order rather than the empty
        // placeholder.
        partnerOrderInfo = info;

        // The "" + prefix makes a null getter result show as the text "null" instead of passing
        // null to setText; the same pattern is used for the fields below.
        tv_shopname.setText(""+partnerOrderInfo.getShopName());
        sdv_goodimage.setImageURI(Uri.parse(partnerOrderInfo.getImgUrl()));
        //tv_spcenotice
        String[] ss = partnerOrderInfo.getSpecification().split(",");
        // Each comma-separated spec item is wrapped in quotes and followed by ';', then the last
        // ';' is dropped: "red,XL" shows as "red";"XL". split returns no element when the text
        // holds only ',' separators, so deleteCharAt is skipped on an empty buffer.
        StringBuffer sb = new StringBuffer();
        for (int i=0;i<ss.length;i++) {
            sb.append("\""+ss[i]+"\";");
        }
        if(sb.length() > 0) {
            sb.deleteCharAt(sb.length()-1);
        }
        tv_spcenotice.setText(""+sb.toString());

        tv_goodname.setText(""+partnerOrderInfo.getGoodsName());
        tv_goodnum.setText(""+partnerOrderInfo.getNum());

        if(TextUtils.isEmpty(partnerOrderInfo.getName())) {
            ed_shopmark.setText(""+partnerOrderInfo.getName());
        }

        // The pay price is formatted by PriceUtils.handlePriceEight and prefixed with the yuan
        // sign.
        ed_money.setText("¥"+ PriceUtils.handlePriceEight(partnerOrderInfo.getPayPrice()));
        ed_name.setText(""+partnerOrderInfo.getName());
        ed_phone.setText(""+partnerOrderInfo.getPhone());
        ed_address.setText(""+partnerOrderInfo.getSite());

        // Payment 2 checks the offline radio and payment 3 the online one. Payment 1 or any other
        // value leaves both radios as the layout set them.
        switch (partnerOrderInfo.getPayment()) {
            case 1:

                break;
            case 2:

                rb_online_pay.setChecked(false);
                rb_unline_pay.setChecked(true);
                break;

            case 3:
                rb_online_pay.setChecked(true);
                rb_unline_pay.setChecked(false);
                break;
        }

        // State 1 with payment 2 hides the pay-style row and the bottom bar and shows the notice.
        // State 1 with payment 3 shows the bar labelled pay now. State 8 shows the bar labelled
        // reapply whatever the payment. Any other case leaves visibility and the label as the
        // layout set them.
        switch (partnerOrderInfo.getState()) {
            case 1:
                switch (partnerOrderInfo.getPayment()) {
                    case 1:
                        break;
                    case 2:
                        ly_bottom.setVisibility(View.GONE);
                        ly_style.setVisibility(View.GONE);
                        tv_notice.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ly_bottom.setVisibility(View.VISIBLE);
                        tv_submit_order.setText("立即支付");
                        break;
                }
                break;
            case 8:
                ly_bottom.setVisibility(View.VISIBLE);
                tv_submit_order.setText("重新申请");
                break;
        }


    }
}
