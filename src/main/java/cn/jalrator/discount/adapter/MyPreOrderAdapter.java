/*
 * Renders each pre-sale order as a card. The order's state code picks a status label and which of
 * eleven action buttons are visible, the first goods item's payment type picks how the totals are
 * summarised, and a nested adapter lists the goods. The card root, each goods line and most
 * buttons report clicks to the MyOrderOnlistener passed in, as (adapter position, action code).
 * The pay button instead opens PayViewActivity with the order number and amount. Totals are
 * recomputed from the goods list and every click listener is reassigned on each bind, so listeners
 * left from the holder's previous order are replaced.
 */
package cn.jalrator.discount.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyOrderInfo;
import cn.jalrator.discount.bean.OrderGoodsListBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.ui.pay.PayViewActivity;
import cn.jalrator.discount.utils.PriceUtils;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.List;

public class MyPreOrderAdapter extends HFRecyclerAdapter<MyOrderInfo> {

    /**
     * Receives every click from the card except pay. It is not null-checked, so it must be
     * non-null before any row is clicked.
     */
    MyOrderOnlistener mMyOrderOnlistener;

    public MyPreOrderAdapter(List<MyOrderInfo> data, int layoutId, MyOrderOnlistener myOrderOnlistener) {
        super(data, layoutId);
        mMyOrderOnlistener = myOrderOnlistener;
    }

    @Override
    public void onBind(final int position, final MyOrderInfo order, ViewHolder holder) {
        // Every branch sets all eleven buttons because holders are recycled, and a view left
        // untouched would keep the visibility it had for the order shown in it before. The default
        // sits first but still only catches codes with no case of their own: for example, state 4
        // or 0 shows "预售中" with only the detail button.
        switch (order.getState()) {
            default:
                holder.setText(R.id.tv_orderstate, "预售中");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookdetail).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_pay_other).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);
                break;
            case 1:
                holder.setText(R.id.tv_orderstate, "待支付");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookdetail).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay_other).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);
                break;
            case 2:
                holder.setText(R.id.tv_orderstate, "待发货");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookdetail).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay_other).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);
                break;
            case 3:
                holder.setText(R.id.tv_orderstate, "待收货");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookdetail).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay_other).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);

                break;
            case 5:
                holder.setText(R.id.tv_orderstate, "已完成");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookdetail).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay_other).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.VISIBLE);

                break;
            case 6:
                holder.setText(R.id.tv_orderstate, "已取消");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookdetail).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay_other).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.VISIBLE);
                break;
            case 7:
                holder.setText(R.id.tv_orderstate, "待支付尾款");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookdetail).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay_other).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);
                // Only reached for state 7, and it reads the first goods item, so an empty goods
                // list throws here. Payment 2 shows the pay-balance button and payment 3 the
                // detail button. Any other value leaves both hidden, as set just above.
                switch (order.getGoodsList().get(0).getPayment()) {
                    case 2://定金订单
                        holder.bind(R.id.tv_order_lookdetail).setVisibility(View.GONE);
                        holder.bind(R.id.tv_order_pay_other).setVisibility(View.VISIBLE);

                        break;
                    case 3:
                        holder.bind(R.id.tv_order_lookdetail).setVisibility(View.VISIBLE);
                        holder.bind(R.id.tv_order_pay_other).setVisibility(View.GONE);
                        break;
                }
                break;
        }
        holder.setText(R.id.tv_shopname, "" + order.getShopName());
        // A fresh child adapter and layout manager are created on each bind, so the nested list
        // always shows this order's goods.
        MyPreOrderGoodInfoAdapter myPreOrderGoodInfoAdapter = new MyPreOrderGoodInfoAdapter(order.getGoodsList(), R.layout.item_preorder_goodlist);
        ((RecyclerView) holder.bind(R.id.rv_goodlist)).setLayoutManager(new LinearLayoutManager(mContext));
        ((RecyclerView) holder.bind(R.id.rv_goodlist)).setAdapter(myPreOrderGoodInfoAdapter);
        // Tapping any goods line reports action 0 with the outer card's position, the same as
        // tapping the card, not the line's own index.
        myPreOrderGoodInfoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 0);
            }
        });
        double distrilPrice = 0.00;
        double sendGoodPrice = 0.00;
        double allNotPrice = 0.00;
        int goodsNum = 0;
        // Freight is summed once per line, but sell and end prices are multiplied by quantity.
        // Example: line A with num 2, sell 10, freight 5, end 30 and line B with num 1, sell 20,
        // freight 3, end 50 give goodsNum 3, distrilPrice 8, sendGoodPrice 40 and allNotPrice 110.
        for (int i = 0; i < order.getGoodsList().size(); i++) {
            goodsNum += order.getGoodsList().get(i).getNum();
            distrilPrice += order.getGoodsList().get(i).getFreightPrice();
            //商品总价格
            sendGoodPrice += order.getGoodsList().get(i).getSellPrice() * order.getGoodsList().get(i).getNum();
            //未支付尾款
            allNotPrice += order.getGoodsList().get(i).getEndPrice() * order.getGoodsList().get(i).getNum();
        }
        // As in the status block, the first item's payment stands for the whole order. Values
        // other than 1–3 change neither the price row nor the alternate text.
        switch (order.getGoodsList().get(0).getPayment()) {
            case 1://普通预售
                holder.bind(R.id.ly_price_show).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_othershowprice).setVisibility(View.GONE);
                holder.setText(R.id.tv_freightPrice, "共" + goodsNum + "件商品，合计：");
                // Freight is concatenated as a raw double, so 8 appears as 8.0, while the total
                // next to it goes through handlePriceFour (48 in the example).
                holder.setText(R.id.tv_otherfreightPrice, "(含运费¥" + distrilPrice + ")");
                ((TextView) holder.bind(R.id.tv_itemgoodprice)).setText(PriceUtils.handlePriceFour(distrilPrice + sendGoodPrice));//商品的总价格
                break;
            case 2://定金

                holder.bind(R.id.ly_price_show).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_othershowprice).setVisibility(View.GONE);
                holder.setText(R.id.tv_freightPrice, "共" + goodsNum + "件商品，定金：");
                holder.setText(R.id.tv_otherfreightPrice, "");
                ((TextView) holder.bind(R.id.tv_itemgoodprice)).setText(PriceUtils.handlePriceFour(sendGoodPrice));
                break;
            case 3://不知道多少

                // Hides the price row and puts both sums into one sentence, 40 and 110 in the
                // example, each formatted by handlePriceTwo.
                holder.bind(R.id.ly_price_show).setVisibility(View.GONE);
                holder.bind(R.id.tv_othershowprice).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_othershowprice, "商品总价¥" + PriceUtils.handlePriceTwo(sendGoodPrice) + "，还需支付¥" + PriceUtils.handlePriceTwo(allNotPrice) + "；请核对好您的电话号码，我们将尽快与您联系");
                break;
        }

        // Action codes sent to the listener: 0 row or goods line, 1 cancel, 3 refund, 4 delete, 5
        // remind shipping, 6 logistics, 7 confirm receipt, 8 exchange, 9 evaluate, 10 detail, 11 pay
        // balance. Code 2 is never sent; pay opens the payment screen directly.
        holder.bind(R.id.tv_order_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 1);
            }
        });
        // The anonymous listener can only capture an effectively final local. PayMoney matches
        // the shown figure, so freight is included for normal pre-orders.
        final double finalGoodsPrice = order.getGoodsList().get(0).getPayment() == 1 ? sendGoodPrice + distrilPrice : sendGoodPrice;
        // Pay bypasses the listener and starts PayViewActivity for a result with request code 123,
        // passing the order ID and finalGoodsPrice. In the example that is 48 for payment 1 and 40
        // for any other payment.
        holder.bind(R.id.tv_order_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(mContext)
                        .put("OrderNo", order.getOrderID())
                        .put("PayMoney", finalGoodsPrice)
                        .go(PayViewActivity.class)
                        .startForResult(123);
            }
        });
        holder.bind(R.id.tv_order_applybackmoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 3);
            }
        });
        holder.bind(R.id.tv_order_deleteorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 4);
            }
        });
        holder.setOnClickListener(R.id.tv_order_remindsendoutgood, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 5);
            }
        });
        holder.setOnClickListener(R.id.tv_order_lookatlogistics, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 6);
            }
        });
        holder.setOnClickListener(R.id.tv_order_suresendoutgood, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 7);
            }
        });
        holder.setOnClickListener(R.id.tv_order_exchangeofgoods, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 8);
            }
        });
        holder.setOnClickListener(R.id.tv_order_nowevaluate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 9);
            }
        });
        holder.setOnClickListener(R.id.tv_order_lookdetail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 10);
            }
        });
        holder.setOnClickListener(R.id.tv_order_pay_other, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 11);
            }
        });
        // The card root reports action 0 just as a goods line does, so the listener cannot tell
        // those two taps apart.
        holder.setOnClickListener(R.id.ly_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 0);
            }
        });


    }
}
