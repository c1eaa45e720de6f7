/*
 * Pull-to-refresh layout holding a RecyclerView with a footer hint under it and an optional empty
 * hint over it. A pull calls onRefresh through SwipeRefreshLayout. A downward scroll that reaches
 * the bottom calls onLoadMore once, guarded by isLoadingMore until setRefreshing(false) or
 * onRefreshCompleted resets it. The adapter's data changes decide when the empty hint shows, and
 * mode decides which gestures are active.
 */
package com.dralalia.xldutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 + 滑到底部加载更多的 RecyclerView。
 * 列表下方有一行提示（加载中、暂无更多…），列表为空时可在中间显示空数据提示。
 */
public class SwipeRefreshRecyclerLayout extends SwipeRefreshLayout {
    /**
     * setRefreshing(false) compares the footer with this text, so only the loading hint is cleared
     * automatically.
     */
    private static final String LOADING_TEXT = "加载中...";

    public enum Mode {
        /**
         * 不能刷新也不能加载更多
         */
        None,
        /**
         * 只能下拉刷新
         */
        Top,
        /**
         * 下拉刷新和加载更多
         */
        Both
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView mRecyclerView;
    private final TextView mEmptyView;
    private final TextView mFooterView;
    /**
     * Both matches what RecyclerViewFragment uses by default; setMode also enables or disables the
     * pull gesture.
     */
    private Mode mMode = Mode.Both;
    private OnRefreshListener mListener;
    /**
     * True from the moment load-more fires until refreshing is set false; blocks repeated
     * triggers.
     */
    private boolean isLoadingMore;
    /**
     * While this is null the empty hint never shows.
     */
    private CharSequence mEmptyText;
    private boolean isEmptyViewEnabled = true;
    /**
     * Only the decoration set through setItemDecoration, so the next call can replace it;
     * addItemDecoration ones are not tracked.
     */
    private RecyclerView.ItemDecoration mItemDecoration;

    public SwipeRefreshRecyclerLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SwipeRefreshLayout drags a single content child, so the list, empty hint and footer are
        // wrapped in one LinearLayout.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        mRecyclerView = new RecyclerView(context);
        // A default, so that a header can be inflated against the list before setLayoutManager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        frame.addView(mRecyclerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyView = new TextView(context);
        mEmptyView.setTextColor(Color.GRAY);
        mEmptyView.setVisibility(GONE);
        frame.addView(mEmptyView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Height 0 with weight 1 gives the list frame all height left over after the footer.
        content.addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.GRAY);
        // Truncated, not rounded: 10 dp at density 2.625 gives 26 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setVisibility(GONE);
        content.addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 is a scroll toward the end, and canScrollVertically(1) false means the
                // bottom is reached. Load-more is only for Both mode, with no refresh or load
                // already running. A list too short to scroll produces no scroll event and so
                // never triggers.
                if (dy > 0 && mMode == Mode.Both && mListener != null && !isLoadingMore && !isRefreshing()
                        && !recyclerView.canScrollVertically(1)) {
                    // Set before the callback, so further scroll events during loading do not
                    // trigger again.
                    isLoadingMore = true;
                    setLoadMoreText(LOADING_TEXT);
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        // Wraps the platform listener so a pull first clears the footer and then calls the stored
        // listener.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setLoadMoreText(null);
                mListener.onRefresh();
            }
        });
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // None disables the pull gesture. Top keeps the pull, and the scroll check above still
        // blocks load-more.
        setEnabled(mode != Mode.None);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Replaces the default LinearLayoutManager set in the constructor.
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        // Each call registers another observer on the adapter it is given.
        mRecyclerView.setAdapter(adapter);
        // The empty hint follows the data once the screen reports a change, not before the first load.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Shown only when the hint is enabled, has text and the adapter holds 0 items.
                // Item updates keep the count the same, so only full changes, inserts and removes
                // are checked.
                mEmptyView.setVisibility(isEmptyViewEnabled && mEmptyText != null && adapter.getItemCount() == 0 ? VISIBLE : GONE);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Added next to any decoration from setItemDecoration and not removed when that one is
     * replaced.
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * 替换之前用本方法设置的分割线
     */
    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Removes only the decoration this method set last.
        if (mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = decoration;
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
    }

    /**
     * 每项下方一条 dp 高的浅灰分割线，0 为没有分割线
     */
    public void setItemDecoration(int dp) {
        // Converted with rounding: 1 dp at density 2 gives a 2 px Divider; 0 or less removes the
        // divider.
        setItemDecoration(dp > 0 ? new Divider((int) (dp * getResources().getDisplayMetrics().density + 0.5f)) : null);
    }

    /**
     * 列表下方的提示文字，null 或空串时隐藏
     */
    public void setLoadMoreText(String text) {
        mFooterView.setText(text);
        // Hidden for null or "", so setLoadMoreText(null) is the way to hide the footer.
        mFooterView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * 列表为空时显示的文字
     */
    public void setEmptyText(CharSequence text) {
        // Setting null hides the hint only at the next adapter change.
        mEmptyText = text;
        mEmptyView.setText(text);
    }

    public void setEmptyViewEnabled(boolean enabled) {
        isEmptyViewEnabled = enabled;
        // Enabling does not show the hint right away; it appears at the next adapter change that
        // leaves the list empty.
        if (!enabled) {
            mEmptyView.setVisibility(GONE);
        }
    }

    /**
     * 结束下拉刷新和加载更多
     */
    public void onRefreshCompleted() {
        setRefreshing(false);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // mFooterView is null until this class's constructor assigns it; the check guards a call
        // made before then.
        if (!refreshing && mFooterView != null) {
            // Ends the loading state from the scroll listener, so the next bottom scroll can load
            // again.
            isLoadingMore = false;
            // A different footer text, such as one set for the end of the data, stays visible.
            if (LOADING_TEXT.contentEquals(mFooterView.getText())) {
                setLoadMoreText(null);
            }
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // The direct child is the LinearLayout, so whether the list can still scroll up is what
        // decides if a pull starts a refresh.
        return mRecyclerView.canScrollVertically(-1);
    }

    /**
     * Reserves size px under each item and fills that space with a light grey bar.
     */
    private static class Divider extends RecyclerView.ItemDecoration {
        private final int size;
        private final Paint paint = new Paint();

        Divider(int size) {
            this.size = size;
            paint.setColor(0xFFE5E5E5);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom offset is set, so the last item also gets a gap below it.
            outRect.set(0, 0, 0, size);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Drawn from each child's layout bounds, directly under its bottom edge and across
                // its full width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
