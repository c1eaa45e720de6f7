/*
 * Keeps the presale search history. Keywords are read from SPUtils under "searchword", shown
 * newest first between a header and a "remove all" footer, and written back whenever one is added
 * or deleted. The stored list is oldest first and mData holds it reversed, so every write reverses
 * mData into storage order, saves it, and reverses it back. saveKeyWord and removeKeyWord are
 * public entry points that update both the screen and storage, and a tapped keyword is sent to the
 * hosting activity's edit text.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.SearchHistoryAdapter;
import cn.jalrator.discount.bean.SearchHistoryInfo;
import cn.jalrator.discount.myinterface.HistorySearchOnlistener;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述: 预售频道 的search界面, 历史搜索界面
 */
public class SearchHistoryFragment extends RecyclerViewFragment {

    /**
     * Newest keyword is at index 0; the adapter holds this same list, so it is only mutated in
     * place.
     */
    private List<SearchHistoryInfo> mData = new ArrayList<>();
    private SearchHistoryAdapter mAdapter;
    private View header;
    private View footer;
    private TextView tv_removeall;

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("");
        mData.clear();
        // Storage holds the oldest keyword first; reversing puts the most recent search at the
        // top.
        mData.addAll(SPUtils.getDataList("searchword", SearchHistoryInfo.class));
        Collections.reverse(mData);

        // The adapter may not be built yet; the null check avoids notifying it, and the filled
        // list is still what the adapter will show.
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        mData.clear();
        mData.addAll(SPUtils.getDataList("searchword", SearchHistoryInfo.class));
        Collections.reverse(mData);
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {//设置没有下拉刷新
        // Pull-down is switched off, so the list changes only through the callbacks and public
        // methods here.
        return SwipeRefreshRecyclerLayout.Mode.None;
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {

        //历史搜索的头
        header = LayoutInflater.from(context).inflate(R.layout.item_searchhistory_header, null);

        mAdapter = new SearchHistoryAdapter(mData, R.layout.item_searchhistory, new HistorySearchOnlistener() {
            @Override
            public void onclik(int pos) {//历史搜索字体点击事件
                ((PrescaleSreachActivity) getActivity()).setSearchHistoryOnEditText(mData.get(pos).getWord());
            }

            @Override
            public void delete(int pos) {//历史搜索删除事件
                // pos indexes the newest-first list, which is flipped only for the save. Example:
                // display [c,b,a] minus b gives [c,a], which is saved as [a,c] and shown again as
                // [c,a].
                mData.remove(pos);
                Collections.reverse(mData);
                SPUtils.setDataList("searchword", mData);
                Collections.reverse(mData);

                mAdapter.notifyDataSetChanged();
            }
        });

        // Inflating with a null parent drops the root's layout params, so full width and wrapped
        // height are set here explicitly.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//头以及尾  都是 wrap_content
        header.setLayoutParams(headerLayoutParams);
        mAdapter.setHeaderView(header);


        //历史搜索的尾巴
        footer = LayoutInflater.from(context).inflate(R.layout.item_searchhistory_footer, null);
        tv_removeall = (TextView) footer.findViewById(R.id.tv_removeall);
        LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(footerLayoutParams);
        mAdapter.setFooterView(footer);


        //给删除所有的按钮设置监听事件
        tv_removeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no history there is nothing to clear, so storage is left untouched.
                if (mData.size() == 0) {
                    return;
                }
                removeKeyWord();
            }
        });

        return mAdapter;
    }


    //存储 关键字到 sp当中
    public void saveKeyWord(String key) {

        //1.判断在 mData当中是否有这个关键字 如果有 将其 提到数组的第一个 没有则 直接添加到数组的第一个

        int pos = 0;
        // If the key appears more than once, pos ends at the last match, and only that entry is
        // removed below.
        boolean isIn = false;
        for (int i = 0; i < mData.size(); i++) {
            if (key.equals(mData.get(i).getWord())) {
                pos = i;
                isIn = true;
            }
        }

        if (!isIn) {//之前没有
            // Example: display [b,a] with new key c flips to [a,b], appends to [a,b,c], saves
            // that, then flips to [c,b,a] so c shows first.
            Collections.reverse(mData);
            mData.add(new SearchHistoryInfo(key));
            //2将全部的数据存储到sp  当中 将历史搜索字条数组存储到sp当中
            SPUtils.setDataList("searchword", mData);

            Collections.reverse(mData);

            //3 更新adapter
            mAdapter.notifyDataSetChanged();
        } else {//之前有这个关键字
            // Removing the old entry first keeps the key from appearing twice and re-adding moves
            // it to the top. Example: [c,b,a] with b becomes [c,a], then is saved as [a,c,b] and
            // shown as [b,c,a].
            mData.remove(pos);

            Collections.reverse(mData);
            mData.add(new SearchHistoryInfo(key));
            //2将全部的数据存储到sp  当中 将历史搜索字条数组存储到sp当中
            SPUtils.setDataList("searchword", mData);
            Collections.reverse(mData);
            //3 更新adapter
            mAdapter.notifyDataSetChanged();
        }

    }


    //删除全部历史搜索关键字
    public void removeKeyWord() {

        // Drops the whole stored key rather than saving an empty list.
        SPUtils.remove("searchword");
        mData.clear();
        //更新adapter
        mAdapter.notifyDataSetChanged();

        getSwipeRefreshRecyclerLayout().setVisibility(View.VISIBLE);
    }

}
