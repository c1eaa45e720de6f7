/*
 * Binds one goods line inside an order row. It sets the image URL, the name, the quantity and the
 * unit sell price through PriceUtils, then shows the specification split on commas as quoted parts
 * separated by ';'. The adapter keeps no state and sets no click handling of its own.
 */
package cn.jalrator.discount.adapter;

import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.OrderGoodsListBean;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class ShopMallMyOrderGoodInfoAdapter extends HFRecyclerAdapter<OrderGoodsListBean> {


    public ShopMallMyOrderGoodInfoAdapter(List<OrderGoodsListBean> datas, int layout) {
        super(datas, layout);
    }

    @Override
    public void onBind(int position, OrderGoodsListBean orderGoodsListBean, ViewHolder holder) {

        ((SimpleDraweeView)holder.bind(R.id.sdv_goodimage)).setImageURI(""+ orderGoodsListBean.getImgUrl());

        // The "" prefixes turn a null name or image URL into the text "null". A null specification
        // would throw in split.
        holder.setText(R.id.tv_goodname,""+orderGoodsListBean.getGoodsName());

        holder.setText(R.id.tv_goodnum,""+orderGoodsListBean.getNum());

        ((TextView)holder.bind(R.id.tv_preprice)).setText(PriceUtils.handlePriceFour(orderGoodsListBean.getSellPrice()));


        // Worked example: "red,XL" becomes "red";"XL". split returns no element when the text
        // holds only ',' separators, so no ';' may be appended.
        String []strings = orderGoodsListBean.getSpecification().split(",");
        StringBuffer sb = new StringBuffer();
        for (int i = 0;i < strings.length;i++){

            // Empty parts between adjacent commas are kept, so "a,,b" gives "a";"";"b".
            sb.append("\""+strings[i]+"\";");

        }

        // Drops the trailing ';'. The buffer is empty when nothing was appended.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        holder.setText(R.id.tv_spcenotice,""+sb.toString());
    }
}
