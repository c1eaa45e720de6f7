/*
 * Binds one profit record: a type label chosen from the share type, the update time formatted as
 * yyyy-MM-dd HH:mm:ss, and the amount with a leading plus sign.
 */
package cn.jalrator.discount.partner.fxgw;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ShareProfitBean;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FxgwProfitAdapter extends HFRecyclerAdapter<ShareProfitBean> {

    public FxgwProfitAdapter(List<ShareProfitBean> dataInfo, int layoutId) {
        super(dataInfo, layoutId);

    }

    @Override
    public void onBind(int position, final ShareProfitBean bean, ViewHolder holder) {
        // Types 1 and 2 have their own labels; every other value, 0 included, falls through to the
        // quarterly label.
        if (bean.getShareType() == 1) {
            holder.setText(R.id.tvTypeName, "奖励分红");
        } else if (bean.getShareType() == 2) {
            holder.setText(R.id.tvTypeName, "业绩分红");
        } else {
            holder.setText(R.id.tvTypeName, "季度分红");
        }
        holder.setText(R.id.tvTime, timeStamp2Date(bean.getUpdateTime()));
        // e.g. a share money that prints as 12.5 shows as "+12.5".
        holder.setText(R.id.tvMoney, "+" + bean.getShareMoney());
    }

    /**
     * description：毫秒时间戳转日期 yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(long millis) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(millis));
    }
}
