/*
 * Binds one evaluation card: a reviewer header taken from the stored user profile rather than the
 * item, then the time, star score, text and an image grid, then an appended section with its own
 * time, text and grid. Each grid is a 5-column EvaluateLookImgAdapter whose taps open
 * PhotoPreviewActivity at the tapped image, with the whole list of that grid. timeStamp2Date
 * formats every time shown.
 */
package cn.jalrator.discount.ui.mine.evaluate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.EvaluatesBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.previewphoto.PhotoPreviewActivity;
import cn.jalrator.discount.previewphoto.PrePhotoInfo;
import cn.jalrator.discount.view.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EvaluateLookAdapter extends HFRecyclerAdapter<EvaluatesBean> {
    MyOrderOnlistener Onlistener;

    public EvaluateLookAdapter(List<EvaluatesBean> list, int layout, MyOrderOnlistener myOrderOnlistener) {
        super(list, layout);
        this.Onlistener = myOrderOnlistener;
    }

    @Override
    public void onBind(final int position, EvaluatesBean item, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdHead)).setImageURI("" + SPUtils.getString("headurl"));
        holder.setText(R.id.tvUserName, SPUtils.getString("nickname"));
        holder.setText(R.id.tvAddTime, timeStamp2Date(item.getAddTime() ));
        holder.setText(R.id.tvAppendTimeDesc, item.getAppendTimeDesc());
        //商品评分
        RatingBar rbSpzl = (RatingBar) holder.bind(R.id.rbSppf);
        // The score is halved for the bar, so a score of 7 shows 3.5 stars and a score of 10 shows
        // 5.
        rbSpzl.setStar(item.getScore() / 2.0F);
        holder.setText(R.id.tvContent, item.getContent());
        // The URLs are comma separated. For example, "a.jpg,b.jpg" gives two thumbnails in a
        // 5-column grid. With no images, the grid's adapter is cleared.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            String[] strings = item.getImgUrl().split(",");
            final List<PrePhotoInfo> mList = new ArrayList<>();
            for (String str : strings) {
                mList.add(new PrePhotoInfo(str));
            }
            ((RecyclerView) holder.bind(R.id.rvImgListFirst)).setLayoutManager(new GridLayoutManager(mContext, 5));
            ((RecyclerView) holder.bind(R.id.rvImgListFirst)).setAdapter(new EvaluateLookImgAdapter(mList, R.layout.item__img_ev, new MyOrderOnlistener() {
                @Override
                public void onclik(int position, int actionType) {
                    ActivityUtil.create(mContext)
                            .put("extra_photos", (Serializable) mList)
                            .put("extra_current_item", position)
                            .go(PhotoPreviewActivity.class).start();
                }
            }));
        } else {
            ((RecyclerView) holder.bind(R.id.rvImgListFirst)).setAdapter(null);
        }
        // The appended block's time is taken from goodsOrderAddTime.
        holder.setText(R.id.tvAddTimeTwo, timeStamp2Date(item.getGoodsOrderAddTime() ));
        holder.setText(R.id.tvAddContent, item.getAppendContent());
        // The whole appended block, its text included, is shown only when appendImgUrl is
        // non-empty.
        if (TextUtils.isEmpty(item.getAppendImgUrl())) {
            holder.bind(R.id.llAddContent).setVisibility(View.GONE);
        } else {
            holder.bind(R.id.llAddContent).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getAppendImgUrl())) {
                String[] strings1 = item.getAppendImgUrl().split(",");
                final List<PrePhotoInfo> mList = new ArrayList<>();
                for (String str1 : strings1) {
                    mList.add(new PrePhotoInfo(str1));
                }
                ((RecyclerView) holder.bind(R.id.rvImgListDown)).setLayoutManager(new GridLayoutManager(mContext, 5));
                ((RecyclerView) holder.bind(R.id.rvImgListDown)).setAdapter(new EvaluateLookImgAdapter(mList, R.layout.item__img_ev, new MyOrderOnlistener() {
                    @Override
                    public void onclik(int position, int actionType) {
                        ActivityUtil.create(mContext)
                                .put("extra_photos", (Serializable) mList)
                                .put("extra_current_item", position)
                                .go(PhotoPreviewActivity.class).start();
                    }
                }));
            }
        }

    }

    /**
     * timeStamp is in milliseconds since the epoch and is formatted in the device's default time
     * zone, so 1000 in UTC gives "1970-01-01 00:00:01". A new formatter is made on each call.
     */
    public static String timeStamp2Date(long timeStamp) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"
        ).format(new Date(timeStamp));
        return date;
    }
}
