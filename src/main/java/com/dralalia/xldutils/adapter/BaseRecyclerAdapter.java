/*
 * RecyclerView adapter for a single item layout over the List passed in. Each holder inflates
 * mLayoutId; bindItem passes the item at the data index to onBind and attaches the optional click
 * listener. bindItem is package-visible so that HFRecyclerAdapter can call it with a
 * header-adjusted index.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器：子类只需在 onBind 里填充一项
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected List<T> mData;
    protected int mLayoutId;
    /**
     * 列表所在界面的 Context，第一次创建列表项时取自 RecyclerView
     */
    protected Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(List<T> data, int layoutId) {
        mData = data;
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for showDialog; it stays null until the first holder is created.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * 绑定第 position 项数据，position 是数据下标
     */
    void bindItem(ViewHolder holder, final int position) {
        onBind(position, mData.get(position), holder);
        if (mOnItemClickListener != null) {
            // Set again on every bind, because the captured position belongs to this binding only.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public abstract void onBind(int position, T item, ViewHolder holder);

    /**
     * 在列表所在的界面显示加载框；请求用 ResultDataSubscriber((BaseActivity) mContext) 时结束后自动关闭
     */
    protected void showDialog(String message) {
        // The dialog is skipped when mContext is still null or is not a BaseActivity.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showDialog(message);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * @param position 数据下标（不含头部）
         */
        void onItemClick(View view, int position);
    }
}
