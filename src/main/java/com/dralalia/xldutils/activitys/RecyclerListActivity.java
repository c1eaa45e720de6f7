/*
 * Title-bar list screen whose content is a SwipeRefreshRecyclerLayout. initView takes the layout
 * manager, mode and adapter from overridable hooks, and forwards pull-down and bottom-reach events
 * to pullDownRefresh and loadMore. The refresh indicator is ended at once when a hook started no
 * request, or later through dismissDialog when a request finishes.
 */
package com.dralalia.xldutils.activitys;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

/**
 * 带标题栏的下拉刷新/加载更多列表界面。
 * 自定义布局（setContentId）里要有 id 为 mSwipeRefreshLayout 的 SwipeRefreshRecyclerLayout。
 * super.initView() 依次设置 getLayoutManager()、getMode()、刷新监听和 setAdapter()。
 */
public abstract class RecyclerListActivity extends TitleActivity {
    /**
     * Bound in initView and null before it, so the setters below need initView to have run.
     */
    protected SwipeRefreshRecyclerLayout mSwipeRefreshLayout;

    @Override
    protected int setContentId() {
        return R.layout.xld_recycler_list;
    }

    @Override
    protected void initView() {
        super.initView();
        mSwipeRefreshLayout = bind(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setLayoutManager(getLayoutManager());
        // Default divider height; setItemDecoration(int) replaces it, with 0 for none.
        mSwipeRefreshLayout.setItemDecoration(1);
        mSwipeRefreshLayout.setMode(getMode());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The value is compared with what it is after the hook. For example, a subclass
                // whose pullDownRefresh only resets local data leaves it equal, and the indicator
                // is closed right away.
                int started = ResultDataSubscriber.started;
                pullDownRefresh();
                // Nothing was requested, so nothing will end the refresh.
                if (started == ResultDataSubscriber.started) {
                    mSwipeRefreshLayout.onRefreshCompleted();
                }
            }

            @Override
            public void onLoadMore() {
                // Same check as for refresh: an unchanged counter after loadMore closes the
                // loading indicator here.
                int started = ResultDataSubscriber.started;
                loadMore();
                if (started == ResultDataSubscriber.started) {
                    mSwipeRefreshLayout.onRefreshCompleted();
                }
            }
        });
        mSwipeRefreshLayout.setAdapter(setAdapter());
    }

    protected abstract RecyclerView.Adapter setAdapter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.Both;
    }

    public void setMode(SwipeRefreshRecyclerLayout.Mode mode) {
        mSwipeRefreshLayout.setMode(mode);
    }

    /**
     * 下拉刷新（子类加载第一页）；收起列表下方的“暂无更多”等提示
     */
    protected void pullDownRefresh() {
        // A null text clears the end-of-list hint, so overrides should call super to keep this
        // behaviour.
        mSwipeRefreshLayout.setLoadMoreText(null);
    }

    /**
     * 滑到底部（子类加载下一页）
     */
    protected void loadMore() {
    }

    public SwipeRefreshRecyclerLayout getmSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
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
    public void setEmptyText(String text) {
        mSwipeRefreshLayout.setEmptyText(text);
    }

    /**
     * 请求结束时同时结束刷新/加载更多
     */
    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // The layout is null until initView has run; the check lets dismissDialog be called before
        // that.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.onRefreshCompleted();
        }
    }
}
