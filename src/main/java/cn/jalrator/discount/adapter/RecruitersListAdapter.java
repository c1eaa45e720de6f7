/*
 * Shows each record as a plain row of shop logo and shop name, with no click handling of its own;
 * appending "" makes the logo a String before it is passed to setImageURI.
 */
package cn.jalrator.discount.adapter;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.RecruitersInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class RecruitersListAdapter extends HFRecyclerAdapter<RecruitersInfo> {
    public RecruitersListAdapter(List<RecruitersInfo> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, RecruitersInfo recruitersInfo, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdv_shoplogo)).setImageURI(recruitersInfo.getLogo()+"");
        holder.setText(R.id.tv_shopname,""+recruitersInfo.getShopName());
    }
}
