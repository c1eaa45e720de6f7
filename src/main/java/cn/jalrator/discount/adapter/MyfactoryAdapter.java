/*
 * Binds each MyPartnerShopInfo to one row of a recycler list that can carry headers and footers,
 * showing the shop logo, the shop name, a product count and the shop's income. The base adapter
 * calls onBind once for each visible item, so the row layout passed to the constructor must
 * contain every view id used there.
 */
package cn.jalrator.discount.adapter;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyPartnerShopInfo;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

/**
 * Describe: 我的厂家
 */

public class MyfactoryAdapter extends HFRecyclerAdapter<MyPartnerShopInfo> {

    public MyfactoryAdapter(List<MyPartnerShopInfo> data, int layoutRes) {
        super(data, layoutRes);
    }

    @Override
    public void onBind(int position, MyPartnerShopInfo item, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdv_shoplogo)).setImageURI(""+item.getLogo());
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.setText(R.id.tv_shopname,""+item.getShopName());
        holder.setText(R.id.tv_score,"代理产品："+item.getNum());
        // The income goes through PriceUtils.handlePriceEight and is then prefixed with "¥".
        holder.setText(R.id.tv_historyprofit,"¥"+PriceUtils.handlePriceEight(item.getShopIncome()));
    }


}
