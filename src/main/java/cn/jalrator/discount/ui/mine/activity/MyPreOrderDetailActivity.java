/*
 * Shows the details of one presale order and runs the follow-up actions on it. initView binds the
 * views, reads the order ID, shop, order number and goods list from the intent extras, shows the
 * goods list, then calls getData. getData fetches the order, and bindDataOnAllView shows or hides
 * price rows and action buttons by the order state and by the first good's payment type. The goods
 * list comes only from the intent, while prices, times and receiver fields come from the fetched
 * order. Delete, confirm receipt and a successful cancel screen each set RESULT_OK and close this
 * screen.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyPreOrderGoodInfoAdapter;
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
 * Acts as its own click listener: initView registers this on all eleven action buttons, and
 * onClick dispatches on the clicked view's ID.
 */
public class MyPreOrderDetailActivity extends TitleActivity implements View.OnClickListener{

  /** 商家名称 */
  private TextView tv_shopname;
  /** 商品列表 */
  private RecyclerView rv_goodlist;
  /** 收件人姓名 */
  private TextView tv_receivername;
  /** 收件人电话 */
  private TextView tv_receiverphone;
  /** 收件人地址 */
  private TextView tv_address;
  /** 投递标记 */
  private TextView iv_location_icon;
  /** 订单编号 */
  private TextView tv_orderno;
  /** 取货时间 */
  private TextView tv_takeTime;
  /** 发货时间 */
  private TextView tv_sendTime;
  /** 下单时间 */
  private TextView tv_order_addtime;
  /** 订单金额 */
  private TextView tv_allprice;
  /** 运费 */
  private TextView tv_allfreightprice;
  /** 商品优惠 */
  private TextView tv_couponMoney;
  /** 实付款 */
  private TextView tv_allprice_real;
  /** 订单总金额 */
  private TextView tv_allprice_word;
  /** 订单备注 */
  private TextView tv_mark;
  /** 商品定金 */
  private TextView tv_sellPrice_word;
  /** 商品定金 */
  private TextView tv_sellPrice;
  /** 待付尾款 */
  private TextView tv_endPrice;
  /** 已付尾款 */
  private TextView tv_payPrice;
  /** 订单总金额 */
  private LinearLayout ly_orderallmoney;
  /** 待付尾款 */
  private LinearLayout ly_endPrice;
  /** 商品定金 */
  private LinearLayout ly_sellPrice;
  /** 已付尾款 */
  private LinearLayout ly_payPrice;
  /** 优惠券*/
  private LinearLayout ly_couponMoney;
  /** 预售结束提示 */
  private LinearLayout ly_prefinish_notice;
  /** 预售结束提示文字 */
  private TextView tv_prefinish_word;
  /** 订单状态 */
  private TextView tv_orderstate;
  /** 中奖车次 */
  private LinearLayout ly_winning;
  /** 定金退款 */
  private LinearLayout ly_backmoney;
  /** 定金退款 */
  private TextView tv_backmoney;
  /** 中奖队列 */
  private LinearLayout ly_winningnum;
  /** 中奖队列 */
  private TextView tv_winningnum;
  /** 待付尾款数量 */
  private LinearLayout ly_needpaygoodnum;
  /** 待付尾款金额 */
  private LinearLayout ly_needpaymoney;
  /** 已付尾款数量 */
  private LinearLayout ly_hadpaygoodnum;
  /** 已付尾款金额 */
  private LinearLayout ly_hadpaymoney;

  /** 发货时间*/
  private LinearLayout ly_sendTime;

  /** 取货时间 */
  private LinearLayout ly_takeTime;
  /** 取消订单 */
  private TextView tv_order_cancle;
  /** 现在支付 */
  private TextView tv_order_pay;
  /** 申请退款 */
  private TextView tv_order_applybackmoney;
  /** 催促发货 */
  private TextView tv_order_remindsendoutgood;
  /** 查看物流 */
  private TextView tv_order_lookatlogistics;
  /** 确认收货 */
  private TextView tv_order_suresendoutgood;
  /** 申请换货 */
  private TextView tv_order_exchangeofgoods;
  /** 立即评价 */
  private TextView tv_order_nowevaluate;
  /** 删除订单 */
  private TextView tv_order_deleteorder;
  /** 替他人付定金尾款 */
  private TextView tv_order_pay_other;
  /** 查看详情 */
  private TextView tv_order_lookdetail;

  /**
   * Layout resource whose views initView binds by ID.
   */
  @Override
  protected int setContentId() {
    return R.layout.activity_my_pre_order_detail;
  }

  /**
   * Built once in initView over the goods list from the intent; bindDataOnAllView never refreshes
   * it, so the rows shown are the ones passed in, not anything from the fetched order.
   */
  private MyPreOrderGoodInfoAdapter mAdapter;

  /**
   * Starts as an empty object so the pay branch of onClick reads a non-null object even before
   * getData returns; bindDataOnAllView replaces it with the response.
   */
  private OrderDetailInfo mOrderInfo = new OrderDetailInfo();
  /**
   * Read from the "orderID" extra and used by the fetch and every action; the actions concatenate
   * it with "", so a missing extra is sent as the text "null".
   */
  private String orderID;
  /**
   * Used only by the evaluate branch of onClick.
   */
  private String shopID;
  /**
   * Used only by the evaluate branch of onClick, which sends it in place of orderID.
   */
  private String orderNo;
  /**
   * Goods passed in under "mData"; its first element decides the payment layout and supplies the
   * deposit and balance prices. It becomes null if extras exist without that key, because
   * getSerializable returns null for a missing key.
   */
  private ArrayList<OrderGoodsListBean> goodsList = new ArrayList<>();
  /**
   * Only shown in the shop header; it is not fetched again.
   */
  private String shopName;

  @Override
  protected void initView() {
    super.initView();
    setTitle("订单详情");
    tv_allprice_word = bind(R.id.tv_allprice_word);
    tv_shopname = bind(R.id.tv_shopname);
    ly_needpaymoney = bind(R.id.ly_needpaymoney);
    ly_needpaygoodnum = bind(R.id.ly_needpaygoodnum);
    ly_hadpaymoney = bind(R.id.ly_hadpaymoney);
    ly_hadpaygoodnum = bind(R.id.ly_hadpaygoodnum);
    ly_backmoney = bind(R.id.ly_backmoney);
    ly_winningnum = bind(R.id.ly_winningnum);
    tv_winningnum = bind(R.id.tv_winningnum);
    tv_backmoney = bind(R.id.tv_backmoney);

    ly_takeTime = bind(R.id.ly_takeTime);
    tv_takeTime = bind(R.id.tv_takeTime);
    tv_sendTime = bind(R.id.tv_sendTime);
    ly_sendTime = bind(R.id.ly_sendTime);
    tv_payPrice = bind(R.id.tv_payPrice);
    ly_payPrice = bind(R.id.ly_payPrice);
    ly_couponMoney = bind(R.id.ly_couponMoney);
    tv_sellPrice_word = bind(R.id.tv_sellPrice_word);
    tv_sellPrice = bind(R.id.tv_sellPrice);
    ly_sellPrice = bind(R.id.ly_sellPrice);
    tv_endPrice = bind(R.id.tv_endPrice);
    ly_endPrice = bind(R.id.ly_endPrice);
    ly_orderallmoney = bind(R.id.ly_orderallmoney);

    tv_prefinish_word = bind(R.id.tv_prefinish_word);
    tv_orderstate = bind(R.id.tv_orderstate);
    ly_winning = bind(R.id.ly_winning);
    ly_prefinish_notice = bind(R.id.ly_prefinish_notice);
    tv_order_cancle = bind(R.id.tv_order_cancle);
    tv_order_pay = bind(R.id.tv_order_pay);
    tv_order_applybackmoney = bind(R.id.tv_order_applybackmoney);
    tv_order_remindsendoutgood = bind(R.id.tv_order_remindsendoutgood);
    tv_order_lookatlogistics = bind(R.id.tv_order_lookatlogistics);
    tv_order_suresendoutgood = bind(R.id.tv_order_suresendoutgood);
    tv_order_exchangeofgoods = bind(R.id.tv_order_exchangeofgoods);
    tv_order_nowevaluate = bind(R.id.tv_order_nowevaluate);
    tv_order_deleteorder = bind(R.id.tv_order_deleteorder);
    tv_order_pay_other = bind(R.id.tv_order_pay_other);
    tv_order_lookdetail = bind(R.id.tv_order_lookdetail);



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

    // Every action button routes to onClick; which buttons the user actually sees is decided
    // later, in bindDataOnAllView.
    tv_order_cancle.setOnClickListener(this);
    tv_order_pay.setOnClickListener(this);
    tv_order_applybackmoney.setOnClickListener(this);
    tv_order_remindsendoutgood.setOnClickListener(this);
    tv_order_lookatlogistics.setOnClickListener(this);
    tv_order_suresendoutgood.setOnClickListener(this);
    tv_order_exchangeofgoods.setOnClickListener(this);
    tv_order_nowevaluate.setOnClickListener(this);
    tv_order_deleteorder.setOnClickListener(this);
    tv_order_pay_other.setOnClickListener(this);
    tv_order_lookdetail.setOnClickListener(this);

    // Extras are null when the activity is started without any; then the IDs stay null and the
    // adapter gets the empty initial list.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      goodsList = (ArrayList<OrderGoodsListBean>)extras.getSerializable("mData");
      orderID = extras.getString("orderID");
      shopID = extras.getString("shopID");
      orderNo = extras.getString("orderNo");
      shopName = extras.getString("shopName");
      tv_shopname.setText(shopName);
    }
    // Created after the extras are read so the adapter receives the list passed in, not the empty
    // initial one.
    mAdapter = new MyPreOrderGoodInfoAdapter(goodsList,R.layout.item_preorder_goodlist);
    rv_goodlist.setLayoutManager(new LinearLayoutManager(this));
    rv_goodlist.setAdapter(mAdapter);

    // The fetch runs last, so orderID and every view are already set when the response is bound.
    getData();

  }

  /** 拿到订单数据 */
  private void getData() {
    // Shows the loading dialog and passes this activity to the subscriber; only the success path
    // is handled here, and other outcomes are left to ResultDataSubscriber.
    showDialog("加载中...");
    // Fetches the order using the user ID stored in SPUtils under "userid" together with orderID;
    // on success the payload goes straight to bindDataOnAllView.
    HttpManager.getMyOrderInfo(SPUtils.getString("userid"),orderID)
      .subscribe(new ResultDataSubscriber<OrderDetailInfo>(this) {
        @Override
        public void onSuccess(String message, OrderDetailInfo data) {
          bindDataOnAllView(data);
        }
      });
  }

  /** 把数据绑定到控件上 */
  private void bindDataOnAllView(OrderDetailInfo data) {
    // Keeps the response so that the pay branch of onClick can read its pay money.
    mOrderInfo = data;
    // Picks the status text and the buttons by order state, and every branch sets all eleven
    // buttons explicitly. The nested payment switches only turn rows VISIBLE (the coupon row is
    // the one exception they hide), so any row a branch does not name keeps the visibility it
    // already had.
    switch (mOrderInfo.getState()) {
      // Catches every state other than 1, 2, 3, 5, 6 and 7 (for example 0 or 4), and shows it as
      // presale with only the look-detail button.
      default://预售中
        tv_orderstate.setText("预售中");
        tv_order_cancle.setVisibility(View.GONE);
        tv_order_pay.setVisibility(View.GONE);
        tv_order_applybackmoney.setVisibility(View.GONE);
        tv_order_remindsendoutgood.setVisibility(View.GONE);
        tv_order_lookatlogistics.setVisibility(View.GONE);
        tv_order_suresendoutgood.setVisibility(View.GONE);
        tv_order_exchangeofgoods.setVisibility(View.GONE);
        tv_order_nowevaluate.setVisibility(View.GONE);
        tv_order_lookdetail.setVisibility(View.VISIBLE);//查看详情显示
        tv_order_pay_other.setVisibility(View.GONE);
        tv_order_deleteorder.setVisibility(View.GONE);
        // The notice appears only when the list has items and the first good's goodsState is not
        // 1; a first good with goodsState 1 leaves the notice as it was.
        if(goodsList!=null&&goodsList.size()!=0 && 1 != goodsList.get(0).getGoodsState()){
          ly_prefinish_notice.setVisibility(View.VISIBLE);
          tv_prefinish_word.setText("预售结束后15个工作日发货！");
        }
        // Payment type is read from the first good only, so an order with several goods is laid
        // out by its first item. Any value other than 1, 2 or 3 turns on none of these rows.
        switch (goodsList.get(0).getPayment()){
          case 1://秒杀
            ly_orderallmoney.setVisibility(View.VISIBLE);
            break;
          case 2://全款预售
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            ly_payPrice.setVisibility(View.VISIBLE);
            ly_orderallmoney.setVisibility(View.VISIBLE);
            // Relabels the total-money row as the goods deposit; its value is still the order's
            // total money, set after the switch.
            tv_allprice_word.setText("商品定金");
            break;
          case 3://定金预售
            tv_allprice_word.setText("商品定金");
            // tv_sellPrice_word labels the row whose value is the first good's sell price. It
            // reads as the balance still to pay here, as the unpaid deposit in state 1, and as the
            // paid deposit in states 2, 3, 5 and 7.
            tv_sellPrice_word.setText("待付尾款");
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            ly_couponMoney.setVisibility(View.GONE);
            ly_sendTime.setVisibility(View.VISIBLE);
            ly_takeTime.setVisibility(View.VISIBLE);
            break;
        }

        break;
      case 1://待付款 显示取消订单，现在支付
        tv_orderstate.setText("待支付");
        tv_order_cancle.setVisibility(View.VISIBLE);
        tv_order_pay.setVisibility(View.VISIBLE);
        tv_order_applybackmoney.setVisibility(View.GONE);
        tv_order_remindsendoutgood.setVisibility(View.GONE);
        tv_order_lookatlogistics.setVisibility(View.GONE);
        tv_order_suresendoutgood.setVisibility(View.GONE);
        tv_order_exchangeofgoods.setVisibility(View.GONE);
        tv_order_nowevaluate.setVisibility(View.GONE);
        tv_order_lookdetail.setVisibility(View.GONE);
        tv_order_pay_other.setVisibility(View.GONE);
        tv_order_deleteorder.setVisibility(View.GONE);
        // Unlike the other states, state 1 shows the notice without checking the first good's
        // goodsState.
        ly_prefinish_notice.setVisibility(View.VISIBLE);
        tv_prefinish_word.setText("预售结束后15个工作日发货！");
        // In state 1 neither full-payment nor deposit presale shows the paid-balance row, because
        // nothing has been paid yet.
        switch (goodsList.get(0).getPayment()){
          case 1://秒杀
            ly_orderallmoney.setVisibility(View.VISIBLE);
            break;
          case 2://全款预售
            tv_allprice_word.setText("商品定金");
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            break;
          case 3://定金预售
            tv_allprice_word.setText("商品定金");
            tv_sellPrice_word.setText("待付定金");
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            ly_couponMoney.setVisibility(View.GONE);//商品优惠
            break;
        }
        break;
      case 2://待发货 显示提醒发货
        tv_orderstate.setText("待发货");
        tv_order_cancle.setVisibility(View.GONE);
        tv_order_pay.setVisibility(View.GONE);
        tv_order_applybackmoney.setVisibility(View.GONE);
        tv_order_remindsendoutgood.setVisibility(View.VISIBLE);
        tv_order_lookatlogistics.setVisibility(View.GONE);
        tv_order_suresendoutgood.setVisibility(View.GONE);
        tv_order_exchangeofgoods.setVisibility(View.GONE);
        tv_order_nowevaluate.setVisibility(View.GONE);
        tv_order_lookdetail.setVisibility(View.GONE);
        tv_order_pay_other.setVisibility(View.GONE);
        tv_order_deleteorder.setVisibility(View.GONE);
        // Same goodsState guard as the presale branch, but with the text for goods being made
        // after the presale ends.
        if(goodsList!=null&&goodsList.size()!=0&& 1 != goodsList.get(0).getGoodsState()){
          ly_prefinish_notice.setVisibility(View.VISIBLE);
          tv_prefinish_word.setText("预售已经结束，我们正在制作中，请耐心等待！");
        }
        // From this state on, flash-sale and deposit presale also show the refund and
        // winning-queue rows; full-payment presale shows the paid-balance count and amount instead
        // of the refund row.
        switch (goodsList.get(0).getPayment()){
          case 1://秒杀
            ly_orderallmoney.setVisibility(View.VISIBLE);
            ly_backmoney.setVisibility(View.VISIBLE);
            ly_winningnum.setVisibility(View.VISIBLE);
            break;
          case 2://全款预售
            tv_allprice_word.setText("商品定金");
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            ly_payPrice.setVisibility(View.VISIBLE);
            ly_orderallmoney.setVisibility(View.VISIBLE);
            ly_winningnum.setVisibility(View.VISIBLE);
            ly_hadpaygoodnum.setVisibility(View.VISIBLE);
            ly_hadpaymoney.setVisibility(View.VISIBLE);
            break;
          case 3://定金预售
            tv_allprice_word.setText("商品定金");
            tv_sellPrice_word.setText("已付定金");
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            ly_couponMoney.setVisibility(View.GONE);//商品优惠
            ly_backmoney.setVisibility(View.VISIBLE);
            ly_winningnum.setVisibility(View.VISIBLE);
            break;
        }
        // The winning row is shown for states 2, 3 and 5 whatever the payment type, after the
        // nested switch.
        ly_winning.setVisibility(View.VISIBLE);
        break;
      // No presale notice is touched in this state, so it keeps whatever visibility it had.
      case 3://待收货 显示看物流，确认收货
        tv_orderstate.setText("待收货");
        tv_order_cancle.setVisibility(View.GONE);
        tv_order_pay.setVisibility(View.GONE);
        tv_order_applybackmoney.setVisibility(View.GONE);
        tv_order_remindsendoutgood.setVisibility(View.GONE);
        tv_order_lookatlogistics.setVisibility(View.VISIBLE);
        tv_order_suresendoutgood.setVisibility(View.VISIBLE);
        tv_order_exchangeofgoods.setVisibility(View.GONE);
        tv_order_nowevaluate.setVisibility(View.GONE);
        tv_order_lookdetail.setVisibility(View.GONE);
        tv_order_pay_other.setVisibility(View.GONE);
        tv_order_deleteorder.setVisibility(View.GONE);
        // Compared with state 2, each payment type here also shows the send-time row.
        switch (goodsList.get(0).getPayment()){
          case 1://秒杀
            ly_orderallmoney.setVisibility(View.VISIBLE);
            ly_sendTime.setVisibility(View.VISIBLE);
            ly_backmoney.setVisibility(View.VISIBLE);
            ly_winningnum.setVisibility(View.VISIBLE);
            break;
          case 2://全款预售
            tv_allprice_word.setText("商品定金");
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            ly_payPrice.setVisibility(View.VISIBLE);
            ly_orderallmoney.setVisibility(View.VISIBLE);
            ly_sendTime.setVisibility(View.VISIBLE);
            ly_winningnum.setVisibility(View.VISIBLE);
            ly_hadpaygoodnum.setVisibility(View.VISIBLE);
            ly_hadpaymoney.setVisibility(View.VISIBLE);
            break;
          case 3://定金预售
            tv_allprice_word.setText("商品定金");
            tv_sellPrice_word.setText("已付定金");
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            ly_couponMoney.setVisibility(View.GONE);//商品优惠
            ly_sendTime.setVisibility(View.VISIBLE);
            ly_backmoney.setVisibility(View.VISIBLE);
            ly_winningnum.setVisibility(View.VISIBLE);
            break;
        }
        ly_winning.setVisibility(View.VISIBLE);
        break;
      // Completed orders offer exchange and delete; every payment type adds the take-time row, and
      // full-payment presale also adds the refund row.
      case 5://已完成
        tv_orderstate.setText("已完成");
        tv_order_cancle.setVisibility(View.GONE);
        tv_order_pay.setVisibility(View.GONE);
        tv_order_applybackmoney.setVisibility(View.GONE);
        tv_order_remindsendoutgood.setVisibility(View.GONE);
        tv_order_lookatlogistics.setVisibility(View.GONE);
        tv_order_suresendoutgood.setVisibility(View.GONE);
        tv_order_exchangeofgoods.setVisibility(View.VISIBLE);
        tv_order_nowevaluate.setVisibility(View.GONE);
        tv_order_lookdetail.setVisibility(View.GONE);
        tv_order_pay_other.setVisibility(View.GONE);
        tv_order_deleteorder.setVisibility(View.VISIBLE);
        switch (goodsList.get(0).getPayment()){
          case 1://秒杀
            ly_orderallmoney.setVisibility(View.VISIBLE);
            ly_sendTime.setVisibility(View.VISIBLE);
            ly_takeTime.setVisibility(View.VISIBLE);
            ly_backmoney.setVisibility(View.VISIBLE);
            ly_winningnum.setVisibility(View.VISIBLE);
            break;
          case 2://全款预售
            tv_allprice_word.setText("商品定金");
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            ly_payPrice.setVisibility(View.VISIBLE);
            ly_orderallmoney.setVisibility(View.VISIBLE);
            ly_sendTime.setVisibility(View.VISIBLE);
            ly_takeTime.setVisibility(View.VISIBLE);
            ly_backmoney.setVisibility(View.VISIBLE);
            ly_winningnum.setVisibility(View.VISIBLE);
            ly_hadpaygoodnum.setVisibility(View.VISIBLE);
            ly_hadpaymoney.setVisibility(View.VISIBLE);
            break;
          case 3://定金预售
            tv_allprice_word.setText("商品定金");
            tv_sellPrice_word.setText("已付定金");
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            ly_couponMoney.setVisibility(View.GONE);//商品优惠
            ly_sendTime.setVisibility(View.VISIBLE);
            ly_takeTime.setVisibility(View.VISIBLE);
            ly_backmoney.setVisibility(View.VISIBLE);
            ly_winningnum.setVisibility(View.VISIBLE);
            break;
        }
        ly_winning.setVisibility(View.VISIBLE);
        break;
      // Cancelled orders skip the payment switch and the winning row, and offer only delete; the
      // common fields below still read the first good for the two price rows.
      case 6://已取消
        tv_orderstate.setText("已取消");
        tv_order_cancle.setVisibility(View.GONE);
        tv_order_pay.setVisibility(View.GONE);
        tv_order_applybackmoney.setVisibility(View.GONE);
        tv_order_remindsendoutgood.setVisibility(View.GONE);
        tv_order_lookatlogistics.setVisibility(View.GONE);
        tv_order_suresendoutgood.setVisibility(View.GONE);
        tv_order_exchangeofgoods.setVisibility(View.GONE);
        tv_order_nowevaluate.setVisibility(View.GONE);
        tv_order_lookdetail.setVisibility(View.GONE);
        tv_order_pay_other.setVisibility(View.GONE);
        tv_order_deleteorder.setVisibility(View.VISIBLE);
        break;
      // All buttons start hidden here; the payment switch below then turns on the one this payment
      // type offers.
      case 7://待支付尾款
        tv_orderstate.setText("待支付尾款");
        tv_order_cancle.setVisibility(View.GONE);
        tv_order_pay.setVisibility(View.GONE);
        tv_order_applybackmoney.setVisibility(View.GONE);
        tv_order_remindsendoutgood.setVisibility(View.GONE);
        tv_order_lookatlogistics.setVisibility(View.GONE);
        tv_order_suresendoutgood.setVisibility(View.GONE);
        tv_order_exchangeofgoods.setVisibility(View.GONE);
        tv_order_nowevaluate.setVisibility(View.GONE);
        tv_order_lookdetail.setVisibility(View.GONE);
        tv_order_pay_other.setVisibility(View.GONE);
        tv_order_deleteorder.setVisibility(View.GONE);
        if(goodsList!=null&&goodsList.size()!=0&& 1 != goodsList.get(0).getGoodsState()){
          ly_prefinish_notice.setVisibility(View.VISIBLE);
          tv_prefinish_word.setText(" 预售已结束，请尽快支付尾款。早支付的亲优先发货哟！");
        }
        // Balance-due orders show the needed-balance count and amount for both presale types.
        switch (goodsList.get(0).getPayment()){
          case 1://秒杀
            ly_orderallmoney.setVisibility(View.VISIBLE);
            ly_backmoney.setVisibility(View.VISIBLE);
            ly_winningnum.setVisibility(View.VISIBLE);
            break;
          case 2://全款预售
            tv_allprice_word.setText("商品定金");
            tv_order_lookdetail.setVisibility(View.GONE);
            // Only full-payment presale in this state offers paying on another's behalf.
            tv_order_pay_other.setVisibility(View.VISIBLE);//替他人支付显示
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            ly_winningnum.setVisibility(View.VISIBLE);
            ly_needpaygoodnum.setVisibility(View.VISIBLE);
            ly_needpaymoney.setVisibility(View.VISIBLE);
            break;
          case 3://定金预售
            // Deposit presale shows look-detail instead, overriding the GONE set at the top of
            // this branch.
            tv_order_lookdetail.setVisibility(View.VISIBLE);
            tv_order_pay_other.setVisibility(View.GONE);//替他人支付
            tv_allprice_word.setText("商品定金");
            tv_sellPrice_word.setText("已付定金");
            ly_endPrice.setVisibility(View.VISIBLE);
            ly_sellPrice.setVisibility(View.VISIBLE);
            ly_couponMoney.setVisibility(View.GONE);//商品优惠
            ly_winningnum.setVisibility(View.VISIBLE);
            ly_needpaygoodnum.setVisibility(View.VISIBLE);
            ly_needpaymoney.setVisibility(View.VISIBLE);
            break;
        }
        break;
    }
    // The common fields are filled for every state, including rows hidden above, so hidden rows
    // still hold the current values. The "" concatenation prints a null getter result as "null".
    tv_winningnum.setText(""+mOrderInfo.getWinningNum());
    tv_orderno.setText(""+mOrderInfo.getOrderNo());
    // Take, send and order times all go through the same TimeUtils helper, so they share one
    // display format.
    tv_takeTime.setText(TimeUtils.getCurrentTimeMillisecondHHMM(mOrderInfo.getTakeTime()));
    tv_sendTime.setText(TimeUtils.getCurrentTimeMillisecondHHMM(mOrderInfo.getSendTime()));
    tv_order_addtime.setText(TimeUtils.getCurrentTimeMillisecondHHMM(mOrderInfo.getAddTime()));
    // Prices are the ¥ sign plus the getter's default string form, with no rounding or formatting
    // done here.
    tv_allprice.setText("¥"+mOrderInfo.getTotalMoney());
    tv_allfreightprice.setText("¥"+mOrderInfo.getFreightPrice());
    // Hides the coupon row for a zero or negative coupon. Nothing here ever makes the row visible,
    // so a positive coupon shows only if the row was already visible and the payment type is not
    // 3.
    if(mOrderInfo.getCouponMoney()<=0){
      ly_couponMoney.setVisibility(View.GONE);
    }
    // The coupon text is set even when its row is hidden.
    tv_couponMoney.setText("¥"+mOrderInfo.getCouponMoney());
    // Deposit and balance come from the first goods item, not from the order, so with several
    // items only the first item's prices are shown.
    tv_sellPrice.setText("¥"+goodsList.get(0).getSellPrice());
    tv_endPrice.setText("¥"+goodsList.get(0).getEndPrice());
    // The paid-balance row and the actual-payment row both show the order's pay money.
    tv_payPrice.setText("¥"+mOrderInfo.getPayMoney());
    tv_allprice_real.setText("¥"+mOrderInfo.getPayMoney());
    // TextUtils.isEmpty is true for both null and "", so a missing note shows blank instead of the
    // "null" that the concatenation below would print.
    if(TextUtils.isEmpty(mOrderInfo.getMark())){

      tv_mark.setText("");
    }else {

      tv_mark.setText(""+mOrderInfo.getMark());
    }
    // This view is a TextView despite its name; its text is always cleared.
    iv_location_icon.setText("");
    // The name and address get a label prefix; the phone is shown bare.
    tv_receivername.setText("收货人："+mOrderInfo.getName());
    tv_receiverphone.setText(mOrderInfo.getPhone());
    tv_address.setText("收货地址："+mOrderInfo.getSite());

  }

  /**
   * Buttons only reach here when bindDataOnAllView left them visible, but the dispatch itself does
   * not check the order state.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Opens the cancel screen for a result with request code 1, which is the only code
      // onActivityResult acts on.
      case R.id.tv_order_cancle:
        //取消订单 已付款 未付款 两个按钮
        ActivityUtil.create(this).put("orderID",""+orderID).go(CancleOrderActivity.class).startForResult(1);
        break;
      // Opens the pay screen with the order ID and the pay money from the fetched order; it is a
      // plain start, so no result comes back here.
      case R.id.tv_order_pay:
        //支付订单
        ActivityUtil.create(mContext).put("OrderNo", orderID)
                .put("PayMoney", mOrderInfo.getPayMoney())
                .go(PayViewActivity.class).start();
        break;
      // Opens ApplyBackMoneyActivity with the order ID and the goods list and no type extra; the
      // exchange and evaluate branches open the same screen and differ only in the extras they
      // send.
      case R.id.tv_order_applybackmoney:
        ActivityUtil.create(this).put("orderID", "" + orderID).put("mData", goodsList)
                .go(ApplyBackMoneyActivity.class).start();
        break;
      // Reminder, delete and confirm receipt all post through HttpManager.cancelAlert and differ
      // only in the action code: "2", "3" and "4".
      case R.id.tv_order_remindsendoutgood:
        remindOrder("" + orderID);
        break;
      case R.id.tv_order_lookatlogistics:
        showToast("查看物流暂时未开发"+orderID);
        break;
      case R.id.tv_order_suresendoutgood:
        sureReciveGoodOrder("" + orderID);
        break;
      case R.id.tv_order_exchangeofgoods:
        // Exchange sends type 1 together with the order ID and the goods list.
        ActivityUtil.create(this).put("type", 1).put("orderID", "" + orderID).put("mData", goodsList)
                .go(ApplyBackMoneyActivity.class).start();
        break;
      case R.id.tv_order_nowevaluate:
        // Evaluate sends type 3 with orderNo and shopID instead of orderID, plus the goods list.
        ActivityUtil.create(this).put("type", 3).put("orderNo", "" + orderNo).put("shopID", "" + shopID)
                .put("mData", goodsList)
                .go(ApplyBackMoneyActivity.class).start();
        break;
      case R.id.tv_order_deleteorder:
        deleteOrder("" + orderID);
        break;
      case R.id.tv_order_pay_other:
        showToast("支付暂时未开发"+orderID);
        break;
      case R.id.tv_order_lookdetail:
        showToast("查看详情"+orderID);
        break;
    }
  }

  /**
   * 提醒发货
   *
   * @param orderId
   */
  private void remindOrder(String orderId) {
    // Posts action code "2" with two empty trailing arguments. On success both buttons of the
    // dialog just finish without setResult, so the caller gets the default cancelled result,
    // unlike after delete or confirm.
    showDialog("提醒中...");
    HttpManager.cancelAlert(SPUtils.getString("userid"), "" + orderId, "2", "", "")
            .subscribe(new ResultDataSubscriber<CommResultData>(this) {
              @Override
              public void onSuccess(String message, CommResultData data) {
                // Both dialog callbacks close this screen, so whichever button the user picks
                // returns to the previous screen.
                DialogUtils.createNoAutherDialog(MyPreOrderDetailActivity.this, new GoToNormalListener() {
                  @Override
                  public void cancle() {
                    finish();
                  }

                  @Override
                  public void sure() {
                    finish();
                  }
                });
              }
            });
  }

  /**
   * 删除订单
   *
   * @param orderId
   */
  public void deleteOrder(String orderId) {
    // Posts action code "3"; on success it shows a toast, sets RESULT_OK so the caller sees a
    // changed order, and closes.
    showDialog("删除中...");
    HttpManager.cancelAlert(SPUtils.getString("userid"), "" + orderId, "3", "", "")
            .subscribe(new ResultDataSubscriber<CommResultData>(this) {
              @Override
              public void onSuccess(String message, CommResultData data) {
                showToast("删除成功~");
                setResult(RESULT_OK);
                finish();
              }
            });
  }

  /**
   * 确认收货
   *
   * @param orderId
   */
  public void sureReciveGoodOrder(String orderId) {
    // Posts action code "4"; on success it behaves like delete: toast, RESULT_OK, finish.
    showDialog("确认中...");
    HttpManager.cancelAlert(SPUtils.getString("userid"), "" + orderId, "4", "", "")
            .subscribe(new ResultDataSubscriber<CommResultData>(this) {
              @Override
              public void onSuccess(String message, CommResultData data) {
                showToast("确认成功~");
                setResult(RESULT_OK);
                finish();
              }
            });
  }

  /**
   * Only a RESULT_OK from the cancel screen (request code 1) is passed on as this screen's own
   * RESULT_OK before closing, so a cancel reaches the caller the same way a delete or confirm
   * does. Any other result leaves the screen open with its old data, since nothing fetches the
   * order again.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(resultCode == RESULT_OK && requestCode == 1){
      setResult(RESULT_OK);
      finish();
    }
  }
}
