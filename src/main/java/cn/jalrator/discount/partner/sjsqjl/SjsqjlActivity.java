/*
 * Builds a two-tab screen. A view pager holds two SjsqjlShopFragment pages, created with states 1
 * and 2, and the tab strip is linked to that pager.
 */
package cn.jalrator.discount.partner.sjsqjl;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;

import com.dralalia.xldutils.activitys.TitleActivity;

import java.util.ArrayList;
import java.util.List;

public class SjsqjlActivity extends TitleActivity{
    private ViewPager viewpager;
    private TabLayout tabs;

    @Override
    protected void initView() {
        super.initView();

        viewpager = bind(R.id.viewpager);
        tabs = bind(R.id.tabs);
        setTitle("商家申请记录");
        // The tab labels are added in the same order as the fragments below, so the first label
        // ("待审核", pending review) sits beside the state-1 page and the second ("已成功", succeeded)
        // beside the state-2 page.
        final List<String> titles = new ArrayList<>();
        titles.add("待审核");
        titles.add("已成功");

        List<Fragment> fragments = new ArrayList<>();

        fragments.add(SjsqjlShopFragment.newInstance(1));
        fragments.add(SjsqjlShopFragment.newInstance(2));
        final MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        // This must run after setAdapter, so the tab strip is linked to a pager that already has
        // its pages.
        tabs.setupWithViewPager(viewpager);
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_fxgw;
    }
}
