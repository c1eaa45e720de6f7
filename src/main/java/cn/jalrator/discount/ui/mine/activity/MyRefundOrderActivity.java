/*
 * Shows after-sale orders in three tabs for refund, return and exchange. Each tab is a
 * MyOrderBackMoneyFragment created with 1, 2 or 3 in title order. The round back image in the
 * layout is wired to finish() here. The SlidingTabLayout is bound after the adapter is set. No
 * extra picks a starting tab, so the first page opens.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.ui.mine.fragment.MyOrderBackMoneyFragment;
import cn.jalrator.discount.view.mytablayout.SlidingTabLayout;

import com.dralalia.xldutils.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyRefundOrderActivity extends BaseActivity {
    private ImageView iv_back_round;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_refund_order);
        mViewPager=bind(R.id.mViewPager);
        mTabLayout=bind(R.id.mTabLayout);
        iv_back_round=bind(R.id.iv_back_round);
        // The layout carries its own back image, and this listener is what closes the screen from
        // it.
        iv_back_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titles.add("退款");
        titles.add("退货");
        titles.add("换货");
        // Arguments 1 to 3 line up with the titles above by index, so both lists change together.
        mFragments.add(MyOrderBackMoneyFragment.newInstance(1));
        mFragments.add(MyOrderBackMoneyFragment.newInstance(2));
        mFragments.add(MyOrderBackMoneyFragment.newInstance(3));
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout.setViewPager(mViewPager);

    }


}
