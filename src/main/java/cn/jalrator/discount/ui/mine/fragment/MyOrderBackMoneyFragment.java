/*
 * Hosts tabs of refund lists for one refund type read from the arguments, each tab a
 * MyOrderRefundListFragment with a state code. Every type gets "all" (0) and "in progress" (1)
 * first and "rejected" (3) last. Type 1 or 2 adds a state-2 tab between them, and type 3 adds
 * state 4 and then state 2. For example, type 3 gives states 0, 1, 4, 2 and 3, while a type
 * outside 1 to 3 gives only 0, 1 and 3.
 */
package cn.jalrator.discount.ui.mine.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;

import com.dralalia.xldutils.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单退款
 */

public class MyOrderBackMoneyFragment extends BaseLazyFragment {

    private TabLayout tabs;
    private ViewPager viewpager;
    private int refundType=1;
    /**
     * Builds a list fragment with only refundType set. Its state then defaults to 0 inside that
     * class.
     */
    public static MyOrderRefundListFragment newInstance(int refundType){
        MyOrderRefundListFragment fragment=new MyOrderRefundListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("refundType", refundType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        // Marks this fragment as visible to the user as its layout is handed to the base class.
        setUserVisibleHint(true);
        return R.layout.activity_myshopmall_order;
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Falls back to type 1 when the argument is absent.
        refundType=getArguments().getInt("refundType",1);
        viewpager = (ViewPager)  bind(R.id.viewpager);
        tabs = (TabLayout) bind(R.id.tabs);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        fragments.add(                                                                                                  MyOrderRefundListFragment.newInstance(refundType,0));
        titles.add("处理中");
        fragments.add(MyOrderRefundListFragment.newInstance(refundType,1));
        switch (refundType){
            case 1:
                titles.add("已退款");
                fragments.add(MyOrderRefundListFragment.newInstance(refundType,2));
                break;
            case 2:
                titles.add("已退货");
                fragments.add(MyOrderRefundListFragment.newInstance(refundType,2));
                break;
            case 3:
                titles.add("待收货");
                fragments.add(MyOrderRefundListFragment.newInstance(refundType,4));
                titles.add("已换货");
                fragments.add(MyOrderRefundListFragment.newInstance(refundType,2));
                break;
        }
        titles.add("已拒绝");
        fragments.add(MyOrderRefundListFragment.newInstance(refundType,3));
        // Child fragments go through getChildFragmentManager because they are nested inside this
        // fragment. Titles and fragments are added in matching order, so each tab label lines up
        // with its list.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(),fragments,titles);
        viewpager.setAdapter(adapter);
        tabs.setupWithViewPager(viewpager);
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }
}
