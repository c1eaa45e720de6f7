/*
 * Shows the user's coupons in three tabs, unused, used and expired. Each tab is a
 * MyConponListFragment created with its own number. setupWithViewPager makes the TabLayout take
 * its labels from the adapter's titles.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.ui.mine.fragment.MyConponListFragment;

import com.dralalia.xldutils.activitys.TitleActivity;

import java.util.ArrayList;
import java.util.List;

public class MyConponListActivity extends TitleActivity {
    private ViewPager viewpager;
    private TabLayout tabs;

    @Override
    protected int setContentId() {
        return R.layout.activity_my_conpon_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的优惠券");
        viewpager = bind(R.id.viewpager);
        tabs = bind(R.id.tabs);
        List<String> titles = new ArrayList<>();
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已过期");
        List<Fragment> fragments = new ArrayList<>();
        // Numbers 1 to 3 follow the title order; a new tab needs its title and fragment added at
        // the same index.
        fragments.add(MyConponListFragment.newInstance(1));
        fragments.add(MyConponListFragment.newInstance(2));
        fragments.add(MyConponListFragment.newInstance(3));
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewpager);
    }
}
