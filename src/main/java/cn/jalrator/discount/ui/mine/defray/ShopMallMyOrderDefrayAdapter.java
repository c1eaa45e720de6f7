/*
 * Binds each order in a list to one row: the status label, which action buttons show, a goods
 * sub-list, the item count and totals, and, for unpaid orders, a live payment countdown. Each
 * countdown is kept in a sparse array keyed by the hash code of the row's time view, so rebinding
 * a recycled row first cancels the timer it was already running, and cancelAllTimers stops every
 * stored timer at once. Every button tap goes to the listener as the bound position plus a fixed
 * action code.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyOrderInfoNew;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Rows are recycled, so onBind resets every button's visibility in each state branch rather than
 * trusting what the row showed for its previous order.
 */
public class ShopMallMyOrderDefrayAdapter extends HFRecyclerAdapter<MyOrderInfoNew> {
    /**
     * Scratch slot for the timer of the row being bound; the lasting references are the ones held
     * in countDownCounters.
     */
    private CountDownTimer countDownTimer;
    MyOrderOnlistener mMyOrderOnlistener;
    /**
     * Remaining milliseconds for the row being bound, shared across binds and only meaningful
     * within one call of onBind.
     */
    private long timer;
    /**
     * Maps the hash code of a row's time TextView to the timer writing into it, one entry per row
     * view that has shown an unpaid order.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * The listener must be non-null, since every click handler calls it without a check.
     */
    public ShopMallMyOrderDefrayAdapter(List<MyOrderInfoNew> datas, int layoutId, MyOrderOnlistener listener) {
        super(datas, layoutId);
        mMyOrderOnlistener = listener;
        countDownCounters = new SparseArray<>();
    }

    @Override
    public void onBind(final int position, MyOrderInfoNew order, final ViewHolder holder) {
        // Requires a non-empty shop list, as get(0) throws otherwise; this first shop also
        // supplies the name, the evaluation flag in state 5 and the sale window in state 7.
        MyOrderInfoNew.ShopListBean shopListBean = order.getShopList().get(0);
        holder.setText(R.id.tv_orderstate, "待支付");
        // With a single shop the header shows the shop logo and name; with several it shows the
        // order number, and all their goods share one grid.
        if (order.getShopList().size() == 1) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shop_logo);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its natural size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            TextView tv_theshopname = holder.bind(R.id.tv_shopname);
            tv_theshopname.setCompoundDrawables(drawable, null, null, null);
            holder.setText(R.id.tv_shopname, shopListBean.getName() + "");
            // A lone good gets the detailed list adapter, which also receives the order type and
            // state; two or more goods are shown as a three-column image grid.
            if (shopListBean.getGoodsList().size() == 1) {
                RecyclerView rvGoodList = holder.bind(R.id.rv_goodlist);
                rvGoodList.setLayoutManager(new LinearLayoutManager(mContext));
                rvGoodList.setAdapter(new ShopOrderGoodInfoAdapter(shopListBean.getGoodsList(), R.layout.item_shopmall_order_goodlist, order.getOrderType(), order.getState()));
            } else {
                RecyclerView rvGoodList = holder.bind(R.id.rv_goodlist);
                rvGoodList.setLayoutManager(new GridLayoutManager(mContext, 3));
                rvGoodList.setAdapter(new ShopOrderGoodImgAdapter(shopListBean.getGoodsList(), R.layout.item_shopmall_order_img_goodlist));
            }
        } else {
            TextView tv_theshopname = holder.bind(R.id.tv_shopname);
            // Clears the logo a recycled single-shop row may still carry.
            tv_theshopname.setCompoundDrawables(null, null, null, null);
            holder.setText(R.id.tv_shopname, "订单号:" + order.getOrderNo());

            List<MyOrderInfoNew.ShopListBean.GoodsListBean> listBeanList = new ArrayList<>();
            listBeanList.clear();
            // Flattens the goods of every shop, in shop order, into one list so the grid shows
            // them all.
            for (int j = 0; j < order.getShopList().size(); j++) {
                for (MyOrderInfoNew.ShopListBean.GoodsListBean tempbean : order.getShopList().get(j).getGoodsList()) {
                    listBeanList.add(tempbean);
                }
            }


            RecyclerView rvGoodList = holder.bind(R.id.rv_goodlist);
            rvGoodList.setLayoutManager(new GridLayoutManager(mContext, 3));
            rvGoodList.setAdapter(new ShopOrderGoodImgAdapter(listBeanList, R.layout.item_shopmall_order_img_goodlist));

        }
        // The item count covers the goods of every shop, as the grid does, and the freight is the
        // order's.
        int count = 0;
        for (MyOrderInfoNew.ShopListBean shop : order.getShopList()) {
            for (int i = 0; i < shop.getGoodsList().size(); i++) {
                count += shop.getGoodsList().get(i).getNum();
                shop.getGoodsList().get(i).getPrice();
                shop.getGoodsList().get(i).getNum();
            }
        }
        holder.setText(R.id.tv_freightPrice, "共" + count + "件商品，合计：");
        holder.setText(R.id.tv_otherfreightPrice, "(含运费¥" + order.getFreightPrice() + ")");
        holder.setText(R.id.tv_itemgoodprice, order.getTotal() + "");

        // Hidden here by default; only states 4 and 5 may turn it back on below.
        holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);

        // If this row view already has a timer from an earlier bind, it is cancelled so two timers
        // never write into the same TextView.
        countDownTimer = countDownCounters.get(holder.bind(R.id.tvTime).hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Hidden for every state; only state 1 makes it visible again.
        holder.bind(R.id.tvTime).setVisibility(View.GONE);
        switch (order.getState()) {
            case 1:
                //代付款
                // Remaining time is addTime plus orderExpireMin minutes, minus the server time
                // sys. For example, addTime 1,000,000 ms with 30 minutes gives 2,800,000; with sys
                // 2,500,000 that leaves 300,000 ms, shown as "05:00". The device clock is never
                // used.
                timer = getEndTimer(order.getAddTime(), order.getOrderExpireMin());
                timer = timer - order.getSys();
                Log.e("timer", "" + timer);
                // A remaining time of zero or less starts no timer and shows "00:00" at once.
                if (timer > 0) {
                    // Ticks once per second for the remaining time, writing it as minutes and
                    // seconds, and writes "00:00" when it runs out.
                    countDownTimer = new CountDownTimer(timer, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            holder.setText(R.id.tvTime, getHMS(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            holder.setText(R.id.tvTime, "00:00");
                        }
                    }.start();
                    // Stored under the same view key, replacing the cancelled entry, so the next
                    // bind of this row view finds it.
                    countDownCounters.put(holder.bind(R.id.tvTime).hashCode(), countDownTimer);
                } else {
                    holder.setText(R.id.tvTime, "00:00");
                }
                TextView tvSkill = holder.bind(R.id.tvTime);
                tvSkill.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_orderstate, "待支付");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.VISIBLE);//取消
                holder.bind(R.id.tv_order_pay).setVisibility(View.VISIBLE);//支付款
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);//申请退款
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);//提醒发货
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);//查看物流
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);//确认收货
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);//换货
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);//立即评价
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);//删除订单


                break;
            case 2:
                //待发货
                holder.bind(R.id.tvTime).setVisibility(View.GONE);
                holder.setText(R.id.tv_orderstate, "待发货");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);//取消
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);//支付款
                // Only order type 2 offers a refund while awaiting shipment; type 1 hides the
                // button.
                if (order.getOrderType() == 1) {
                    holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);//申请退款
                } else if (order.getOrderType() == 2) {
                    holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.VISIBLE);//申请退款
                }

                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.VISIBLE);//提醒发货
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);//查看物流
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);//确认收货
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);//换货
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);//立即评价
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);//删除订单

                break;
            case 3:
                //待收货
                holder.bind(R.id.tvTime).setVisibility(View.GONE);
                holder.setText(R.id.tv_orderstate, "待收货");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);//取消
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);//支付款
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);//申请退款
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);//提醒发货
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.VISIBLE);//查看物流
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.VISIBLE);//确认收货
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);//换货
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);//立即评价
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);//删除订单

                break;
            case 4:
                //待评价
                holder.setText(R.id.tv_orderstate, "待评价");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);//取消
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);//支付款
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);//申请退款
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);//提醒发货
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);//查看物流
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);//确认收货
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);//换货
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.VISIBLE);//立即评价
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);//删除订单

                break;
            case 5:
                //已完成
                holder.setText(R.id.tv_orderstate, "已完成");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);//取消
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);//支付款
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);//申请退款
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);//提醒发货
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);//查看物流
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);//确认收货
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);//换货
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);//立即评价
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.VISIBLE);//删除订单
                // The delete button always shows here, and the evaluate button shows as well when
                // the first shop's isEvaluated is "0".
                if (order.getShopList().get(0).getIsEvaluated().equalsIgnoreCase("0")) {
                    holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.VISIBLE);//立即评价
                } else {
                    holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);//立即评价
                }

                break;
            case 6:
                //已取消
                holder.setText(R.id.tv_orderstate, "已取消");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);//取消
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);//支付款
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);//申请退款
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);//提醒发货
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);//查看物流
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);//确认收货
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);//换货
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);//立即评价
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.VISIBLE);//删除订单

                break;
            case 7:
                //待支付尾款
                holder.bind(R.id.tvTime).setVisibility(View.GONE);
                // The pay button shows only while the server time sys lies inside the first good's
                // final-payment window, both ends included. For example, with start 100 and end
                // 200, sys 150 shows "待支付尾款" with pay, while sys 250 shows "待开售" without it.
                if (shopListBean.getGoodsList().get(0).getFinalStartTime() <= order.getSys() && order.getSys() <= shopListBean.getGoodsList().get(0).getFinalEndTime()) {
                    holder.setText(R.id.tv_orderstate, "待支付尾款");
                    holder.bind(R.id.tv_order_pay).setVisibility(View.VISIBLE);//支付款
                } else {
                    holder.setText(R.id.tv_orderstate, "待开售");
                    holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);//支付款
                }
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);//取消
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);//申请退款
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);//提醒发货
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);//查看物流
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);//确认收货
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);//换货
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);//立即评价
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);//删除订单

                break;
            // No case handles state 8, so it falls to the default branch like any other unlisted
            // value.
            case 9:
                //已过期
                holder.setText(R.id.tv_orderstate, "已过期");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);//取消
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);//支付款
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);//申请退款
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);//提醒发货
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);//查看物流
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);//确认收货
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);//换货
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);//立即评价
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.VISIBLE);//删除订单

                break;
            // Any unlisted state shows "未知状态" with every action button hidden.
            default:
                holder.setText(R.id.tv_orderstate, "未知状态");
                holder.bind(R.id.tv_order_cancle).setVisibility(View.GONE);//取消
                holder.bind(R.id.tv_order_pay).setVisibility(View.GONE);//支付款
                holder.bind(R.id.tv_order_applybackmoney).setVisibility(View.GONE);//申请退款
                holder.bind(R.id.tv_order_remindsendoutgood).setVisibility(View.GONE);//提醒发货
                holder.bind(R.id.tv_order_lookatlogistics).setVisibility(View.GONE);//查看物流
                holder.bind(R.id.tv_order_suresendoutgood).setVisibility(View.GONE);//确认收货
                holder.bind(R.id.tv_order_exchangeofgoods).setVisibility(View.GONE);//换货
                holder.bind(R.id.tv_order_nowevaluate).setVisibility(View.GONE);//立即评价
                holder.bind(R.id.tv_order_deleteorder).setVisibility(View.GONE);//删除订单

                break;
        }

        // Each handler captures the position given to this bind and passes it with an action code:
        // 0 row, 1 cancel, 2 pay, 3 refund, 4 delete, 5 remind shipment, 6 logistics, 7 confirm
        // receipt, 9 evaluate.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 0);
            }
        });
        holder.bind(R.id.tv_order_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mMyOrderOnlistener.onclik(position, 1);

            }
        });

        holder.bind(R.id.tv_order_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMyOrderOnlistener.onclik(position, 2);

            }
        });

        holder.bind(R.id.tv_order_applybackmoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMyOrderOnlistener.onclik(position, 3);

            }
        });

        holder.bind(R.id.tv_order_deleteorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMyOrderOnlistener.onclik(position, 4);

            }
        });
        holder.setOnClickListener(R.id.tv_order_remindsendoutgood, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提醒发货
                mMyOrderOnlistener.onclik(position, 5);


            }
        });

        holder.setOnClickListener(R.id.tv_order_lookatlogistics, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看物流
                mMyOrderOnlistener.onclik(position, 6);
            }
        });
        holder.setOnClickListener(R.id.tv_order_suresendoutgood, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认收货
                mMyOrderOnlistener.onclik(position, 7);

            }
        });

        holder.setOnClickListener(R.id.tv_order_nowevaluate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即评价
                mMyOrderOnlistener.onclik(position, 9);

            }
        });

    }

    /**
     * Cancels every stored timer, for example when the list goes away; the entries stay in the
     * array, and cancelling an already finished timer has no effect.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int size = countDownCounters.size();
        for (int j = 0; j < size; j++) {
            int key = countDownCounters.keyAt(j);
            CountDownTimer cdt = countDownCounters.get(key);
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    /**
     * Formats a duration in milliseconds as minutes and seconds; UTC is set so the device's time
     * zone offset cannot shift the output. For example, 125,000 ms gives "02:05".
     */
    public static String getHMS(long time) {

        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = ca.getTime();
        return sdf.format(date);
    }

    /**
     * Adds min minutes to the epoch-millisecond time through Calendar; for example, time 0 and min
     * 15 return 900,000, and a negative min moves the result earlier.
     */
    public long getEndTimer(long time, int min) {


        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        ca.add(Calendar.MINUTE, min);
        return ca.getTimeInMillis();
    }
}
