/*
 * Binds each tracking trace to a row showing its description and time, and styles the first row
 * differently from all the others.
 */
package cn.jalrator.discount.ui.mine.logistics;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ExpressQueryBean;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class LogisticsAdapter extends HFRecyclerAdapter<ExpressQueryBean.TracesBean> {

    public LogisticsAdapter(List<ExpressQueryBean.TracesBean> datas, int itemLayoutId) {
        super(datas, itemLayoutId);
    }

    @Override
    public void onBind(int position, ExpressQueryBean.TracesBean bean, ViewHolder holder) {
        holder.setText(R.id.tvDes, bean.getAcceptStation());
        holder.setText(R.id.tvTime, bean.getAcceptTime());
        // Row 0 is the first trace in the list. It hides tvTop, uses the shape_yuan_01 marker and
        // red text, while every other row shows tvTop with shape_yuan_02 and grey text. Both
        // branches set every styled property, so a recycled row view never keeps the other
        // branch's look.
        if (position == 0) {
            holder.bind(R.id.tvTop).setVisibility(View.INVISIBLE);
            holder.bind(R.id.tvYuan).setBackgroundResource(R.drawable.shape_yuan_01);
            ((TextView) holder.bind(R.id.tvDes)).setTextColor(Color.parseColor("#ED1541"));
            ((TextView) holder.bind(R.id.tvTime)).setTextColor(Color.parseColor("#ED1541"));
        } else {
            holder.bind(R.id.tvTop).setVisibility(View.VISIBLE);
            holder.bind(R.id.tvYuan).setBackgroundResource(R.drawable.shape_yuan_02);
            ((TextView) holder.bind(R.id.tvDes)).setTextColor(Color.parseColor("#CCCCCC"));
            ((TextView) holder.bind(R.id.tvTime)).setTextColor(Color.parseColor("#CCCCCC"));
        }
    }
}
