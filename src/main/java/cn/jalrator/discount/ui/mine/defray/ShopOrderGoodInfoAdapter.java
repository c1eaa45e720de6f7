/*
 * Binds each goods line of a shop order into a list row: image, name, quantity, pay price and the
 * specification as quoted, semicolon-separated parts. The order type and state given at
 * construction decide one extra label. With type 1 and state 1 it shows the 定金 text with
 * getPrice(). With type 1 and state 7 it shows the 尾款 text with getEndPrice(). In every other case
 * the label stays hidden.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyOrderInfoNew;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class ShopOrderGoodInfoAdapter extends HFRecyclerAdapter<MyOrderInfoNew.ShopListBean.GoodsListBean> {
    /**
     * Both values are fixed at construction and read for every row, so all rows of one adapter
     * follow the same label rule.
     */
    private int OrderType=0;
    private int State=0;
    public ShopOrderGoodInfoAdapter(List<MyOrderInfoNew.ShopListBean.GoodsListBean> datasource, int layoutResId,int OrderType,int State) {
        super(datasource, layoutResId);
        this.OrderType=OrderType;
        this.State=State;
    }

    @Override
    public void onBind(final int position, MyOrderInfoNew.ShopListBean.GoodsListBean bean, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI(""+bean.getImgUrl());
        holder.setText(R.id.tv_goodname,""+bean.getName());
        holder.setText(R.id.tv_goodnum,""+bean.getNum());
        ((TextView) holder.bind(R.id.tv_preprice)).setText(PriceUtils.handlePriceFour(bean.getPayPrice()));
        // Example: "red,XL" splits into two parts, giving "red";"XL"; before the trailing
        // semicolon is cut off. An empty specification yields one empty part, shown as "".
        // getSpecification() must not be null here.
        String[] list = bean.getSpecification().split(",");
        StringBuffer buffer = new StringBuffer();
        for(int i=0;i<list.length;i++){
            buffer.append("\""+list[i]+"\";");
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        holder.setText(R.id.tv_spcenotice,""+buffer.toString());
        // Hidden first so that a recycled row that showed the label for an earlier item does not
        // keep it when this item's type or state does not match.
        holder.bind(R.id.tvDtJe).setVisibility(View.GONE);
        if(OrderType==1){
            if(State==1){
                holder.bind(R.id.tvDtJe).setVisibility(View.VISIBLE);
                holder.bind(R.id.tvDtJe).setVisibility(View.VISIBLE);
                holder.setText(R.id.tvDtJe,"定金:"+bean.getPrice());

            }else if(State==7){
                holder.bind(R.id.tvDtJe).setVisibility(View.VISIBLE);
                holder.bind(R.id.tvDtJe).setVisibility(View.VISIBLE);
                holder.setText(R.id.tvDtJe,"尾款:"+bean.getEndPrice());
            }
        }
    }

}
