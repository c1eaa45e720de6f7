/*
 * Shows orders in two tabs, each holding a MyShopMallOrderDefrayFragment. The two fragments share
 * the same state filter and differ only in their second argument. The title and state come from
 * the intent extras.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;

import com.dralalia.xldutils.activitys.TitleActivity;

import java.util.ArrayList;
import java.util.List;

public class DefrayActivity extends TitleActivity {


    private ViewPager viewpager;
    private TabLayout tabs;
    private int state = 0;

    @Override
    protected int setContentId() {
        return R.layout.activity_myshopmall_order;
    }

    @Override
    protected void initView() {
        super.initView();
        viewpager = (ViewPager) bind(R.id.viewpager);
        tabs = (TabLayout) bind(R.id.tabs);
        setTitle(getIntent().getExtras().getString("title"));

        // Bundle.getInt returns 0 when the key is missing.
        state = getIntent().getExtras().getInt("state");
        List<String> titles = new ArrayList<>();
        titles.add("普通订单");
        titles.add("预售订单");

        List fragments = new ArrayList<>();
        // A state of -1 becomes an empty filter string and any other value is passed as text, so 3
        // becomes "3". The first tab gets "2" and the second gets "1", matching the order of the
        // titles.
        fragments.add(MyShopMallOrderDefrayFragment.newInstance(state == -1 ? "" : "" + state, "2"));
        fragments.add(MyShopMallOrderDefrayFragment.newInstance(state == -1 ? "" : "" + state, "1"));


        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(myFragmentPagerAdapter);
        tabs.setupWithViewPager(viewpager);
    }
}
