/*
 * Hosts a three-tab evaluation center. Each tab title is paired by index with an
 * EvaluateListFragment built for state "1", "2" or "3". The pager adapter serves these fragments,
 * and the TabLayout follows the pager.
 */
package cn.jalrator.discount.ui.mine.evaluate;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;

import com.dralalia.xldutils.activitys.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价中心
 */
public class EvaluateListActivity extends TitleActivity {

    private TabLayout tabs;
    private ViewPager viewpager;

    @Override
    protected void initView() {
        super.initView();
        setTitle("评价中心");
        viewpager = (ViewPager) bind(R.id.viewpager);
        tabs = (TabLayout) bind(R.id.tabs);
        List<String> list = new ArrayList<>();
        list.add("待评价");
        list.add("待晒单");
        list.add("已评价");
        // The order here must match the title list, because the adapter pairs fragment i with
        // title i, so "待评价" gets state "1".
        List<Fragment> list1 = new ArrayList<>();
        list1.add(EvaluateListFragment.newInstance("1"));
        list1.add(EvaluateListFragment.newInstance("2"));
        list1.add(EvaluateListFragment.newInstance("3"));
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list1, list);
        viewpager.setAdapter(adapter);
        // This is called after setAdapter so the tabs are built from the adapter's titles.
        tabs.setupWithViewPager(viewpager);
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_myshopmall_order;
    }
}
