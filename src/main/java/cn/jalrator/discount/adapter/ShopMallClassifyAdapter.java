/*
 * Shows each goods category by its display name in a single text view.
 */
package cn.jalrator.discount.adapter;

import android.text.TextUtils;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsClassify;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class ShopMallClassifyAdapter extends HFRecyclerAdapter<GoodsClassify> {

    public ShopMallClassifyAdapter(List<GoodsClassify> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, GoodsClassify goodsClassify, ViewHolder holder) {
        // TextUtils.isEmpty treats both null and "" as empty, so typeName is shown whenever name
        // is missing.
        if (TextUtils.isEmpty(goodsClassify.getName())) {
            holder.setText(R.id.tv_name, "" + goodsClassify.getTypeName());
        } else {
            holder.setText(R.id.tv_name, "" + goodsClassify.getName());

        }

    }
}
