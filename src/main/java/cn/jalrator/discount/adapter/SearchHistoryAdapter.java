/*
 * Lists past search words, each row showing the word with a remove icon. Tapping the word calls
 * onclik(position) and tapping the icon calls delete(position) on the listener given at
 * construction, so running the search and updating the list are left to the caller.
 */
package cn.jalrator.discount.adapter;

import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.SearchHistoryInfo;
import cn.jalrator.discount.myinterface.HistorySearchOnlistener;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends HFRecyclerAdapter<SearchHistoryInfo> {
    /**
     * Used directly by both click handlers, so it must be set for taps to work.
     */
    HistorySearchOnlistener mHistorySearchOnlistener;
    public SearchHistoryAdapter(List<SearchHistoryInfo> data, int layoutId, HistorySearchOnlistener historySearchOnlistener) {
        super(data, layoutId);
        this.mHistorySearchOnlistener = historySearchOnlistener;
    }

    @Override
    public void onBind(final int position, SearchHistoryInfo searchHistoryInfo, ViewHolder holder) {
        holder.setText(R.id.tv_name,searchHistoryInfo.getWord());
        holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time; if rows are removed without
                // rebinding, taps report the index the row had when it was bound.
                mHistorySearchOnlistener.onclik(position);
            }
        });
        holder.setOnClickListener(R.id.iv_remove, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHistorySearchOnlistener.delete(position);
            }
        });
    }
}
