/*
 * Binds one winning record as a card. The payment type picks how the earnest and full price are
 * shown. Then the shop, image, goods name, purchase and won quantities, refund and fee are filled
 * in. The status always reads "待支付", and the delete control reports (position, 1) to the listener
 * supplied at construction.
 */
package cn.jalrator.discount.adapter;

import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.WinningRecordBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class MyWinningRecordAdapter extends HFRecyclerAdapter<WinningRecordBean> {

    /**
     * Not null-checked: the delete click calls it directly.
     */
    MyOrderOnlistener mMyOrderOnlistener;

    public MyWinningRecordAdapter(List<WinningRecordBean> data, int layoutId, MyOrderOnlistener myOrderOnlistener) {
        super(data, layoutId);
        mMyOrderOnlistener = myOrderOnlistener;
    }

    @Override
    public void onBind(final int position, WinningRecordBean record, ViewHolder holder) {
        // Payment 1 shows only the earnest, formatted by handlePriceSeven, and hides the
        // full-price caption and value. Payments 2 and 3 are handled identically: the earnest goes
        // through handlePriceThree and the full price through handlePriceSeven, and both extra
        // views are shown. Other values leave these three views untouched.
        switch (record.getPayment()) {
            case 1://普通预售
                ((TextView) holder.bind(R.id.tv_preprice)).setText(PriceUtils.handlePriceSeven(record.getEarnest()));
                holder.bind(R.id.tv_allpreword).setVisibility(View.GONE);
                holder.bind(R.id.tv_allpreprice).setVisibility(View.GONE);
                break;
            case 2:
                ((TextView) holder.bind(R.id.tv_preprice)).setText(PriceUtils.handlePriceThree(record.getEarnest()));
                ((TextView) holder.bind(R.id.tv_allpreprice)).setText(PriceUtils.handlePriceSeven(record.getPrice()));
                holder.bind(R.id.tv_allpreword).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_allpreprice).setVisibility(View.VISIBLE);
                break;
            case 3:
                ((TextView) holder.bind(R.id.tv_preprice)).setText(PriceUtils.handlePriceThree(record.getEarnest()));
                ((TextView) holder.bind(R.id.tv_allpreprice)).setText(PriceUtils.handlePriceSeven(record.getPrice()));
                holder.bind(R.id.tv_allpreword).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_allpreprice).setVisibility(View.VISIBLE);
                break;
        }
        holder.setText(R.id.tv_orderstate, "待支付");
        holder.setText(R.id.tv_shopname, "" + record.getShopName());
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI(record.getImgUrl());
        holder.setText(R.id.tv_goodname, "" + record.getGoodsName());
        holder.setText(R.id.tv_winningnum, "购买数量：" + record.getBuyNum() + "份");
        holder.setText(R.id.tv_win, "1分钱到手：" + record.getNum() + "份");
        // Refund and fee are concatenated as returned, without PriceUtils formatting, unlike the
        // prices above.
        holder.setText(R.id.tvThje, "￥" + record.getRefund());//返现
        holder.setText(R.id.tvSf, "￥" + record.getTaxMoney());//手续费
        // The captured position is the one this holder was last bound with, and it is what the
        // listener receives.
        holder.setOnClickListener(R.id.tv_delete_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义点击事件
                mMyOrderOnlistener.onclik(position, 1);
            }
        });

    }

}
