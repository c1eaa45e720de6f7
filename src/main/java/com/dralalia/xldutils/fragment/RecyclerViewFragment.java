/*
 * Builds a list screen on SwipeRefreshRecyclerLayout and wires the pull and load-more gestures to
 * the overridable pullDownRefresh and loadMore hooks. Each gesture reads
 * ResultDataSubscriber.started before and after the hook; if it did not change, no request began
 * and the spinner is stopped at once. Otherwise the spinner keeps running until dismissDialog,
 * which the subscriber calls when a request ends, stops it. The public setters forward to the
 * layout, so they need onCreateView to have run.
 */
package com.dralalia.xldutils.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

/**
 * 下拉刷新/加载更多的列表 Fragment。
 * 自定义布局（getContentViewLayoutID）里要有 id 为 mSwipeRefreshLayout 的 SwipeRefreshRecyclerLayout。
 * 布局创建时依次设置 getLayoutManager()、getMode()、刷新监听和 setAdapter()，然后才懒加载。
 */
public abstract class RecyclerViewFragment extends BaseLazyFragment {
    /**
     * Null until onCreateView binds it from the layout; every forwarding setter below dereferences
     * it.
     */
    protected SwipeRefreshRecyclerLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Setup happens only the first time; later onCreateView calls keep the existing layout,
        // listener and adapter.
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = bind(R.id.mSwipeRefreshLayout);
            // Default divider of 1 dp; call setItemDecoration(0) to remove it.
            mSwipeRefreshLayout.setItemDecoration(1);
            // The layout manager and mode are set before the adapter, so the adapter is attached
            // to the final layout manager.
            mSwipeRefreshLayout.setLayoutManager(getLayoutManager());
            mSwipeRefreshLayout.setMode(getMode());
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Snapshot of the request counter. For example, if it is 5 here and
                    // pullDownRefresh subscribes one request, onStart makes it 6, the values
                    // differ, and the spinner waits for dismissDialog.
                    int started = ResultDataSubscriber.started;
                    pullDownRefresh();
                    // Nothing was requested, so nothing will end the refresh.
                    if (started == ResultDataSubscriber.started) {
                        mSwipeRefreshLayout.onRefreshCompleted();
                    }
                }

                @Override
                public void onLoadMore() {
                    // Same check as onRefresh: a loadMore that starts no request, such as the
                    // empty default, ends the loading state immediately.
                    int started = ResultDataSubscriber.started;
                    loadMore();
                    if (started == ResultDataSubscriber.started) {
                        mSwipeRefreshLayout.onRefreshCompleted();
                    }
                }
            });
            // Called once; setAdapter is a factory that subclasses implement to return the list's
            // adapter.
            mSwipeRefreshLayout.setAdapter(setAdapter());
        }
        return view;
    }

    @Override
    protected int getContentViewLayoutID() {
        // Default layout; an override must still contain mSwipeRefreshLayout.
        return R.layout.xld_recycler_fragment;
    }

    protected abstract RecyclerView.Adapter setAdapter();

    /**
     * Uses the base class's context, so it needs the fragment to be attached.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context);
    }

    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.Both;
    }

    /**
     * 下拉刷新（子类加载第一页）；收起列表下方的“暂无更多”等提示
     */
    protected void pullDownRefresh() {
        // Subclasses that override this should call super, so that a footer hint from the previous
        // page run is cleared when loading restarts.
        mSwipeRefreshLayout.setLoadMoreText(null);
    }

    /**
     * 滑到底部（子类加载下一页）
     */
    protected void loadMore() {
    }

    public SwipeRefreshRecyclerLayout getSwipeRefreshRecyclerLayout() {
        return mSwipeRefreshLayout;
    }

    /**
     * 默认布局的根 FrameLayout，可在列表上叠加控件
     */
    public FrameLayout getFl_root() {
        // Looks the view up on each call; it is only there in the default layout.
        return bind(R.id.fl_root);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        mSwipeRefreshLayout.setItemDecoration(decoration);
    }

    /**
     * @param dp 分割线高度，0 为无
     */
    public void setItemDecoration(int dp) {
        mSwipeRefreshLayout.setItemDecoration(dp);
    }

    public void setLoadMoreText(String text) {
        mSwipeRefreshLayout.setLoadMoreText(text);
    }

    /**
     * 列表为空时显示的文字
     */
    public void setEmptyViewMessage(String message) {
        mSwipeRefreshLayout.setEmptyText(message);
    }

    public void setEmptyViewText(String text) {
        mSwipeRefreshLayout.setEmptyText(text);
    }

    /**
     * 是否在列表为空时显示空数据提示
     */
    public void setDefaultEmptyView(boolean show) {
        // Passing false also hides a hint that is already showing.
        mSwipeRefreshLayout.setEmptyViewEnabled(show);
    }

    /**
     * 请求结束时同时结束刷新/加载更多
     */
    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // The request may end before the view has been created, when there is no layout to stop.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.onRefreshCompleted();
        }
    }
}
