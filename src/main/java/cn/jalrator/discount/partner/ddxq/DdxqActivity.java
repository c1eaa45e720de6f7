/*
 * Shows a paged order list for the signed-in user, whose id is read from the value saved under
 * "userid". initView and pullDownRefresh both request page 1, loadMore requests the page after
 * loadedPage, and getData sends the request through HttpManager.orderList. The success handler
 * either replaces or appends rows in mDataInfo, which the adapter shares by reference, and then
 * notifies the adapter. pageNum holds the page last asked for and loadedPage the last page that
 * returned rows.
 */
package cn.jalrator.discount.partner.ddxq;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.OrderListBean;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DdxqActivity extends RecyclerListActivity {
    private int pageNum = 1;
    /**
     * Last page that returned rows; 0 means no page has returned rows yet.
     */
    private int loadedPage = 0;
    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled here,
     * never replaced.
     */
    private List<OrderListBean> mDataInfo = new ArrayList<>();
    private DdxqAdapter mDdxqAdapter;

    @Override
    protected void initView() {
        super.initView();
        setTitle("订单详情");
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
        // The page after the last one that loaded is requested. The success handler steps it back
        // if that page comes back empty.
        pageNum = loadedPage + 1;
        getData();
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_xzsj;
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mDdxqAdapter = new DdxqAdapter(mDataInfo, R.layout.activity_ddxq_item, null);
        return mDdxqAdapter;
    }

    private void getData() {
        TreeMap map = new TreeMap();
        map.put("userID", SPUtils.getString("userid"));
        map.put("name", "");
        map.put("pageNum", pageNum + "");
        map.put("pageSize", HttpManager.PAGE_SIZE + "");
        HttpManager.orderList(map).subscribe(new ResultDataSubscriber<List<OrderListBean>>(this) {
            @Override
            public void onSuccess(String msg, List<OrderListBean> result) {
                // pageNum is read when the reply arrives, so it holds whatever the most recent
                // pullDownRefresh or loadMore set it to.
                if (result != null&&result.size()!=0) {
                    findViewById(R.id.fl_empty).setVisibility(View.GONE);
                    if (pageNum == 1) {
                        mDataInfo.clear();
                    }
                    mDataInfo.addAll(result);
                    loadedPage = pageNum;
                } else {
                    // An empty page 1 shows the empty view and resets loadedPage to 0, so the next
                    // loadMore asks for page 1 again.
                    if (pageNum == 1) {
                        mDataInfo.clear();
                        loadedPage = 0;
                        findViewById(R.id.fl_empty).setVisibility(View.VISIBLE);
                    } else {
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                }
                mDdxqAdapter.notifyDataSetChanged();
            }
        });
    }
}
