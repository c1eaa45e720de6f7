/*
 * Hosts the cart as a standalone screen: a one-tab pager holding a ShopCarHomePageTwoFragment,
 * with isShowBackView set to true in its arguments. Pressing back sets MyApplication.isneedrefresh
 * before finishing; ShopCarHomePageFragment reads that flag in onVisibleToUser to reload the cart.
 */
package cn.jalrator.discount.ui.shopcar;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.view.CustomViewPager;

import com.dralalia.xldutils.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShopCarHomePageActivity extends BaseActivity {

    private TabLayout tabs;
    private CustomViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car_home_page);

        viewpager = (CustomViewPager)bind(R.id.viewpager);
        tabs = (TabLayout)bind(R.id.tabs);

        List<String> titles = new ArrayList<>();
        titles.add("购物车模块");

        List<Fragment> fragments = new ArrayList<>();

        Bundle bundle = new Bundle();
        // The child page reads this flag from its arguments; it is the only argument this screen
        // passes.
        bundle.putBoolean("isShowBackView",true);
        ShopCarHomePageTwoFragment shopCarHomePageTwoFragment = new ShopCarHomePageTwoFragment();
        shopCarHomePageTwoFragment.setArguments(bundle);
        fragments.add(shopCarHomePageTwoFragment);
        //设置适配器 如果使用的是FragmentPagerAdapter和FragmentStatePagerAdapter 必须保证至少有一个fragment
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(myFragmentPagerAdapter);
        tabs.setupWithViewPager(viewpager);//绑定ViewPager

    }

    @Override
    public void onBackPressed() {

        // Set on every back press, so leaving this screen always makes ShopCarHomePageFragment
        // reload the next time its onVisibleToUser runs with a stored userid.
        MyApplication.isneedrefresh=true;
        finish();
    }
}
