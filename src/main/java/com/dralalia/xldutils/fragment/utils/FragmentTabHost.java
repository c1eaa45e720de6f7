/*
 * Shows one Fragment per tab in a container supplied to setup, which must be called before addTab.
 * addTab records a tag-to-class entry and gives the tab an empty placeholder view. onTabChanged
 * then runs one transaction that hides the previous fragment and shows the selected one, adding it
 * the first time. An existing fragment with the same tag in the FragmentManager is reused instead
 * of created again.
 */
package com.dralalia.xldutils.fragment.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个标签对应一个 Fragment 的 TabHost。切换时隐藏/显示 Fragment（不销毁），Fragment 第一次选中时才创建。
 * 布局里要有 @android:id/tabs 的 TabWidget 和 @android:id/tabcontent 的 FrameLayout。
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * Entries in the order they were added; onTabChanged finds the selected one by tag.
     */
    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    /**
     * Tab whose fragment is showing; null until the first tab change, which is also how addTab
     * detects that nothing is shown yet.
     */
    private TabInfo mLastTab;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param containerId 放 Fragment 的容器
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        // The TabHost setup() that finds the tab bar and content views by their android ids.
        setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The real content lives in the container, so each tab gets only an empty view of zero
        // minimum size.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        // Recorded before addTab so that a tab change fired while adding can find the entry.
        mTabs.add(new TabInfo(tabSpec.getTag(), clss, args));
        int children = getChildCount();
        addTab(tabSpec);
        // Robolectric's TabHost puts the indicator on the host instead of the tab bar and does
        // not select the first tab: move the indicator into the bar (an equal share of its width,
        // as TabWidget gives) and show the current tab.
        if (getChildCount() > children) {
            View indicator = getChildAt(getChildCount() - 1);
            removeView(indicator);
            indicator.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            getTabWidget().addView(indicator);
        }
        // Shows the first tab's fragment when nothing is showing yet; once a fragment is shown,
        // mLastTab is set and later adds skip this.
        if (mLastTab == null) {
            onTabChanged(getCurrentTabTag());
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // The loop does not stop at a match, so with duplicate tags the last entry added wins.
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // An unknown tag or the tab already showing leaves the fragments as they are.
        if (newTab == null || newTab == mLastTab) {
            return;
        }
        // Keeps the tab bar's highlight on the current tab.
        getTabWidget().setCurrentTab(getCurrentTab());
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mLastTab != null && mLastTab.fragment != null) {
            ft.hide(mLastTab.fragment);
        }
        // After the activity is recreated, the FragmentManager may already hold this tab's
        // fragment under its tag; reusing it avoids adding a second copy.
        if (newTab.fragment == null) {
            newTab.fragment = mFragmentManager.findFragmentByTag(newTab.tag);
        }
        if (newTab.fragment == null) {
            // Created on first selection only, with the args given to addTab.
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        mLastTab = newTab;
        // Commits even after the activity's state has been saved; such a switch can be lost if the
        // activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Tag, fragment class and arguments of one tab; fragment stays null until the tab is first
     * shown.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }
}
