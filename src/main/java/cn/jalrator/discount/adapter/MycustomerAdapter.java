/*
 * Binds one customer row: the avatar, the nickname, and the historical income prefixed with ¥ and
 * formatted by handlePriceEight, with the score view kept hidden.
 */
package cn.jalrator.discount.adapter;

import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MycustomerInfo;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class MycustomerAdapter extends HFRecyclerAdapter<MycustomerInfo> {

    public MycustomerAdapter(List<MycustomerInfo> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, MycustomerInfo customer, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdv_shoplogo)).setImageURI(customer.getHeadUrl());
        // Concatenating with "" shows a null nickname as the text "null".
        holder.setText(R.id.tv_shopname, "" + customer.getNickname());
        holder.setText(R.id.tv_historyprofit, "¥" + PriceUtils.handlePriceEight(customer.getIncome()));

        //记得隐藏积分显示
        holder.bind(R.id.tv_score).setVisibility(View.GONE);
    }
}
