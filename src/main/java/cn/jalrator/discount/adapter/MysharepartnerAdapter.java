/*
 * Binds each MysharepartnerInfo to one row of a recycler list, showing the partner's avatar,
 * nickname, income and share count. The caller supplies the row layout, which must contain all
 * four view ids used in onBind.
 */
package cn.jalrator.discount.adapter;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MysharepartnerInfo;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

/**
 * Describe: 我的合伙人
 */

public class MysharepartnerAdapter extends HFRecyclerAdapter<MysharepartnerInfo> {

    public MysharepartnerAdapter(List<MysharepartnerInfo> data, int layoutRes) {
        super(data, layoutRes);
    }

    @Override
    public void onBind(int position, MysharepartnerInfo item, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdv_shoplogo)).setImageURI(item.getHeadUrl());
        // An empty-string prefix makes a null nickname show as "null" rather than fail.
        holder.setText(R.id.tv_shopname,""+item.getNickname());
        holder.setText(R.id.tv_historyprofit,"¥"+PriceUtils.handlePriceEight(item.getIncome()));
        // For example, a share count of 3 is shown as "共享人数：3人".
        holder.setText(R.id.tv_score,"共享人数："+item.getShareNum()+"人");
    }


}
