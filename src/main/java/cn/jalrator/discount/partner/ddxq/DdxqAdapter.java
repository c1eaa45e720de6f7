/*
 * Binds one order row: shop name, a state label chosen from the numeric order state, order number,
 * order time, goods image, name, prices, specification text and quantity. The listener given to
 * the constructor is stored, but onBind does not call it. Order times go through timeStamp2Date,
 * which formats epoch milliseconds as yyyy-MM-dd HH:mm:ss.
 */
package cn.jalrator.discount.partner.ddxq;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.OrderListBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DdxqAdapter extends HFRecyclerAdapter<OrderListBean> {
    MyOrderOnlistener Onlistener;

    public DdxqAdapter(List<OrderListBean> dataInfo, int layoutId, MyOrderOnlistener listener) {
        super(dataInfo, layoutId);
        Onlistener = listener;
    }

    @Override
    public void onBind(int position, final OrderListBean bean, ViewHolder holder) {
        holder.setText(R.id.tvShopName, bean.getShopName());
        // Each state from 0 to 8 maps to its own label; any other value matches no case and leaves
        // whatever text the recycled view already shows.
        switch (bean.getOrderState()) {
            case 0:
                holder.setText(R.id.tvOrderState, "审核中");
                break;
            case 1:
                holder.setText(R.id.tvOrderState, "未支付");
                break;
            case 2:
                holder.setText(R.id.tvOrderState, "待发货");
                break;
            case 3:
                holder.setText(R.id.tvOrderState, "待收货");
                break;
            case 4:
                holder.setText(R.id.tvOrderState, "待评价");
                break;
            case 5:
                holder.setText(R.id.tvOrderState, "已完成");
                break;
            case 6:
                holder.setText(R.id.tvOrderState, "已取消");
                break;
            case 7:
                holder.setText(R.id.tvOrderState, "待支付尾款");
                break;
            case 8:
                holder.setText(R.id.tvOrderState, "已拒绝");
                break;
        }
        holder.setText(R.id.tvOrderNo, "订单号：" + bean.getOrderNo());
        holder.setText(R.id.tvOrderTime, timeStamp2Date(bean.getOrderTime()));

        SimpleDraweeView sdv_goodimage = (SimpleDraweeView) holder.bind(R.id.sdGoodImage);
        sdv_goodimage.setImageURI(bean.getGoodsImg());
        holder.setText(R.id.tvGoodName, bean.getGoodsName());
        holder.setText(R.id.tvPrice, "￥" + bean.getPrice());
        holder.setText(R.id.tvPartnerPrice, "优惠后￥" + bean.getPartnerPrice());
        // Wraps each comma-separated part in quotes and puts a comma after each one, e.g. "red,XL"
        // becomes "\"red\",\"XL\","; getSpecification must not return null, since split is called
        // on it directly.
        StringBuffer sb = new StringBuffer();
        for (String s : bean.getSpecification().split(",")) {
            sb.append("\"" + s + "\",");
        }
        holder.setText(R.id.tvGg, sb.toString());
        // tvNumber and tvNumberDes both come from getNum, e.g. a count of 3 gives "X3" and
        // "共3件商品".
        holder.setText(R.id.tvNumber, "X" + bean.getNum());
        holder.setText(R.id.tvNumberDes, "共" + bean.getNum() + "件商品");
        holder.setText(R.id.tvNumberPrice, "订单金额￥" + bean.getPayPrice());
        holder.setText(R.id.tvOrderNo, "订单号:" + bean.getOrderNo());
        holder.setText(R.id.tvOrderTime, timeStamp2Date(bean.getOrderTime()));
    }

    /**
     * description：毫秒时间戳转日期 yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(long millis) {
        // A new SimpleDateFormat is built on each call and uses the device's default time zone and
        // locale, e.g. 0 ms prints as 1970-01-01 08:00:00 on a UTC+8 device.
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(millis));
    }
}
