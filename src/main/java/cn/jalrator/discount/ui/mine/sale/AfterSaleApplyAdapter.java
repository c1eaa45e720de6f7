/*
 * Binds each paid goods item to an after-sale row showing the shop name with a logo icon, the
 * image, name, quantity, formatted pay price, quoted specification list and total. The row's
 * button reports a click to the MyOrderOnlistener given at construction, passing the position and
 * type 1. For items past the after-sale period, it instead shows a notice with no click handler.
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

/**
 * Package：cn.jalrator.discount.ui.mine.sale
 */

public class AfterSaleApplyAdapter extends HFRecyclerAdapter<PaidGoodsListBean> {

    /**
     * Receives button clicks. The creating fragment handles type 1 by opening the service-type
     * choice for that position.
     */
    MyOrderOnlistener mMyOrderOnlistener;

    public AfterSaleApplyAdapter(List<PaidGoodsListBean> datas, int itemLayoutId, MyOrderOnlistener myOrderOnlistener) {
        super(datas, itemLayoutId);
        mMyOrderOnlistener = myOrderOnlistener;
    }

    @Override
    public void onBind(final int position, final PaidGoodsListBean bean, ViewHolder holder) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size before it is attached.
        Drawable top = mContext.getResources().getDrawable(R.mipmap.ic_shop_logo);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        ((TextView) holder.bind(R.id.tv_shopname)).setCompoundDrawables(top, null, null, null); //设置左图标
        // Concatenating with "" makes a null value show as the text "null" instead of passing null
        // to the view.
        holder.setText(R.id.tv_shopname, bean.getShopName() + "");
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI(bean.getImgUrl() + "");
        holder.setText(R.id.tv_goodname, bean.getName() + "");
        holder.setText(R.id.tv_goodnum, bean.getNum() + "");
        ((TextView) holder.bind(R.id.tv_preprice)).setText(PriceUtils.handlePriceFour(bean.getPayPrice()));
        // Example: "red,XL" becomes "\"red\";\"XL\"". deleteCharAt drops the trailing semicolon.
        // split yields no element for a specification of only ',', so the buffer may be empty
        // here. A null specification throws.
        String[] spce = bean.getSpecification().split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (int l = 0; l < spce.length; l++) {
            stringBuffer.append("\"" + spce[l] + "\";");
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        holder.setText(R.id.tv_spcenotice, stringBuffer.toString());

        holder.setText(R.id.tv_freightPrice, "共" + bean.getNum() + "件商品，" + "合计：");
        ((TextView) holder.bind(R.id.tv_itemgoodprice)).setText(bean.getTotalPrice() + "");


        // tvDtJe is always hidden in this list, and tvSqsh is always shown, carrying either the
        // button or the notice.
        holder.bind(R.id.tvDtJe).setVisibility(View.GONE);
        holder.bind(R.id.tvSqsh).setVisibility(View.VISIBLE);
        // An isOverTime of 1 means the period has passed, and any other value offers the button.
        // The background and listener are cleared explicitly because row views are recycled, so a
        // view last bound to an open item would otherwise keep its click handler.
        if (bean.getIsOverTime() == 1) {
            holder.setText(R.id.tvSqsh, "该商品已经超过售后期");
            holder.bind(R.id.tvSqsh).setBackground(null);

            holder.bind(R.id.tvSqsh).setOnClickListener(null);
        } else {
            holder.setText(R.id.tvSqsh, "申请售后");
            holder.bind(R.id.tvSqsh).setBackgroundResource(R.drawable.bg_f6_round_empty);
            ((TextView) (holder.bind(R.id.tvSqsh))).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is used by the fragment as an index into
                    // its own list.
                    mMyOrderOnlistener.onclik(position, 1);
                }
            });
        }

    }
}
