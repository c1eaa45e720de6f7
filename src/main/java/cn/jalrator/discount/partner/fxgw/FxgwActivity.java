/*
 * Hosts a two-tab pager for shared shopping: a shop list tab and a profit tab, each a fragment
 * created here. The tab titles and the fragments are added in matching order and passed together
 * to MyFragmentPagerAdapter.
 */
package cn.jalrator.discount.partner.fxgw;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;

import com.dralalia.xldutils.activitys.TitleActivity;

import java.util.ArrayList;
import java.util.List;

public class FxgwActivity extends TitleActivity {

    private ViewPager viewpager;
    private TabLayout tabs;

    @Override
    protected void initView() {
        super.initView();
        viewpager = (ViewPager) bind(R.id.viewpager);
        tabs = (TabLayout) bind(R.id.tabs);
        setTitle("分享购物");
        //创建适配器
        List<String> tabBeanList = new ArrayList<String>();
        tabBeanList.add("商家");
        tabBeanList.add("收益");
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(FxgwShopFragment.newInstance());
        fragmentList.add(FxgwProfitFragment.newInstance());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabBeanList);
        // The pager gets its adapter before setupWithViewPager is called, because TabLayout builds
        // its tabs from the pager's current adapter at that moment.
        viewpager.setAdapter(adapter);
        tabs.setupWithViewPager(viewpager);
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_fxgw;
    }

}
