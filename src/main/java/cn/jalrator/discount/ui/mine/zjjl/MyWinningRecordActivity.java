/*
 * Hosts two record lists in a ViewPager with matching tabs, and opens on the tab given by the
 * intent's "tab" extra.
 */
package cn.jalrator.discount.ui.mine.zjjl;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;

import com.dralalia.xldutils.activitys.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的中奖记录
 */
public class MyWinningRecordActivity extends TitleActivity {
    private TabLayout tabs;
    private ViewPager viewpager;

    @Override
    protected int setContentId() {
        return R.layout.activity_myshopmall_order;
    }

    @Override
    protected void initView() {
        super.initView();
        viewpager = (ViewPager) bind(R.id.viewpager);
        tabs = (TabLayout) bind(R.id.tabs);
        setTitle("中奖纪录");

        // Titles and fragments are matched by index, so title i labels fragment i and both lists
        // must change together.
        List<String> titles = new ArrayList<>();
        titles.add("一分钱到手");
        titles.add("季度分红");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(YfqdsFragment.newInstance());
        fragments.add(JdfhFragment.newInstance());

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        // The adapter is set first because the TabLayout builds its tabs from the pager's adapter.
        tabs.setupWithViewPager(viewpager);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The "tab" extra must be 0 or 1, because getTabAt returns null for any other index;
            // the pager and the tabs are both moved so that they agree.
            viewpager.setCurrentItem(getIntent().getExtras().getInt("tab", 0));
            tabs.getTabAt(getIntent().getExtras().getInt("tab", 0)).select();
        }
    }
}
