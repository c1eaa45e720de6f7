/*
 * Shows the current user's dividend winning records as a paged list. The first view, pull-down
 * refresh and load-more each set a page number and call getData, whose response replaces or
 * extends mDataInfo. mDataInfo is the list the adapter was built on, so it is changed in place and
 * the adapter is then notified. pageNum is the page requested and loadedPage is the last page
 * held; an empty page rolls pageNum back.
 */
package cn.jalrator.discount.ui.mine.zjjl;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.DividendWinningListBean;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class JdfhFragment extends RecyclerViewFragment {
    public static JdfhFragment newInstance() {
        JdfhFragment fragment = new JdfhFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    private List<DividendWinningListBean> mDataInfo = new ArrayList<>();

    private JdfhAdapter mAdapter;
    private int pageNum = 1;
    /**
     * Last page whose records are held in mDataInfo, or 0 when none are held.
     */
    private int loadedPage = 0;

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无数据");
        showDialog();
        getData();
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Counts from loadedPage rather than pageNum: after pages 1 and 2 are held, loadedPage is
        // 2, so page 3 is requested.
        pageNum = loadedPage + 1;
        getData();
    }

    private void getData() {
        TreeMap<String, String> treeMap;
        treeMap = new TreeMap<>();
        // TreeMap keeps the three keys in sorted order: pageNum, pageSize, userID.
        treeMap.put("userID", SPUtils.getString("userid"));
        treeMap.put("pageNum", "" + pageNum);
        treeMap.put("pageSize", HttpManager.PAGE_SIZE + "");
        HttpManager.getDividendWinningList(treeMap).subscribe(new ResultDataSubscriber<List<DividendWinningListBean>>(this) {
            @Override
            public void onSuccess(String message, List<DividendWinningListBean> data) {
                if (data != null && data.size() != 0) {
                    // Clearing only when a non-empty first page arrives keeps the old rows on
                    // screen until they are replaced, and stops a refresh from appending
                    // duplicates.
                    if (pageNum == 1) {
                        mDataInfo.clear();
                    }
                    mDataInfo.addAll(data);
                    loadedPage = pageNum;
                } else {
                    if (pageNum == 1) {
                        mDataInfo.clear();
                        loadedPage = 0;
                        setEmptyViewText("暂无数据");
                    } else {
                        // Steps back after an empty page: if page 3 came back empty, pageNum
                        // returns to 2 and loadedPage stays 2, so the next load-more asks for page
                        // 3 again.
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new JdfhAdapter(mDataInfo, R.layout.item_jdfh, null);
        return mAdapter;
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }
}
