/*
 * Binds a MyShareListBean to a history row, showing the goods image, shop and goods names, the
 * quoted specification parts, the price and the share time.
 */
package cn.jalrator.discount.partner.wdsj;

import android.net.Uri;
import android.text.TextUtils;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyShareListBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WdsjHisAdapter extends HFRecyclerAdapter<MyShareListBean> {

    public WdsjHisAdapter(List<MyShareListBean> mDataInfo, int resId) {
        super(mDataInfo, resId);
    }

    @Override
    public void onBind(int pos, MyShareListBean data, ViewHolder holder) {
        // With a null or empty URL the image view is cleared.
        if (!TextUtils.isEmpty(data.getImgUrl())) {
            SimpleDraweeView sdGoodImage = holder.bind(R.id.sdGoodImage);
            sdGoodImage.setImageURI(Uri.parse(data.getImgUrl()));
        } else {
            SimpleDraweeView sdGoodImage = holder.bind(R.id.sdGoodImage);
            sdGoodImage.setImageURI((Uri) null);
        }

        holder.setText(R.id.tvShopName, data.getShopName());
        holder.setText(R.id.tvGoodName, data.getGoodsName());

        // Builds the spec text from each comma-separated part, wrapped in double quotes and
        // followed by a comma. E.g. red,XL gives "red","XL", with a final comma.
        StringBuffer sb = new StringBuffer();

        // String.split takes a regex, but a plain comma matches itself; text with no comma gives
        // one part.
        for (String str : data.getSpecification().split(",")) {
            sb.append("\"" + str + "\",");
        }

        holder.setText(R.id.tvGg, sb.toString());
        holder.setText(R.id.tvPrice, "￥"+data.getPrice());
        // getShareTime is read as epoch milliseconds.
        holder.setText(R.id.tvTime, timeStamp2Date(data.getShareTime()));

    }

    /**
     * Formats epoch milliseconds with the pattern below in the default time zone, building a new
     * formatter on each call.
     */
    public static String timeStamp2Date(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
