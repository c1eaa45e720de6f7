/*
 * Pages through one tab of the points history, earned or spent according to the "flag" argument
 * given in newInstance. getData builds a parameter map with the user id, flag, date range, page
 * number and page size. Its callback replaces or appends rows depending on which page was asked
 * for. QueryData from the host activity sets a date range and restarts at page 1, while pull-down
 * refresh clears the range and restarts at page 1.
 */
package cn.jalrator.discount.ui.mine.integral;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ScoreListBean;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class IntegralDetailedFragment extends RecyclerViewFragment {

    private IntegralDetailedAdapyer mAdapter;
    private List<ScoreListBean> mDataInfo = new ArrayList<>();
    private int pageNum = 1;
    /**
     * The flag is stored in the arguments Bundle, so getData and setAdapter both read it back from
     * there, and it survives the fragment being recreated.
     */
    public static IntegralDetailedFragment newInstance(String flag) {
        IntegralDetailedFragment fragment = new IntegralDetailedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Empty until QueryData sets them, and emptied again by pull-down refresh.
     */
    private String startTime = "";
    private String endTime = "";

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无数据");
        showDialog();
        getData();
    }

    /**
     * The host activity calls this only while the fragment is attached. It moves back to page 1 so
     * the filtered results replace the list.
     */
    public void QueryData(String startTime,String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        showDialog();
        pageNum = 1;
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
        startTime = "";
        endTime = "";
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Example: pageNum 2 becomes 3 for the request, so the map and the captured page both read
        // 3, and then pageNum returns to 2.
        pageNum++;
        getData();
        // The next page is kept only once the server returns it.
        pageNum--;
    }

    private void getData() {
        // Captured so the callback knows which page it asked for after pageNum has been stepped
        // back.
        final int page = pageNum;
        // TreeMap keeps the keys in sorted order.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userId", SPUtils.getString("userid"));
        map.put("flag", getArguments().getString("flag"));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("pageNum", pageNum + "");
        map.put("pageSize", HttpManager.PAGE_SIZE + "");
        HttpManager.getScoreList(map).subscribe(new ResultDataSubscriber<List<ScoreListBean>>(this) {
            @Override
            public void onSuccess(String msg, List<ScoreListBean> entity) {
                if (entity == null || entity.size() == 0) {
                    if (page == 1) {
                        mDataInfo.clear();
                        setEmptyViewText("暂无数据");
                    } else {
                        // An empty later page leaves pageNum at the page before it, so the next
                        // load-more asks for that page again.
                        pageNum = page - 1;
                        setLoadMoreText("暂无更多");
                    }

                } else {
                    if (page == 1) {
                        mDataInfo.clear();
                    }
                    // Rows on the page make it the current page: page 3 with rows sets pageNum to
                    // 3.
                    pageNum = page;
                    mDataInfo.addAll(entity);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new IntegralDetailedAdapyer(mDataInfo, R.layout.item_integral_detailed, getArguments().getString("flag"));
        return mAdapter;
    }
}
