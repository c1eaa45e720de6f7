/*
 * Holder for a list item that caches findViewById results by id in a SparseArray, so repeated
 * binds of a recycled row skip the tree search.
 */
package com.dralalia.xldutils.adapter.util;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 列表项的 ViewHolder，按 id 缓存子 View
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T bind(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // An id that is not found stores null, so the next call searches again.
            views.put(id, view);
        }
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller.
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) bind(id)).setText(text);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        bind(id).setOnClickListener(listener);
    }
}
