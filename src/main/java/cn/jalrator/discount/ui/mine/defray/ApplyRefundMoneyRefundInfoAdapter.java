/*
 * Shows each goods item of a refund order as a row with its picture, name, quantity, price
 * formatted through PriceUtils.handlePriceFour, and specification text.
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

public class ApplyRefundMoneyRefundInfoAdapter extends HFRecyclerAdapter<MyOrderInfoNew.ShopListBean.GoodsListBean> {


    public ApplyRefundMoneyRefundInfoAdapter(List<MyOrderInfoNew.ShopListBean.GoodsListBean> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, MyOrderInfoNew.ShopListBean.GoodsListBean dataBean, ViewHolder holder) {

        SimpleDraweeView sdvGoodimage = holder.bind(R.id.sdvGoodimage);
        sdvGoodimage.setImageURI("" + dataBean.getImgUrl());

        holder.setText(R.id.tvGoodname, "" + dataBean.getName());
        holder.setText(R.id.tvGoodnum, "" + dataBean.getNum());
        TextView tvPreprice = holder.bind(R.id.tvPreprice);
        tvPreprice.setText(PriceUtils.handlePriceFour(dataBean.getPrice()));

        // Each comma-separated specification part is quoted and followed by a semicolon, and the
        // final semicolon is then removed: "red,XL" becomes "\"red\";\"XL\"". split always returns
        // at least one part, so the length check only guards against an empty buffer.
        String[] specParts = dataBean.getSpecification().split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < specParts.length; i++) {
            stringBuffer.append("\"" + specParts[i] + "\";");
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        holder.setText(R.id.tvSpcenotice, "" + stringBuffer.toString());


    }


}
