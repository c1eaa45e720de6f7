/*
 * Builds a two-tab screen. A view pager holds two WdgxhhrFragment pages, created with states 1 and
 * 2, and the tab strip is linked to that pager.
 */
package cn.jalrator.discount.partner.wdgxhhr;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;

import com.dralalia.xldutils.activitys.TitleActivity;

import java.util.ArrayList;
import java.util.List;

public class WdgxhhrActivity extends TitleActivity{
    private ViewPager viewpager;
    private TabLayout tabs;

    @Override
    protected void initView() {
        super.initView();

        viewpager = bind(R.id.viewpager);
        tabs = bind(R.id.tabs);
        setTitle("我的双创合伙人");
        // The labels ("待审核" pending, "已审核" reviewed) follow the fragment order, so the first tab
        // belongs to the state-1 page.
        final List<String> titles = new ArrayList<>();
        titles.add("待审核");
        titles.add("已审核");

        List<Fragment> fragments = new ArrayList<>();

        fragments.add(WdgxhhrFragment.newInstance(1));
        fragments.add(WdgxhhrFragment.newInstance(2));
        final MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        // This runs after setAdapter, so the tab strip is linked to a pager that already has its
        // pages.
        tabs.setupWithViewPager(viewpager);
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_fxgw;
    }
}
