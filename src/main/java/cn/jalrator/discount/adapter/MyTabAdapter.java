/*
 * Supplies a vertical tab bar with one text tab per classification, titled with its name, on the
 * same yellow background for every tab, and returns null for badge and icon.
 */
package cn.jalrator.discount.adapter;

import android.content.Context;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsClassify;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.QTabView;

public class MyTabAdapter implements TabAdapter {
    /**
     * The constructor replaces this initial empty list with its argument, so a null argument makes
     * getCount throw.
     */
    private List<GoodsClassify> fristClassify = new ArrayList<>();
    private Context mContext;

    public MyTabAdapter(List<GoodsClassify> fristClassify, Context mContext) {
        this.fristClassify = fristClassify;
        this.mContext = mContext;
    }


    @Override
    public int getCount() {

        return fristClassify.size();
    }

    @Override
    public ITabView.TabTitle getTitle(int position) {
        // The QTabView is built only to assemble the title. The view itself is discarded and just
        // its TabTitle is returned.
        QTabView tabView = new QTabView(mContext);
        tabView.setTitle(new ITabView.TabTitle.Builder()
                .setTextColor(mContext.getResources().getColor(R.color.themecolor), mContext.getResources().getColor(R.color.textColor79))
                .setTextSize(14)
                .setContent(String.valueOf(fristClassify.get(position).getName()))
                .build());
        return tabView.getTitle();
    }

    @Override
    public int getBackground(int position) {
        // Returns a color resource ID, not a resolved color, and it is the same for every
        // position.
        return R.color.yellow;
    }

    @Override
    public ITabView.TabBadge getBadge(int position) {
        return null;
    }

    @Override
    public ITabView.TabIcon getIcon(int position) {
        return null;
    }

}
