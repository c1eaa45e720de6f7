/*
 * Feeds the category list's left pane. setList swaps the data and triggers a redraw, and getView
 * styles each row by comparing its position with the activity's mPosition. After the activity
 * changes mPosition it must call notifyDataSetChanged, or the highlight stays on the old row.
 */
package cn.jalrator.discount.ui.shopmall.activity;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsClassify;

import java.util.List;

/**
 * Left-pane rows: the top-level category names. The row at the activity's mPosition is drawn
 * selected (theme-coloured text on white), the others on grey.
 */
public class ShopMallClassifyAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<GoodsClassify> mList;
    /**
     * Held so getView can read mPosition at draw time and use the activity as the Context for
     * colours.
     */
    private ShopMallClassifyActivity activity;

    public ShopMallClassifyAdapter(ShopMallClassifyActivity activity) {
        mLayoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    public void setList(List<GoodsClassify> goodsClassifyList) {
        this.mList = goodsClassifyList;
        // Redraws at once, so passing null shows an empty list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows rather than an exception.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GoodsClassify getItem(int position) {
        // No null check: the list view calls this only for positions below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView when given, which is why both colours are set on every call below.
        View view = convertView == null ? mLayoutInflater.inflate(R.layout.item_shop_classify, parent, false) : convertView;
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(getItem(position).getName());
        // With mPosition 2, row 2 is drawn selected and rows 0, 1 and 3 are drawn plain.
        boolean selected = position == activity.mPosition;
        tvName.setTextColor(ContextCompat.getColor(activity, selected ? R.color.themecolor : R.color.textColor));
        // Both branches set a background, so a recycled row never keeps its previous highlight.
        tvName.setBackgroundResource(selected ? R.color.white : R.color.bg_gray);
        return view;
    }
}
