/*
 * Binds each winner entry to a row that shows the shop name as the title and a line made of the
 * winner's name, their masked phone number, a fixed phrase and the goods name.
 */
package cn.jalrator.discount.ui.presale.draw;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.WinnerListBean;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 开奖公告
 */
public class DrawNoticeAdapter extends HFRecyclerAdapter<WinnerListBean> {
    
    
    public DrawNoticeAdapter(List<WinnerListBean> dataList, int layoutId) {
        super(dataList, layoutId);
    }
    
    
    @Override
    public void onBind(int position, WinnerListBean item, ViewHolder holder) {
        holder.setText(R.id.tvTitle, item.getShopName());
        // The phone number is masked by StringUtils.hidePhoneNumber before it is joined with the
        // name, phrase and goods name.
        holder.setText(R.id.tvData, item.getName() + StringUtils.hidePhoneNumber(item.getPhone()) + "一分钱  购买" + item.getGoodsName());
        
    }
    
    
    /**
     * Formats epoch milliseconds as year-month-day hours:minutes:seconds in the default time zone,
     * creating a new formatter on each call.
     */
    public static String timeStamp2Date(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
    }
    
    
}
