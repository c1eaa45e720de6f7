/*
 * Binds each IncomedetailsInfo income record: a titled badge chosen by type, the formatted time,
 * and the amount shown with a plus sign.
 */
package cn.jalrator.discount.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.IncomedetailsInfo;
import cn.jalrator.discount.utils.PriceUtils;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.List;

public class IncomedetailsAdapter extends HFRecyclerAdapter<IncomedetailsInfo> {
    public IncomedetailsAdapter(List<IncomedetailsInfo> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, IncomedetailsInfo data, ViewHolder holder) {
        // Type 1 shows "业绩分红" in the theme color on the notice background; any other type shows
        // "共享公司奖" in white on the order background.
        if (1 == data.getType()) {
            ((TextView) holder.bind(R.id.tv_title)).setText("业绩分红");
            ((TextView) holder.bind(R.id.tv_title)).setTextColor(ContextCompat.getColor(mContext, R.color.themecolor));
            holder.bind(R.id.tv_title).setBackgroundResource(R.mipmap.ic_sysmessage_notice);
        } else {
            ((TextView) holder.bind(R.id.tv_title)).setText("共享公司奖");
            ((TextView) holder.bind(R.id.tv_title)).setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.bind(R.id.tv_title).setBackgroundResource(R.mipmap.ic_order_notice);
        }

        // getAddTime is formatted by TimeUtils.getCurrentTimeMillisecondHHMM.
        holder.setText(R.id.tv_time, TimeUtils.getCurrentTimeMillisecondHHMM(data.getAddTime()));
        // Every amount is shown as income with a "+¥" prefix, formatted by
        // PriceUtils.handlePriceEight.
        holder.setText(R.id.tv_money, "+¥" + PriceUtils.handlePriceEight(data.getMoney()) + "");
    }
}
