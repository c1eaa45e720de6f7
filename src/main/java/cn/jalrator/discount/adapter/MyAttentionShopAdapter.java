/*
 * Binds one followed shop per row: the logo is loaded by URI, then the shop name and a score line
 * starting with a fixed label are shown.
 */
package cn.jalrator.discount.adapter;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.AttentionShopInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class MyAttentionShopAdapter extends HFRecyclerAdapter<AttentionShopInfo> {

    public MyAttentionShopAdapter(List<AttentionShopInfo> list, int layoutResId) {
        super(list, layoutResId);
    }

    @Override
    public void onBind(final int position, final AttentionShopInfo shopinfo, final ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdv_shoplogo)).setImageURI("" + shopinfo.getLogo());
        // Concatenating with "" turns the name into a String before it is handed to the holder.
        holder.setText(R.id.tv_shopname, shopinfo.getShopName() + "");
        holder.setText(R.id.tv_score, "店铺评分：" + shopinfo.getShopGrade());
    }
}
