/*
 * Renders one after-sale record per row: shop name with a logo, goods image, name, count, price,
 * the quoted specification and two buttons. Taps on the buttons go to the MyOrderOnlistener given
 * at construction, with the row position and an action code: 0 for the cancel button and 1 for the
 * details button. The owning fragment decides what each code does.
 */
package cn.jalrator.discount.ui.mine.sale;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PaidGoodsListBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class AfterSaleHisAdapter extends HFRecyclerAdapter<PaidGoodsListBean> {
    MyOrderOnlistener mMyOrderOnlistener;

    public AfterSaleHisAdapter(List<PaidGoodsListBean> data, int layoutRes, MyOrderOnlistener myOrderOnlistener) {
        super(data, layoutRes);
        mMyOrderOnlistener = myOrderOnlistener;
    }

    @Override
    public void onBind(int position, PaidGoodsListBean item, ViewHolder holder) {
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shop_logo);
        // setCompoundDrawables uses the drawable's bounds as they stand, so the bounds are set to
        // its minimum size first or the logo would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) holder.bind(R.id.tv_shopname)).setCompoundDrawables(drawable, null, null, null);


        holder.setText(R.id.tv_shopname, "" + item.getShopName());
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI("" + item.getImgUrl());
        holder.setText(R.id.tv_goodname, "" + item.getName());
        holder.setText(R.id.tv_goodnum, "" + item.getNum());
        ((TextView) holder.bind(R.id.tv_preprice)).setText(PriceUtils.handlePriceFour(item.getPayPrice()));
        // Same formatting as the application screen: "red,XL" is shown as "red";"XL". A null
        // specification throws here.
        String[] split = item.getSpecification().split(",");
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < split.length; i++) {
            str.append("\"" + split[i] + "\";");
        }
        if (str.length() > 0) {
            str.deleteCharAt(str.length() - 1);
        }
        holder.setText(R.id.tv_spcenotice, "" + str.toString());

        holder.setText(R.id.tv_freightPrice, "共" + item.getNum() + "件商品，合计：");
        ((TextView) holder.bind(R.id.tv_itemgoodprice)).setText(item.getPayPrice() + "");
        // Visibility is reset on every bind because holders are reused across rows.
        holder.bind(R.id.tvDtJe).setVisibility(View.GONE);
        holder.bind(R.id.tvQxsh).setVisibility(View.VISIBLE);
        holder.bind(R.id.tvCkxq).setVisibility(View.VISIBLE);

        // State 10 shows the cancelled-or-withdrawn text with no background and no click handler.
        // Both branches set the background and listener explicitly, so a recycled holder cannot
        // keep the other state's handler.
        if (item.getState() == 10) {
            holder.setText(R.id.tvQxsh, "已取消或者撤销售后");
            holder.bind(R.id.tvQxsh).setBackground(null);
            holder.bind(R.id.tvQxsh).setOnClickListener(null);

        } else {
            holder.setText(R.id.tvQxsh, "取消售后");
            holder.bind(R.id.tvQxsh).setBackgroundResource(R.drawable.bg_f6_round_empty);
            holder.bind(R.id.tvQxsh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time and indexes the fragment's list when the
                    // row is tapped.
                    mMyOrderOnlistener.onclik(position, 0);
                }
            });
        }
        holder.bind(R.id.tvCkxq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 1);
            }
        });
    }
}
