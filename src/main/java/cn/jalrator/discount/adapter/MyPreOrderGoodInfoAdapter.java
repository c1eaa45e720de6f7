/*
 * Binds one goods line inside a pre-sale order card. The line's payment type picks the price
 * caption and whether a total line appears. Then the image, name, quantity, current price and a
 * quoted specification list are filled in.
 */
package cn.jalrator.discount.adapter;

import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.OrderGoodsListBean;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class MyPreOrderGoodInfoAdapter extends HFRecyclerAdapter<OrderGoodsListBean> {

    public MyPreOrderGoodInfoAdapter(List<OrderGoodsListBean> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, OrderGoodsListBean orderGoodsListBean, ViewHolder holder) {
        // Payments 2 and 3 share the deposit caption, but only 2 shows the total line, taken from
        // getEndPrice. Other values set neither view.
        switch (orderGoodsListBean.getPayment()) {
            case 1://普通预售
                holder.setText(R.id.tv_preword, "预售价：");
                holder.bind(R.id.tv_allprice).setVisibility(View.GONE);
                break;
            case 2://定金
                holder.setText(R.id.tv_preword, "预售定金：");
                holder.bind(R.id.tv_allprice).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_allprice, "总价：" + PriceUtils.handlePriceFour(orderGoodsListBean.getEndPrice()));
                break;
            case 3:
                holder.setText(R.id.tv_preword, "预售定金：");
                holder.bind(R.id.tv_allprice).setVisibility(View.GONE);
                break;
        }
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI(orderGoodsListBean.getImgUrl() + "");
        holder.setText(R.id.tv_goodname, "" + orderGoodsListBean.getGoodsName());
        holder.setText(R.id.tv_goodnum, "" + orderGoodsListBean.getNum());//x号
        ((TextView) holder.bind(R.id.tv_preprice)).setText(PriceUtils.handlePriceFour(orderGoodsListBean.getSellPrice()));//商品现价钱
        // Each comma-separated part is quoted and followed by ';', then the last ';' is cut, so
        // "red,XL" gives "red";"XL". The length check matters because split drops trailing empty
        // parts: a spec of "," yields no parts and an empty buffer. A null spec throws.
        String[] goodspec = orderGoodsListBean.getSpecification().split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < goodspec.length; i++) {
            stringBuffer.append("\"" + goodspec[i] + "\";");
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        holder.setText(R.id.tv_spcenotice, "" + stringBuffer.toString());//规格参数
    }
}
