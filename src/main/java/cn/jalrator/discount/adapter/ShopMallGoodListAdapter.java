/*
 * Binds a goods card with image, name, earnest price and a count of paying buyers. It sets the
 * card's margins by position so that cards laid out two per row get a wider gap at the outer
 * screen edges.
 */
package cn.jalrator.discount.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.DensityUtil;

import java.util.List;

public class ShopMallGoodListAdapter extends HFRecyclerAdapter<ShopMallGoodInfo> {
    public ShopMallGoodListAdapter(List<ShopMallGoodInfo> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, ShopMallGoodInfo shopMallGoodInfo, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI(shopMallGoodInfo.getImgUrl());
        holder.setText(R.id.tv_goodname, "" + shopMallGoodInfo.getName());
        ((TextView) holder.bind(R.id.tv_price)).setText(PriceUtils.handlePriceSeven(shopMallGoodInfo.getEarnest()));
        // A new LayoutParams is made on each bind, with full width and content height, and
        // replaces the root's params; margins are given in dp and converted to pixels by
        // DensityUtil.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // left column gets the wider left margin, right column the wider right margin
        if (position % 2 == 0) {
            // For position 4 the margins are left 10, top 3, right 3 and bottom 3 dp; position 5
            // gets left 3 and right 10.
            layoutParams.setMargins(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 3));
        } else {
            layoutParams.setMargins(DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 3));
        }
        holder.bind(R.id.ly_root).setLayoutParams(layoutParams);
        // The sales count is followed by 人已付款, so 12 shows as 12人已付款.
        holder.setText(R.id.tvXl, shopMallGoodInfo.getSalesNum()+ "人已付款");

    }
}
