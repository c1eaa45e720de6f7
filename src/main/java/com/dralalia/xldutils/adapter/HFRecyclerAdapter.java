/*
 * Places the base adapter's items between an optional header at position 0 and an optional footer
 * after the last item. Positions are mapped with headerCount: with a header and 3 items, positions
 * 1..3 bind data 0..2 and position 4 is the footer. Header and footer use negative view types so
 * they never share holders with data rows. A GridLayoutManager gives them the full span.
 */
package com.dralalia.xldutils.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

/**
 * 可加一个头部和一个尾部的 RecyclerView 适配器；onBind 和点击回调的 position 都是数据下标
 */
public abstract class HFRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private View mHeaderView;
    private View mFooterView;

    public HFRecyclerAdapter(List<T> data, int layoutId) {
        super(data, layoutId);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Adding or removing a header shifts every position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + super.getItemCount() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        if (position >= headerCount() + super.getItemCount()) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? mHeaderView : mFooterView;
            // The single header or footer view may still sit in an earlier parent, and a view can
            // have only one parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                // 无父布局 inflate 的头/尾没有布局参数，给它列表的整宽
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header and footer are fixed views and need no binding.
        if (getItemViewType(position) == 0) {
            bindItem(holder, position - headerCount());
        }
    }

    /**
     * 网格布局时头部和尾部占满一行
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with a span count of 3, data rows take 1 column while the
                    // header and footer take all 3.
                    return getItemViewType(position) == 0 ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
