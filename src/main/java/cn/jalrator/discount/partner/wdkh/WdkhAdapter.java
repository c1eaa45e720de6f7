/*
 * Binds each MyCustomerListBean to a row: the buyer's image, nickname, code, purchase time, order
 * text, price and commission, and a payout status line picked from the refund end time and the
 * share money.
 */
package cn.jalrator.discount.partner.wdkh;

import android.net.Uri;
import android.text.TextUtils;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyCustomerListBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WdkhAdapter extends HFRecyclerAdapter<MyCustomerListBean> {

    public WdkhAdapter(List<MyCustomerListBean> mDataInfo, int resId) {
        super(mDataInfo, resId);
    }

    @Override
    public void onBind(int pos, MyCustomerListBean data, ViewHolder holder) {

        // With a null or empty URL the image view is cleared.
        if (!TextUtils.isEmpty(data.getImgUrl())){
            SimpleDraweeView sdImage = holder.bind(R.id.sdImage);
            sdImage.setImageURI(Uri.parse(data.getImgUrl()));
        }else {
            SimpleDraweeView sdImage = holder.bind(R.id.sdImage);
            sdImage.setImageURI((Uri) null);
        }

        holder.setText(R.id.tvNickName,data.getNickName());
        holder.setText(R.id.tvUserCode,"ID："+data.getUserCode());
        // getBuyTime is read as epoch milliseconds and shown through timeStamp2Date.
        holder.setText(R.id.tvTime,timeStamp2Date(data.getBuyTime()));
        holder.setText(R.id.tvInfo,data.getOrderInfo());
        holder.setText(R.id.tvMoney,"销售价:￥"+data.getTotalMoney());
        holder.setText(R.id.tvEarnings,"提成:￥"+data.getEarnings());
        // Stays empty when no branch matches, e.g. a negative end refund time with null share
        // money.
        String end_refund_time="";
        // The branch order decides the text. A zero end refund time shows the return-day text even
        // when share money is set. A positive time shows the dated text only while share money is
        // null.
        if (data.getEndRefundTime() == 0){
            end_refund_time = "确认收货后"+data.getReturnDay()+"天到账";
        }else if (data.getEndRefundTime() > 0 && data.getShareMoney() == null){
            end_refund_time = "预计"+timeStamp2Date(data.getBuyTime())+"到账";
        }else if (data.getShareMoney() != null){//返点完成
            end_refund_time = "已到账";
        }

        holder.setText(R.id.tvEndRefundTime,end_refund_time);
    }

    /**
     * Treats time as milliseconds since the epoch and formats it in the device's default time
     * zone; 0 reads 1970-01-01 00:00:00 only in UTC. Each call builds its own SimpleDateFormat, so
     * no formatter is shared between calls.
     */
    public static String timeStamp2Date(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
