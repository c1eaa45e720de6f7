/*
 * Shows the current user's winning records page by page and lets a row be deleted. Loading uses a
 * pageNum/loadedPage scheme: the first view, pull-down refresh and load-more set pageNum and call
 * getData. getData replaces the list on page 1, appends later pages and keeps loadedPage as the
 * last page held. Deleting sends the record's id to the server, then reloads from page 1 so the
 * list matches what remains.
 */
package cn.jalrator.discount.ui.mine.zjjl;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyWinningRecordAdapter;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.WinningRecordBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class YfqdsFragment extends RecyclerViewFragment {
    public static YfqdsFragment newInstance() {
        YfqdsFragment fragment = new YfqdsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    private List<WinningRecordBean> mDatas = new ArrayList<>();

    private MyWinningRecordAdapter mAdapter;
    private int pageNum = 1;
    /**
     * Last page whose records are in mDatas, or 0 when none are held; load-more asks for
     * loadedPage + 1.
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
        pageNum = loadedPage + 1;
        getData();
    }

    private void getData() {
        HttpManager.getUserWinningList(SPUtils.getString("userid"), pageNum)
                .subscribe(new ResultDataSubscriber<List<WinningRecordBean>>(this) {
                    @Override
                    public void onSuccess(String message, List<WinningRecordBean> data) {
                        if (data != null && data.size() != 0) {
                            // A non-empty first page replaces the list, and later pages are
                            // appended after the rows already held.
                            if (pageNum == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(data);
                            loadedPage = pageNum;
                        } else {
                            if (pageNum == 1) {
                                mDatas.clear();
                                loadedPage = 0;
                            } else {
                                // An empty later page leaves mDatas and loadedPage untouched and
                                // steps pageNum back, so the next load-more retries the same page.
                                pageNum--;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new MyWinningRecordAdapter(mDatas, R.layout.item_mywinningrecord, new MyOrderOnlistener() {
            @Override
            public void onclik(int position, int value) {
                // position indexes mDatas, the list the adapter was built on, and that row's id is
                // sent as a string.
                deleteOrder("" + mDatas.get(position).getId());
            }
        });
        return mAdapter;
    }

    /**
     * 删除中奖记录
     */
    private void deleteOrder(String orderId) {
        showDialog("删除中...");
        HttpManager.deleteWinning(SPUtils.getString("userid"), "" + orderId)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String message, CommResultData data) {
                        showToast("删除成功~");
                        // Reloading from page 1 refetches the list without the deleted record; a
                        // user who has scrolled through three pages sees only page 1 again.
                        pullDownRefresh();
                    }
                });
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }
}
