/*
 * Supplies an endlessly repeating list of winner entries, for example for a scrolling ticker. Each
 * row renders one entry as white HTML text, and tapping any row opens the draw notice screen.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.WinningBean;
import cn.jalrator.discount.ui.presale.draw.DrawNoticeActivity;

import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.StringUtils;

import java.util.List;

public class ListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<WinningBean> list;
    private Context context;

    public ListAdapter(Context context, List<WinningBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public WinningBean getItem(int i) {
        // Positions wrap around the list with modulo. For example, with 3 entries, position 7 maps
        // to entry 1. The list must not be empty, because its size is the divisor.
        return list.get(i % list.size());
    }

    @Override
    public long getItemId(int position) {
        return position % list.size();
    }

    /**
     * Reporting Integer.MAX_VALUE lets the view keep scrolling forward while getItem and getView
     * wrap positions back onto the real entries.
     */
    public int getCount() {
        // 第一次将数据最大值屏蔽掉，轮播才能向前走
        return Integer.MAX_VALUE;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        // A recycled view keeps its holder in its tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = mInflater.inflate(R.layout.adapter_list_layout, null);
            holer.tvText = (TextView) convertView
                    .findViewById(R.id.adapter_list_layout_tv);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        WinningBean winningBean = list.get(position % list.size());
        StringBuffer str = new StringBuffer();
        // The shop name is enlarged and placed on its own line, and the detail line follows.
        // Html.fromHtml turns the markup into styled text for the TextView.
        str.append("<font   color=\"#FFFFFF\"><big>" + winningBean.getShopName() + "</big></font><br />");
        str.append("<font   color=\"#FFFFFF\">" + winningBean.getName() + StringUtils.hidePhoneNumber(winningBean.getPhone()) + "一分钱  购买" + winningBean.getGoodsName()+"</font>");
        holer.tvText.setText(Html.fromHtml(str.toString()));

        // The listener is replaced on each bind and ignores position: every row opens the same
        // screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityUtil.create(context).go(DrawNoticeActivity.class).start();

            }
        });
        return convertView;
    }

    static class ViewHoler {
        TextView tvText;
    }
}
