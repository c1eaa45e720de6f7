/*
 * Binds each goods line of an order into a detail row: image, name, quantity, unit price and the
 * specification rewritten as quoted parts joined by semicolons, with no extra label.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyOrderInfoNew;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class ShopOrderGoodInfoDetaislAdapter extends HFRecyclerAdapter<MyOrderInfoNew.ShopListBean.GoodsListBean> {
    public ShopOrderGoodInfoDetaislAdapter(List<MyOrderInfoNew.ShopListBean.GoodsListBean> datasource, int layoutResId) {
        super(datasource, layoutResId);
    }

    @Override
    public void onBind(final int position, MyOrderInfoNew.ShopListBean.GoodsListBean bean, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI(""+bean.getImgUrl());
        holder.setText(R.id.tv_goodname,""+bean.getName());
        holder.setText(R.id.tv_goodnum,""+bean.getNum());
        ((TextView) holder.bind(R.id.tv_preprice)).setText(PriceUtils.handlePriceFour(bean.getPrice()));
        // Example: "red,XL" becomes "red";"XL" once the last semicolon is removed. The
        // specification must not be null.
        String[] list = bean.getSpecification().split(",");
        StringBuffer buffer = new StringBuffer();
        for(int i=0;i<list.length;i++){
            buffer.append("\""+list[i]+"\";");
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        holder.setText(R.id.tv_spcenotice,""+buffer.toString());
    }

}
