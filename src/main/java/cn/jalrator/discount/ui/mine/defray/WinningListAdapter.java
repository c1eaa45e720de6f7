/*
 * Binds one winner row: an avatar from the head URL, then the name, phone, specification and
 * quantity, each taken straight from the bean. The head URL goes through Uri.parse and back to a
 * string before SimpleDraweeView loads it.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.net.Uri;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PreSaleGoods;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class WinningListAdapter extends HFRecyclerAdapter<PreSaleGoods.WinningListBean> {


    public WinningListAdapter(List<PreSaleGoods.WinningListBean> myOrderBeanList, int layoutResId) {
        super(myOrderBeanList, layoutResId);
    }


    @Override
    public void onBind(final int position, PreSaleGoods.WinningListBean bean, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdHeader)).setImageURI("" + Uri.parse(bean.getHeadUrl()));
        holder.setText(R.id.tvName, bean.getName());
        holder.setText(R.id.tvNumber,bean.getPhone());
        holder.setText(R.id.tvGuiGe, bean.getSpecification());
        holder.setText(R.id.tvShuLiang, bean.getNum());

    }

}
