/*
 * Binds each profit record row shown by WdsyActivity: a formatted time, then a background, label
 * and text colour picked by the record's share type, and a signed amount.
 */
package cn.jalrator.discount.partner.wdsy;

import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ProfitListBean;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WdsyAdapter extends HFRecyclerAdapter<ProfitListBean.ResultListBean> {
    public WdsyAdapter(List<ProfitListBean.ResultListBean> mData, int mLayoutId) {
        super(mData, mLayoutId);
    }

    @Override
    public void onBind(int pos, ProfitListBean.ResultListBean item, ViewHolder holder) {
        // The record's update time is shown through timeStamp2Date below.
        holder.setText(R.id.tvTime, timeStamp2Date(item.getUpdateTime()));
        // Share types 1 to 6 each set the background, label and colour; any other value sets none
        // of them, so those views keep whatever they already showed.
        if (item.getShareType() == 1) {
            //奖励分红
            holder.bind(R.id.llBg).setBackgroundResource(R.mipmap.res_jlfh);
            holder.setText(R.id.tvName, "奖励分红");
            ((TextView) holder.bind(R.id.tvName)).setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (item.getShareType() == 2) {
            //业绩分红
            holder.bind(R.id.llBg).setBackgroundResource(R.mipmap.res_yjfh);
            holder.setText(R.id.tvName, "业绩分红");
            ((TextView) holder.bind(R.id.tvName)).setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        } else if (item.getShareType() == 3) {
            //季度分红
            holder.bind(R.id.llBg).setBackgroundResource(R.mipmap.res_jdfh);
            holder.setText(R.id.tvName, "季度分红");
            ((TextView) holder.bind(R.id.tvName)).setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (item.getShareType() == 4 || item.getShareType() == 5) {
            //提现
            holder.bind(R.id.llBg).setBackgroundResource(R.mipmap.res_jdfh);
            holder.setText(R.id.tvName, "提现");
            ((TextView) holder.bind(R.id.tvName)).setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (item.getShareType() == 6) {
            //提现失败
            holder.bind(R.id.llBg).setBackgroundResource(R.mipmap.res_jdfh);
            holder.setText(R.id.tvName, "提现失败");
            ((TextView) holder.bind(R.id.tvName)).setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // A value above zero keeps the server text after "+￥". Zero or a negative value prints the
        // absolute parsed double, so "-12.5" shows "-￥12.5" and "0" shows "-￥0.0". parseDouble
        // throws NumberFormatException on text that is not a number.
        if (Double.parseDouble(item.getShareMoney()) > 0) {
            holder.setText(R.id.tvMoney, "+￥" + item.getShareMoney());
        } else {
            holder.setText(R.id.tvMoney, "-￥" + Math.abs(Double.parseDouble(item.getShareMoney())));

        }
    }


    /**
     * Treats the value as milliseconds since the epoch and formats it in the default time zone and
     * locale, creating a new formatter on every call.
     */
    public static String timeStamp2Date(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timeStamp));
    }

}
