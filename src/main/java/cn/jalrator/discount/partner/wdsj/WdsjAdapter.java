/*
 * Fills a shop row with its image, name, join time, fan count, shared-product count and historical
 * earnings from a MyShopListBean.
 */
package cn.jalrator.discount.partner.wdsj;

import android.net.Uri;
import android.text.TextUtils;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyShopListBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WdsjAdapter extends HFRecyclerAdapter<MyShopListBean> {

    public WdsjAdapter(List<MyShopListBean> mDataInfo, int resId) {
        super(mDataInfo, resId);
    }

    @Override
    public void onBind(int pos, MyShopListBean data, ViewHolder holder) {
        // With a null or empty URL the image view is cleared.
        if (!TextUtils.isEmpty(data.getImgUrl())) {
            SimpleDraweeView sdGoodImage = holder.bind(R.id.sdGoodImage);
            sdGoodImage.setImageURI(Uri.parse(data.getImgUrl()));
        } else {
            SimpleDraweeView sdGoodImage = holder.bind(R.id.sdGoodImage);
            sdGoodImage.setImageURI((Uri) null);
        }

        holder.setText(R.id.tvShopName, data.getShopName());
        // getJoinTime is read as epoch milliseconds.
        holder.setText(R.id.tvTime, timeStamp2Date(data.getJoinTime()));
        holder.setText(R.id.tvFss, "粉丝数：" + data.getUserCount());
        holder.setText(R.id.tvFxcp, "分享产品：" + data.getShareCount());
        holder.setText(R.id.tvLssy, "历史收益：" + data.getTotalMoney());

    }

    /**
     * Formats epoch milliseconds as year-month-day hour:minute:second in the default time zone. It
     * uses a fresh SimpleDateFormat for each call.
     */
    public static String timeStamp2Date(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
