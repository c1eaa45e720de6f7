package cn.jalrator.discount.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.jalrator.discount.bean.GoodsClassify;

import java.util.List;

/**
 * One page per goods category, titled with the category name. The lists are kept, not copied, so
 * the owner refills them and calls notifyDataSetChanged.
 */
public class MyGoodClassifyPagerAdapter extends MyFragmentPagerAdapter {

    private List<GoodsClassify> titles;

    public MyGoodClassifyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<GoodsClassify> titles) {
        super(fm, fragments, null);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getName();
    }
}
