/*
 * Binds each ScoreListBean row of the points history: a label for its business type, the score,
 * and the update time formatted as yyyy-MM-dd. The flag given at construction decides only whether
 * scores get a leading plus sign.
 */
package cn.jalrator.discount.ui.mine.integral;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ScoreListBean;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IntegralDetailedAdapyer extends HFRecyclerAdapter<ScoreListBean> {
    /**
     * A value of "1", compared ignoring case, puts a plus sign before scores; any other value
     * shows them as received.
     */
    private String flag;

    public IntegralDetailedAdapyer(List<ScoreListBean> mData, int item, String flag) {
        super(mData, item);
        this.flag = flag;
    }

    @Override
    public void onBind(int pos, ScoreListBean item, ViewHolder holder) {
        holder.setText(R.id.tvTitle, getBusinessType(item.getBusinessType()));
        if (flag.equalsIgnoreCase("1")) {
            //获得积分
            holder.setText(R.id.tvIntergral, "+"+item.getScore());
        } else {
            holder.setText(R.id.tvIntergral, item.getScore());
        }
        holder.setText(R.id.tvIntergralTime, timeStamp2Date(item.getUpdateTime()));

    }

    /**
     * Takes epoch milliseconds and formats them in the default time zone.
     */
    public static String timeStamp2Date(long timestamp) {
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    /**
     * Maps type codes 1 to 9 to fixed labels. Any other code gives an empty string, so the row
     * title shows blank.
     */
    public String getBusinessType(int type) {
        String str = "";
        switch (type) {
            case 1:
                str = "购物";
                break;
            case 2:
                str = "分享app";
                break;
            case 3:
                str = "分享商品";
                break;
            case 4:
                str = "特殊日期购买商品积分倍数";
                break;
            case 5:
                str = "消费(一分钱中奖扣除)";
                break;
            case 6:
                str = "邀请注册";
                break;
            case 7:
                str = "邀请成为双创合伙人";
                break;
            case 8:
                str = "消费(季度分红扣除)";
                break;
            case 9:
                str = "退款(扣除积分)";
                break;
            default:
                break;

        }
        return str;
    }
}
