/*
 * Renders one row per order in the user's order list. Each row gets a status label, a set of
 * action buttons chosen by the order's numeric state, the order's goods in a nested list, and a
 * line with the goods count and amount. Taps on the row, on a goods line or on any button except
 * pay go to the MyOrderOnlistener given to the constructor, as the row position plus an action
 * code. The pay button instead opens PayViewActivity directly, with the order number and amount.
 * Every view and listener is set again on each bind, so nothing from a recycled row carries over
 * to the next order shown in it.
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

/**
 * The layout id comes from the caller and must contain every view id bound in onBind.
 */
public class ShopMallMyOrderAdapter extends HFRecyclerAdapter<MyOrderInfo> {

    /**
     * Receives every (position, action code) callback. The constructor stores it without a check,
     * so a null listener only fails once a click arrives.
     */
    MyOrderOnlistener mMyOrderOnlistener ;

    public ShopMallMyOrderAdapter(List<MyOrderInfo> datas, int layout,MyOrderOnlistener myOrderOnlistener) {
        super(datas, layout);
        mMyOrderOnlistener = myOrderOnlistener;
    }

    /**
     * Every listener created here captures position, so callbacks report the position this row had
     * when it was bound.
     */
    @Override
    public void onBind(int position, MyOrderInfo order, ViewHolder holder) {
        // Each branch sets the label and all nine action buttons to visible or gone, because a
        // recycled holder keeps the visibility from the order it showed before. With state 4, for
        // example, exchange, evaluate and delete are shown and the other six are hidden.
        switch (order.getState()) {
            case 1:
                // 待支付
                holder.setText(R.id.tv_orderstate, "待支付");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);
                break;
            case 2:
                // 待发货
                holder.setText(R.id.tv_orderstate, "待发货");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);
                break;
            case 3:
                // 待收货
                holder.setText(R.id.tv_orderstate, "待收货");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);
                break;
            case 4:
                // 待评价
                holder.setText(R.id.tv_orderstate, "待评价");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.VISIBLE);
                break;
            case 5:
                // 已完成
                holder.setText(R.id.tv_orderstate, "已完成");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.VISIBLE);
                break;
            case 6:
                // 已取消
                holder.setText(R.id.tv_orderstate, "已取消");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.VISIBLE);
                break;
            // Any state outside 1 to 6 hides every button and leaves only the label.
            default:
                // 未知状态
                holder.setText(R.id.tv_orderstate, "未知状态");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);
                break;
        }

        // The "" prefix turns a null shop name into the text "null".
        holder.setText(R.id.tv_shopname, "" + order.getShopName());

        // A new nested adapter and a new LinearLayoutManager are created on every bind. The
        // adapter gets the order's goods list directly, and the loop below calls size() on that
        // list, so a null list throws.
        ShopMallMyOrderGoodInfoAdapter mShopMallOrderGoodInfoAdapter = new ShopMallMyOrderGoodInfoAdapter(order.getGoodsList(), R.layout.item_shopmall_order_goodlist);
        ((RecyclerView) holder.bind(R.id.rv_goodlist)).setLayoutManager(new LinearLayoutManager(mContext));
        ((RecyclerView) holder.bind(R.id.rv_goodlist)).setAdapter(mShopMallOrderGoodInfoAdapter);


        // A tap on any goods line sends action code 0, the same code as a tap on the row root, so
        // the listener cannot tell the two apart. The goods line's own position is not passed on.
        mShopMallOrderGoodInfoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int layoutPosition) {
                mMyOrderOnlistener.onclik(position, 0);
            }
        });


        double totalPrice = 0;

        double totalFreight = 0;

        int goodcount = 0;

        // Worked example: goods (sell 10, num 2, freight 5) and (sell 3, num 1, freight 0) give
        // goodcount 3, totalFreight 5 and totalPrice 23, so 28 is passed to handlePriceFour. An
        // empty list gives 0 items and a total of 0.
        for (int i = 0; i < order.getGoodsList().size(); i++) {

            goodcount += order.getGoodsList().get(i).getNum();
            // Freight is added once per goods line, not once per order, and is not multiplied by
            // the quantity.
            totalFreight += order.getGoodsList().get(i).getFreightPrice();
            totalPrice += order.getGoodsList().get(i).getSellPrice() * order.getGoodsList().get(i).getNum();

        }

        holder.setText(R.id.tv_freightPrice, "共" + goodcount + "件商品，合计：");
        // The freight total is concatenated as a raw double, so 5 shows as 5.0. The grand total
        // below goes through PriceUtils instead.
        holder.setText(R.id.tv_otherfreightPrice, "(含运费¥" + totalFreight + ")");

        ((TextView) holder.bind(R.id.tv_itemgoodprice)).setText(PriceUtils.handlePriceFour(totalPrice + totalFreight));

        // Action code 1. The button is visible only in state 1, but the listener is attached in
        // every state, and a view set to GONE gets no clicks.
        holder.bind(R.id.tv_order_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 1);
            }
        });

        // This final sum of goods and freight lets the anonymous listener capture the value. It is
        // fixed at bind time.
        final double finalTotalPrice = totalPrice + totalFreight;
        // Payment does not go through the listener. It starts PayViewActivity for a result with
        // request code 123 and passes the order number under "OrderNo" and the amount fixed above
        // under "PayMoney". This adapter never sends action code 2.
        holder.bind(R.id.tv_order_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(mContext).put("OrderNo", order.getOrderNo()).put("PayMoney", finalTotalPrice).go(PayViewActivity.class).startForResult(123);
            }
        });

        // Action code 3, for a button visible only in state 2.
        holder.bind(R.id.tv_order_applybackmoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 3);
            }
        });


        // Action code 4, for a button visible in states 4, 5 and 6.
        holder.bind(R.id.tv_order_deleteorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 4);
            }
        });

        // Action code 5, for a button visible only in state 2, next to tv_order_applybackmoney.
        holder.setOnClickListener(R.id.tv_order_remindsendoutgood, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 5);
            }
        });

        // Action code 6, for a button visible only in state 3, next to tv_order_suresendoutgood.
        holder.setOnClickListener(R.id.tv_order_lookatlogistics, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 6);
            }
        });

        // Action code 7, visible only in state 3.
        holder.setOnClickListener(R.id.tv_order_suresendoutgood, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 7);
            }
        });


        // Action code 8, for a button visible in states 4 and 5.
        holder.setOnClickListener(R.id.tv_order_exchangeofgoods, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 8);
            }
        });

        // Action code 9, for a button visible only in state 4.
        holder.setOnClickListener(R.id.tv_order_nowevaluate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 9);
            }
        });

        // A tap on the row root sends code 0, which matches a tap on a goods line.
        holder.setOnClickListener(R.id.ly_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 0);
            }
        });
    }


}
