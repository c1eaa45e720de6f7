/*
 * Binds a system message row using the fixed layout item_message_layout. It shows the title, the
 * add time formatted by TimeUtils and the content. The title's colour and background depend on
 * whether the title contains "系统".
 */
package cn.jalrator.discount.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.SystemMessage;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.List;

public class SystemMessageAdapter extends HFRecyclerAdapter<SystemMessage> {

    public SystemMessageAdapter(List<SystemMessage> data) {
        super(data, R.layout.item_message_layout);
    }

    @Override
    public void onBind(int position, SystemMessage itemData, ViewHolder holder) {

        // Both branches set the colour and the background, so a recycled row never keeps the other
        // style. A null title would throw on contains.
        if (itemData.getTitle().contains("系统")){
            ((TextView)holder.bind(R.id.tv_title)).setTextColor(ContextCompat.getColor(mContext,R.color.themecolor));

            holder.bind(R.id.tv_title).setBackgroundResource(R.mipmap.ic_sysmessage_notice);
        }else{
            ((TextView)holder.bind(R.id.tv_title)).setTextColor(ContextCompat.getColor(mContext,R.color.white));

            holder.bind(R.id.tv_title).setBackgroundResource(R.mipmap.ic_order_notice);
        }

        holder.setText(R.id.tv_title,itemData.getTitle());

        holder.setText(R.id.tv_time, TimeUtils.getCurrentTimeMillisecondHHMM(itemData.getAddTime()));

        holder.setText(R.id.tv_content,itemData.getContent());

    }
}
