/*
 * Shows a paged list of system messages for the stored user. requestPage names the page to fetch
 * next, and pageNum names the last page that returned rows. Load-more sets requestPage one past
 * pageNum, and pull-down refresh resets both to 1. getData captures requestPage before the call,
 * so the callback judges the page it asked for: page 1 replaces the list, later pages append, and
 * an empty later page leaves pageNum unchanged so the next load-more asks for that same page
 * again.
 */
package cn.jalrator.discount.ui.mine.fragment;

import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.adapter.SystemMessageAdapter;
import cn.jalrator.discount.bean.SystemMessage;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends RecyclerViewFragment {

    private SystemMessageAdapter mAdapter;
    private List<SystemMessage> mDatas = new ArrayList<>();
    /**
     * Last page that came back with rows.
     */
    private int pageNum = 1;
    /**
     * Page the next getData call will fetch.
     */
    private int requestPage = 1;

    @Override
    protected void onFirstVisibleToUser() {
        showDialog();
        getData();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageNum = 1;
        requestPage = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The next page is requested here and pageNum only advances in onSuccess when it has rows.
        requestPage = pageNum + 1;
        getData();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new SystemMessageAdapter(mDatas);
        return mAdapter;
    }

    private void getData() {
        // Copied so that a later change to requestPage cannot alter how this response is handled.
        final int page = requestPage;
        HttpManager.getSysMessage(SPUtils.getString("userid"), page)
                .subscribe(new ResultDataSubscriber<List<SystemMessage>>(this) {
                    @Override
                    public void onSuccess(String msg, List<SystemMessage> entity) {
                        if (entity == null || entity.size() == 0) {
                            if (page == 1) {
                                mDatas.clear();
                                // Clearing on an empty first page removes rows left from an
                                // earlier refresh.
                                setEmptyViewText("暂无系统信息");
                            } else {
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            if (page == 1) mDatas.clear();
                            // Example: with pageNum 2, load-more requests page 3, and only rows on
                            // page 3 move pageNum to 3.
                            pageNum = page;
                            mDatas.addAll(entity);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
