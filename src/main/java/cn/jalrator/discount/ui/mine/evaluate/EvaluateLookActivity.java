/*
 * Lists the evaluations of one order, identified by the goodsOrderID and shopOrderID extras of the
 * launching intent. The first page loads in initView and again on each pull-down refresh. loadMore
 * only ends the refresh indicator, so pageNum stays 1 in this code.
 */
package cn.jalrator.discount.ui.mine.evaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.EvaluatesBean;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 查看评价
 */

public class EvaluateLookActivity extends RecyclerListActivity {
    private EvaluateLookAdapter mEvaluateLookAdapter;
    private int pageNum = 1;
    /**
     * This list is shared with mEvaluateLookAdapter, so it is cleared and filled in place before
     * the adapter is notified.
     */
    private List<EvaluatesBean> mDataInfo = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setMode(SwipeRefreshRecyclerLayout.Mode.Top);
        setTitle("查看评价");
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
        // Ends the load indicator at once without fetching, so the list keeps only what the
        // refresh loaded.
        getmSwipeRefreshLayout().onRefreshCompleted();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The listener can be null here because EvaluateLookAdapter's onBind installs its own
        // listeners on the image grids.
        mEvaluateLookAdapter = new EvaluateLookAdapter(mDataInfo, R.layout.activity_look_item, null);
        return mEvaluateLookAdapter;
    }

    private void getData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userID", SPUtils.getString("userid"));
        // getExtras() must be non-null, so this screen has to be started with both id extras, as
        // EvaluateListFragment does.
        params.put("goodsOrderID", getIntent().getExtras().getString("goodsOrderID"));
        params.put("shopOrderID", getIntent().getExtras().getString("shopOrderID"));
        params.put("pageNum", pageNum + "");
        params.put("pageSize", HttpManager.PAGE_SIZE + "");
        HttpManager.getEvaluates(params).subscribe(new ResultDataSubscriber<List<EvaluatesBean>>(this) {
            @Override
            public void onSuccess(String message, List<EvaluatesBean> data) {
                // Called first so the refresh indicator stops on every success, whether the page
                // is empty or not.
                getmSwipeRefreshLayout().onRefreshCompleted();
                // An empty later page restores pageNum. An empty first page clears the rows and shows the empty view.
                if (data == null || data.size() == 0) {
                    if (pageNum == 1) {
                        mDataInfo.clear();
                        findViewById(R.id.fl_empty).setVisibility(View.VISIBLE);
                    } else {
                        --pageNum;
                        setLoadMoreText("暂无更多");
                    }
                } else {
                    // The empty view is hidden here and shown again after a later
                    // empty refresh.
                    findViewById(R.id.fl_empty).setVisibility(View.GONE);
                    if (pageNum == 1) {
                        mDataInfo.clear();
                    }
                    mDataInfo.addAll(data);
                }
                mEvaluateLookAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected int setContentId() {
        return R.layout.activity_xzsj;
    }
}
