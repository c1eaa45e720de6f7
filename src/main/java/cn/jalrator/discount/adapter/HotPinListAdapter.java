/*
 * Row adapter for PreSaleGoods; onBind leaves each inflated row's views unchanged.
 */
package cn.jalrator.discount.adapter;

import cn.jalrator.discount.bean.PreSaleGoods;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class HotPinListAdapter extends HFRecyclerAdapter<PreSaleGoods> {
    public HotPinListAdapter(List<PreSaleGoods> data, int layoutId) {
        super(data, layoutId);
    }

    /**
     * Nothing is bound, so every row shows the layout as inflated.
     */
    @Override
    public void onBind(int position, PreSaleGoods data, ViewHolder holder) {
    }

}
