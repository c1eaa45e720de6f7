package cn.jalrator.discount.adapter;

import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsListBean;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

/**
 * One goods line fed with GoodsListBean, which uses getGoodsNum and getGoodsPrice, for the
 * per-shop list.
 */
public class ShopMallOrderGoodInfoAdapter extends HFRecyclerAdapter<GoodsListBean> {


    public ShopMallOrderGoodInfoAdapter(List<GoodsListBean> datas, int layout) {
        super(datas, layout);
    }

    @Override
    public void onBind(int position, GoodsListBean goodsListBean, ViewHolder holder) {

        ((SimpleDraweeView)holder.bind(R.id.sdv_goodimage)).setImageURI(""+goodsListBean.getImgUrl());

        holder.setText(R.id.tv_goodname,""+goodsListBean.getGoodsName());

        // The "" + prefix turns the count into text and shows a null as "null".
        holder.setText(R.id.tv_goodnum,""+goodsListBean.getGoodsNum());

        ((TextView)holder.bind(R.id.tv_preprice)).setText(PriceUtils.handlePriceFour(goodsListBean.getGoodsPrice()));


        // Worked example: "red,XL" becomes "red";"XL". split returns no element when the text
        // holds only ',' separators, so no ';' may be appended.
        String []strings = goodsListBean.getSpecification().split(",");
        StringBuffer sb = new StringBuffer();
        for (int i = 0;i < strings.length;i++){

            sb.append("\""+strings[i]+"\";");

        }

        // Drops the trailing ';'. The buffer is empty when nothing was appended.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        holder.setText(R.id.tv_spcenotice,""+sb.toString());
    }
}
