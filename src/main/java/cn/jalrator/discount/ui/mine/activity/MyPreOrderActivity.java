/*
 * Shows pre-sale orders in seven tabs, each a MyPreOrderFragment built with one status number. A
 * search button in the title bar opens the pre-sale search screen. The TabLayout takes its labels
 * from the titles list through setupWithViewPager.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.ui.mine.fragment.MyPreOrderFragment;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPreOrderActivity extends TitleActivity {
    private ViewPager viewpager;
    private TabLayout tabs;

    @Override
    protected int setContentId() {
        return R.layout.activity_my_pre_order;
    }

    @Override
    protected void initView() {
        super.initView();
        viewpager = bind(R.id.viewpager);
        tabs = bind(R.id.tabs);
        setTitle("预售订单");
        addRightButton(R.mipmap.ic_search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives ConstantUtils.ALL_SEARCH_TYPE_PREGOOD_ORDER under
                // "searchtype"; the search itself lives in that activity.
                ActivityUtil.create(MyPreOrderActivity.this).put("searchtype",ConstantUtils.ALL_SEARCH_TYPE_PREGOOD_ORDER).go(PrescaleSreachActivity.class).start();
            }
        });
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待支付");
        titles.add("预售中");
        titles.add("待支付尾款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        List<Fragment> fragments = new ArrayList<>();
        // The numbers do not follow tab order (0, 1, 8, 7, 2, 3, 5), so titles and fragments are
        // paired only by list position. Moving or inserting a tab means moving both entries
        // together.
        fragments.add(MyPreOrderFragment.newInstance(0));
        fragments.add(MyPreOrderFragment.newInstance(1));
        fragments.add(MyPreOrderFragment.newInstance(8));
        fragments.add(MyPreOrderFragment.newInstance(7));
        fragments.add(MyPreOrderFragment.newInstance(2));
        fragments.add(MyPreOrderFragment.newInstance(3));
        fragments.add(MyPreOrderFragment.newInstance(5));
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewpager);
    }



}
