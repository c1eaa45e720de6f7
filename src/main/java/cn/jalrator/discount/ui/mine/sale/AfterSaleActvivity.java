/*
 * Builds a two-tab after-sale screen. A ViewPager holds the apply fragment and the history
 * fragment, and a TabLayout is linked to it. It reuses the activity_myshopmall_order layout, which
 * therefore has to provide the viewpager and tabs ids.
 */
package cn.jalrator.discount.ui.mine.sale;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;

import com.dralalia.xldutils.activitys.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后
 */
public class AfterSaleActvivity extends TitleActivity {

    private ViewPager viewpager;
    private TabLayout tabs;
	@Override
    protected void initView() {
        super.initView();
            viewpager = (ViewPager) bind(R.id.viewpager);
        tabs = (TabLayout) bind(R.id.tabs);
        setTitle("售后");

        // Titles and fragments are matched by index, so both lists must keep the same length and
        // order.
        List<String> title=new ArrayList<>();
        title.add("申请售后");
        title.add("售后记录");

        List<Fragment> fragments=new ArrayList<>();
        fragments.add(AfterSaleApplyFragment.newInstance());
        fragments.add(AfterSaleHisFragment.newInstance());



        MyFragmentPagerAdapter myFragmentPagerAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments,title);
        viewpager.setAdapter(myFragmentPagerAdapter);
        // Called after the pager has its adapter, so the tabs are built from the pager's pages.
        tabs.setupWithViewPager(viewpager);



    }

    @Override
    protected int setContentId() {
        return R.layout.activity_myshopmall_order;
    }
}
