/*
 * Binds notification messages to rows with a fixed layout, showing an image, a title with a
 * placeholder when the title is missing, and the formatted time the message was added.
 */
package cn.jalrator.discount.adapter;

import android.net.Uri;
import android.text.TextUtils;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.NoticeMessage;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.List;

/**
 * 消息通知
 */
public class NoticeAdapter extends HFRecyclerAdapter<NoticeMessage> {

    public NoticeAdapter(List<NoticeMessage> data) {
        // The layout is fixed here, so callers pass only the list.
        super(data, R.layout.item_noticemessage_layout);
    }

    /**
     * A null image string is passed on as a null Uri instead of being parsed.
     */
    @Override
    public void onBind(int position, NoticeMessage item, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.iv_noticemsg_msghead)).setImageURI(item.getImg() == null ? null : Uri.parse(item.getImg()));
        // TextUtils.isEmpty treats both null and "" as missing, so either case shows "暂无消息内容".
        if (!TextUtils.isEmpty(item.getTitle())){
            holder.setText(R.id.tv_noticemsg_title,item.getTitle());
        }else {
            holder.setText(R.id.tv_noticemsg_title,"暂无消息内容");
        }
        // The add time is formatted by TimeUtils before it is displayed.
        holder.setText(R.id.tv_noticemsg_time, TimeUtils.getCurrentTimeMillisecondHHMM(item.getAddTime()));


    }
}
