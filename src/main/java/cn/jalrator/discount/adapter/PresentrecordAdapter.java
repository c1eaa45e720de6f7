/*
 * Binds withdrawal records. Each record shows a status pill, the time it was added and the cash
 * amount. The pill's text, text color and background are chosen by the state code, and the amount
 * is formatted with a "+¥" prefix.
 */
package cn.jalrator.discount.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PresentrecordInfo;
import cn.jalrator.discount.utils.PriceUtils;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.List;

/**
 * Describe: 提现记录
 */

public class PresentrecordAdapter extends HFRecyclerAdapter<PresentrecordInfo> {


    public PresentrecordAdapter(List<PresentrecordInfo> data, int layoutRes) {
        super(data, layoutRes);
    }

    @Override
    public void onBind(int position, PresentrecordInfo item, ViewHolder holder) {
        // State 1 is shown as under review, with white text and the state-1 background.
        if (1 == item.getState()) {
            ((TextView) holder.bind(R.id.tv_title)).setText("审核中");
            ((TextView) holder.bind(R.id.tv_title)).setTextColor(ContextCompat.getColor(mContext,R.color.white));
            // The background is set after the text and color. Each state has its own drawable.
            holder.bind(R.id.tv_title).setBackgroundResource(R.drawable.bg_presentre_state1);
        } else if (2 == item.getState()) {
            ((TextView) holder.bind(R.id.tv_title)).setText("已完成");
            ((TextView) holder.bind(R.id.tv_title)).setTextColor(ContextCompat.getColor(mContext,R.color.white));
            // State 2 is shown as completed, also with white text.
            holder.bind(R.id.tv_title).setBackgroundResource(R.drawable.bg_presentre_state2);
        } else if (3 == item.getState()) {
            ((TextView) holder.bind(R.id.tv_title)).setText("已驳回");
            ((TextView) holder.bind(R.id.tv_title)).setTextColor(ContextCompat.getColor(mContext, R.color.themecolor));
            // State 3 is shown as rejected. It is the only state that uses the theme color for its
            // text. No other state code changes the pill's text, color or background here.
            holder.bind(R.id.tv_title).setBackgroundResource(R.drawable.bg_presentre_state3);
        }
        // The add time is formatted with the same TimeUtils call used for notification times.
        holder.setText(R.id.tv_time, TimeUtils.getCurrentTimeMillisecondHHMM(item.getAddTime()));
        // The amount goes through PriceUtils.handlePriceEight and gets the "+¥" prefix.
        holder.setText(R.id.tv_money, "+¥" + PriceUtils.handlePriceEight(item.getCashMoney()));
    }
}
