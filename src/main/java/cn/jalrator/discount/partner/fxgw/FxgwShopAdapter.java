/*
 * Binds one shared-shop row: the shop name, the good-rate and turnover percentages, and a nested
 * three-column grid of the shop's goods images. A tap on the row and a tap on any image both call
 * the listener with the row's position and flag 0, so the listener must be non-null.
 */
package cn.jalrator.discount.partner.fxgw;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ShareListBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class FxgwShopAdapter extends HFRecyclerAdapter<ShareListBean> {

    MyOrderOnlistener Onlistener;

    public FxgwShopAdapter(List<ShareListBean> dataInfo, int layoutId, MyOrderOnlistener listener) {
        super(dataInfo, layoutId);
        Onlistener = listener;
    }

    @Override
    public void onBind(final int position, final ShareListBean bean, ViewHolder holder) {

        holder.setText(R.id.tvShopname, bean.getShopName());
        // e.g. a rate of 98 reads "好评率：98%".
        holder.setText(R.id.tvHpl, "好评率：" + bean.getGoodRate() + "%");
        holder.setText(R.id.tvCjl, "成交率：" + bean.getTurnoverRate() + "%");

        RecyclerView rvGoodlist = (RecyclerView) holder.bind(R.id.rvGoodlist);
        // A new layout manager and FxgwShopImgAdapter are built on every bind, so a recycled row
        // always shows the goods of the bean bound now.
        rvGoodlist.setLayoutManager(new GridLayoutManager(mContext, 3));
        final FxgwShopImgAdapter adapter = new FxgwShopImgAdapter(bean.getGoods(), R.layout.item_shopmall_order_img_goodlist);
        rvGoodlist.setAdapter(adapter);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured at bind time, not looked up again when
                // the tap happens.
                Onlistener.onclik(position, 0);
            }
        });
        // a tap on a goods image opens the shop of this row
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int imagePosition) {
                Onlistener.onclik(position, 0);
            }
        });
    }
}
