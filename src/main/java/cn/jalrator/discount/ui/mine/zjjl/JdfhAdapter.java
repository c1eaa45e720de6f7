/*
 * Binds each dividend winning record to a row of the given layout, showing its amount and its
 * creation time; timeStamp2Date turns that time, read as milliseconds since the epoch, into a
 * "yyyy-MM-dd HH:mm:ss" string in the device's default time zone.
 */
package cn.jalrator.discount.ui.mine.zjjl;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.DividendWinningListBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JdfhAdapter extends HFRecyclerAdapter<DividendWinningListBean> {
    MyOrderOnlistener mMyOrderOnlistener;

    public JdfhAdapter(List<DividendWinningListBean> data, int layoutResId, MyOrderOnlistener mMyOrderOnlistener) {
        super(data, layoutResId);
        this.mMyOrderOnlistener = mMyOrderOnlistener;
    }

    @Override
    public void onBind(int pos, DividendWinningListBean item, ViewHolder holder) {
        holder.setText(R.id.tvMoney, "" + item.getWinningAmount());
        holder.setText(R.id.tvTime, "" + timeStamp2Date(item.getCreateTime()));
    }

    /**
     * 这里是13位的时间戳  一般都是13位,10拍的时候自行添加
     */
    public static String timeStamp2Date(long seconds) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Date takes milliseconds, so 0 prints 1970-01-01 00:00:00 on a UTC device; a new
        // formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared.
        return sdf.format(new Date(seconds));
    }
}
