/*
 * Binds refund, return or exchange application rows. The per-row state sets the status text and
 * which of four action buttons is visible. The adapter-wide refundType picks the wording for
 * finished applications and whether the amount line appears. Every click on an action button
 * reports the row position and a code from 1 to 4 to the listener given at construction. The
 * listener is called without a null check, so it must be non-null.
 */
package cn.jalrator.discount.adapter;

import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.RefundInfo;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.List;

public class MyOrderRefundAdapter extends HFRecyclerAdapter<RefundInfo> {

    /**
     * Receives every action-button click; it is set once in the constructor.
     */
    MyOrderOnlistener mMyOrderOnlistener;
    /**
     * Values 1, 2 and 3 are the ones the switches handle; it is fixed at construction.
     */
    private int refundType = 1;

    public MyOrderRefundAdapter(int refundType, List<RefundInfo> list, int layoutResId, MyOrderOnlistener myOrderOnlistener) {
        super(list, layoutResId);
        this.mMyOrderOnlistener = myOrderOnlistener;
        this.refundType = refundType;
    }

    @Override
    public void onBind(final int position, final RefundInfo refundInfo, final ViewHolder holder) {

        // Each branch sets the visibility of all four buttons, because rows are recycled and a
        // button left alone would keep the previous row's visibility.
        switch (refundInfo.getState()) {
            case 1://待审核 ,已处理电话协商，取消申请
                holder.setText(R.id.tv_orderstate, "处理中");//订单状态
                holder.bind(R.id.tv_order_haveacall).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_cancleapply).setVisibility(View.VISIBLE);
                holder.bind(R.id.tv_order_deleteapply).setVisibility(View.GONE);

                holder.bind(R.id.tv_order_sureaccpte).setVisibility(View.GONE);
                break;
            case 2://已退款 ，已退货//删除申请
                // A refundType outside 1 to 3 leaves the status text unchanged.
                switch (refundType){
                    case 1:
                        holder.setText(R.id.tv_orderstate, "已退款");//订单状态
                        break;
                    case 2:
                        holder.setText(R.id.tv_orderstate, "已退货");//订单状态
                        break;
                    case 3:
                        holder.setText(R.id.tv_orderstate, "已换货");//订单状态
                        break;

                }
                holder.bind(R.id.tv_order_haveacall).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_cancleapply).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteapply).setVisibility(View.VISIBLE);

                holder.bind(R.id.tv_order_sureaccpte).setVisibility(View.GONE);

                break;
            // Rejected applications show only the delete button, like finished ones.
            case 3://已拒绝
                holder.setText(R.id.tv_orderstate, "已拒绝");//订单状态
                holder.bind(R.id.tv_order_haveacall).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_cancleapply).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteapply).setVisibility(View.VISIBLE);

                holder.bind(R.id.tv_order_sureaccpte).setVisibility(View.GONE);
                break;
            // This is the only state that shows tv_order_sureaccpte.
            case 4://待收货
                holder.setText(R.id.tv_orderstate, "待收货");//订单状态
                holder.bind(R.id.tv_order_haveacall).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_cancleapply).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteapply).setVisibility(View.GONE);

                holder.bind(R.id.tv_order_sureaccpte).setVisibility(View.VISIBLE);
                break;
            // An unknown state hides every button and leaves the status text as it was.
            default:
                holder.bind(R.id.tv_order_haveacall).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_cancleapply).setVisibility(View.GONE);
                holder.bind(R.id.tv_order_deleteapply).setVisibility(View.GONE);

                holder.bind(R.id.tv_order_sureaccpte).setVisibility(View.GONE);
                break;

        }
        // The application's add time, formatted by TimeUtils, is written into tv_shopname.
        holder.setText(R.id.tv_shopname, TimeUtils.getCurrentTimeMillisecondHHMM(refundInfo.getAddTime()) + "");//申请时间
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI("" + refundInfo.getImgUrl());
        holder.setText(R.id.tv_goodname, "" + refundInfo.getName());
        holder.setText(R.id.tv_goodnum, "" + refundInfo.getNum());
        ((TextView) holder.bind(R.id.tv_preprice)).setText(PriceUtils.handlePriceFour(refundInfo.getEarnest()));
        // Each spec part is quoted and followed by ';', so "red,XL" becomes "red";"XL" once the
        // final ';' is removed. split returns no element when the text holds only ',' separators,
        // so the buffer may be empty when deleteCharAt would run.
        String[] speceArr = refundInfo.getSpecification().split(",");
        StringBuffer stringBuffer = new StringBuffer();


        for (int i = 0; i < speceArr.length; i++) {
            stringBuffer.append("\"" + speceArr[i] + "\";");
        }
        // Without this check, deleteCharAt(-1) would throw a StringIndexOutOfBoundsException on an
        // empty buffer.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        holder.setText(R.id.tv_spcenotice, "" + stringBuffer.toString());

        // Types 1 and 2 produce the same amount line. For example, with num 2 it reads
        // "共2件商品，应退款：¥ " plus the handled refund money. Type 3 hides the line and also clears its
        // text.
        switch (refundType){
            case 1:
                holder.bind(R.id.tv_itemgoodprice).setVisibility(View.VISIBLE);
                ((TextView) holder.bind(R.id.tv_itemgoodprice)).setText("共" + refundInfo.getNum() + "件商品，应退款：¥ " + PriceUtils.handlePrice(refundInfo.getRefundMoney()));
                break;
            case 2:
                holder.bind(R.id.tv_itemgoodprice).setVisibility(View.VISIBLE);
                ((TextView) holder.bind(R.id.tv_itemgoodprice)).setText("共" + refundInfo.getNum() + "件商品，应退款：¥ " + PriceUtils.handlePrice(refundInfo.getRefundMoney()));
                break;
            case 3:
                holder.bind(R.id.tv_itemgoodprice).setVisibility(View.GONE);
                ((TextView) holder.bind(R.id.tv_itemgoodprice)).setText("");
                break;

        }
        // Listeners are replaced on every bind, so each click reports the position from this row's
        // latest bind. Codes 1, 2, 3 and 4 map to tv_order_haveacall, tv_order_cancleapply,
        // tv_order_deleteapply and tv_order_sureaccpte, in that order.
        holder.bind(R.id.tv_order_haveacall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 1);
            }
        });
        holder.bind(R.id.tv_order_cancleapply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 2);
            }
        });
        holder.bind(R.id.tv_order_deleteapply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 3);
            }
        });
        holder.bind(R.id.tv_order_sureaccpte).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 4);
            }
        });
    }
}
