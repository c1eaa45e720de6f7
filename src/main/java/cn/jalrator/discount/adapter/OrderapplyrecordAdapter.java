/*
 * Renders order-application cards. The order's state code picks a status label and which of five
 * action buttons are visible. The order's goods are listed in a nested RecyclerView. Every tap on
 * the card, a goods row or a button is forwarded to the MyOrderOnlistener given at construction,
 * as the bound position plus an operation code. Each handler calls the listener directly, so it
 * must not be null.
 */
package cn.jalrator.discount.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyOrderInfo;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

/**
 * 我的订单 订单申请
 */

public class OrderapplyrecordAdapter extends HFRecyclerAdapter<MyOrderInfo> {


    /**
     * This listener receives every click from this adapter. The operation codes follow the mapping
     * noted above the goods-list listener.
     */
    MyOrderOnlistener mMyOrderOnlistener;

    /**
     * The layout must contain tv_orderstate, the five button ids, tv_shopname, rv_goodlist and
     * ly_root.
     */
    public OrderapplyrecordAdapter(List<MyOrderInfo> data, int layoutRes, MyOrderOnlistener myOrderOnlistener) {
        super(data, layoutRes);
        mMyOrderOnlistener = myOrderOnlistener;
    }

    @Override
    public void onBind(int position, MyOrderInfo item, ViewHolder holder) {
        // Each case sets all five buttons explicitly because row views are recycled. A button left
        // untouched would keep the visibility it had for the previous order bound to that row.
        switch (item.getState()) {
            //审核中
            case 0:
                // State 0 offers only cancellation.
                holder.setText(R.id.tv_orderstate,"审核中");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_reapply).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_callshop).setVisibility(View.GONE);
                break;
            //待支付
            case 1:
                // State 1 offers only payment.
                holder.setText(R.id.tv_orderstate,"待支付");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_reapply).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_callshop).setVisibility(View.GONE);
                break;
            //已完成
            case 5:
                // States 5 and 6 both show just the delete button.
                holder.setText(R.id.tv_orderstate,"已完成");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_reapply).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_callshop).setVisibility(View.GONE);
                break;
            //已取消
            case 6:
                holder.setText(R.id.tv_orderstate,"已取消");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_reapply).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_callshop).setVisibility(View.GONE);
                break;
            //已拒绝
            case 8:
                // State 8 is the one case that shows several actions at once: delete, reapply and
                // contact shop.
                holder.setText(R.id.tv_orderstate,"已拒绝");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_reapply).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_callshop).setVisibility(View.VISIBLE);
                break;
            // Any other code, for example 2 or 7, shows "未知状态" and hides every button.
            default:
                holder.setText(R.id.tv_orderstate,"未知状态");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_reapply).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_callshop).setVisibility(View.GONE);
                break;
        }
        // A null shop name shows as "null" because of the string concatenation.
        holder.setText(R.id.tv_shopname,""+item.getShopName());
        // A new inner adapter and LinearLayoutManager are created on every bind, so a recycled row
        // always lists the goods of the order now bound to it.
        ShopMallMyOrderGoodInfoAdapter shopMallMyOrderGoodInfoAdapter = new ShopMallMyOrderGoodInfoAdapter(item.getGoodsList(), R.layout.item_shopmall_order_goodlist);
        ((RecyclerView)holder.bind(R.id.rv_goodlist)).setLayoutManager(new LinearLayoutManager(mContext));
        ((RecyclerView)holder.bind(R.id.rv_goodlist)).setAdapter(shopMallMyOrderGoodInfoAdapter);
        // 操作码：0-查看/支付，1-删除，2-取消，3-联系商家，4-重新申请
        shopMallMyOrderGoodInfoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                // A tap on any goods row reports the outer card's position with code 0, ignoring
                // itemPosition.
                mMyOrderOnlistener.onclik(position,0);
            }
        });
        //取消
        holder.bind(R.id.tv_order_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 means cancel.
                mMyOrderOnlistener.onclik(position,2);
            }
        });
        //支付
        holder.bind(R.id.tv_order_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay reuses code 0, so the listener sees it the same way as a card or goods tap.
                mMyOrderOnlistener.onclik(position,0);
            }
        });
        //删除订单
        holder.bind(R.id.tv_order_deleteorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 means delete.
                mMyOrderOnlistener.onclik(position,1);
            }
        });
        //重新申请
        holder.bind(R.id.tv_order_reapply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 4 means reapply.
                mMyOrderOnlistener.onclik(position,4);
            }
        });
        //联系商家
        holder.bind(R.id.tv_order_callshop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 means contact shop.
                mMyOrderOnlistener.onclik(position,3);
            }
        });
        // A tap anywhere on the card root also reports code 0 for this position.
        holder.setOnClickListener(R.id.ly_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position,0);
            }
        });
    }


}
