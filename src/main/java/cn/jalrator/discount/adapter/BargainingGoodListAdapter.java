/*
 * Binds each ShopMallGoodInfo into a two-column grid cell: image, name, and the earnest amount
 * formatted by PriceUtils.handlePriceSeven, with side margins set by the column.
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

public class BargainingGoodListAdapter extends HFRecyclerAdapter<ShopMallGoodInfo> {
    public BargainingGoodListAdapter(List<ShopMallGoodInfo> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, ShopMallGoodInfo data, ViewHolder holder) {
        SimpleDraweeView sd_iamge = holder.bind(R.id.sdv_goodimage);
        sd_iamge.setImageURI(data.getImgUrl());
        // Appending "" shows a null name as the text "null" instead of failing.
        holder.setText(R.id.tv_goodname, data.getName() + "");
        TextView tv_iphone_n_price = holder.bind(R.id.tv_price);
        tv_iphone_n_price.setText(PriceUtils.handlePriceSeven(data.getEarnest()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        // Even positions get 10dp left and 3dp right, odd positions get 3dp left and 10dp right.
        // With two columns this gives 10dp at both outer edges and a 6dp (3+3) gap between cells;
        // for example position 4 is laid out as a left cell.
        if (position % 2 == 0) {
            params.setMargins(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 3));
        } else {
            params.setMargins(DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 3));
        }
        holder.bind(R.id.ly_root).setLayoutParams(params);
    }
}
