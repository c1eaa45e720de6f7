/*
 * Shows pre-sale collections in two tabs, ongoing and ended. Each tab is a
 * MyPregoodCollectionFragment created with a string argument rather than an int.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.ui.mine.fragment.MyPregoodCollectionFragment;

import com.dralalia.xldutils.activitys.TitleActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPregoodCollectionActivity extends TitleActivity {
    private ViewPager viewpager;
    private TabLayout tabs;
    @Override
    protected int setContentId() {
        return R.layout.activity_my_pregood_collection;
    }

    @Override
    protected void initView() {
        super.initView();
        viewpager = bind(R.id.viewpager);
        tabs = bind(R.id.tabs);

        setTitle("预售收藏");

        List<String> titles=new ArrayList<>();
        titles.add("预售中");
        titles.add("预售结束");
        List<Fragment> fragments=new ArrayList<>();
        // "1" and "2" pair with the two titles by list position; changing one list without the
        // other mislabels the pages.
        fragments.add(MyPregoodCollectionFragment.newInstance("1"));
        fragments.add(MyPregoodCollectionFragment.newInstance("2"));
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewpager);
    }
}
