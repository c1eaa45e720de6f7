/*
 * Shows the user's mall orders as five swipeable tabs, one MyShopMallOrderFragment per status
 * index 0 to 4, plus a search button in the title bar. initView reads an optional start page from
 * the launching intent and builds the tab titles and fragments in matching order. It hands both
 * lists to the pager adapter, links the tab strip to the pager, and only then jumps to the
 * requested page.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.ui.mine.fragment.MyShopMallOrderFragment;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @title: 我的商城订单
 * @packname cn.jalrator.discount.ui.mine.activity
 */

public class MyShopMallOrderActivity extends TitleActivity{

    private ViewPager viewpager;
    private TabLayout tabs;
    /**
     * Index of the tab opened first; it stays 0, the first tab, when the intent has no extras or
     * no "toPostion" key.
     */
    private int toPostion = 0;//打开的是第几页

    @Override
    protected int setContentId() {
        return R.layout.activity_myshopmall_order;
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            toPostion = bundle.getInt("toPostion",0);
        }
        viewpager = bind(R.id.viewpager);
        tabs = bind(R.id.tabs);
        setTitle("我的商城订单");

        // Opens the shared search screen, using the "searchtype" extra to tell it to search mall
        // orders rather than other content.
        addRightButton(R.mipmap.ic_search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(MyShopMallOrderActivity.this)
                        .put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_SHOPMALL_ORDER)
                        .go(PrescaleSreachActivity.class).start();
            }
        });

        List<String> titless = new ArrayList<>();
        titless.add("全部");
        titless.add("待支付");
        titless.add("待发货");
        titless.add("待收货");
        titless.add("待评价");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MyShopMallOrderFragment.newInstance(0));//全部
        fragments.add(MyShopMallOrderFragment.newInstance(1));//待支付
        fragments.add(MyShopMallOrderFragment.newInstance(2));//待发货
        fragments.add(MyShopMallOrderFragment.newInstance(3));//待收货
        fragments.add(MyShopMallOrderFragment.newInstance(4));//待评价

        // Titles and fragments are added in the same order, so the title at each index labels the
        // fragment at that same index.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titless);
        viewpager.setAdapter(adapter);
        tabs.setupWithViewPager(viewpager);
        // Called after setupWithViewPager so that the tab strip also moves to the chosen page
        // instead of staying on the first tab.
        viewpager.setCurrentItem(toPostion);
    }

}
