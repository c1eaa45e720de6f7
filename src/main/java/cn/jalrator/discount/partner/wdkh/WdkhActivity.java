/*
 * Shows the signed-in user's customers as a paged list fetched through HttpManager.myCustomerList.
 * Opening the screen, pulling down and scrolling for more each set pageNum and then call getData.
 * Its success callback replaces or extends mDataInfo and then redraws the adapter. mDataInfo is
 * the same list handed to the adapter in setAdapter, so a change shows only after
 * notifyDataSetChanged. loadedPage keeps the highest page that came back with rows.
 */
package cn.jalrator.discount.partner.wdkh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.MyCustomerListBean;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class WdkhActivity extends RecyclerListActivity {
    private WdkhAdapter mWdkhAdapter;
    /**
     * Page the next request asks for; the success callback reads it again to decide between
     * replacing and appending.
     */
    private int pageNum = 1;
    /**
     * Highest page that returned rows; 0 before any, or after page 1 came back empty.
     */
    private int loadedPage = 0;
    /**
     * Shared by reference with the adapter; only the callback in getData changes it.
     */
    private List<MyCustomerListBean> mDataInfo = new ArrayList<>();


    @Override
    protected void initView() {
        super.initView();
        setTitle("我的客户");
        showDialog();
        getData();
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Back to page 1, so the callback clears the old rows instead of appending to them.
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The page after the last one that loaded, so a failed page is asked for again.
        pageNum = loadedPage + 1;
        getData();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mWdkhAdapter = new WdkhAdapter(mDataInfo, R.layout.activity_wdkh_item);
        return mWdkhAdapter;
    }

    private void getData() {
        // Request params are the user id stored under "userid", plus pageNum and the page size,
        // all as strings.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", HttpManager.PAGE_SIZE + "");
        HttpManager.myCustomerList(map)
                .subscribe(new ResultDataSubscriber<List<MyCustomerListBean>>(this) {

                    @Override
                    public void onSuccess(String message, List<MyCustomerListBean> data) {
                        // On page 1 an empty result empties the list and shows the empty view. On
                        // a later page pageNum steps back one and the footer shows the end text.
                        // Example: loadedPage is 3, loadMore asks for page 4, it comes back empty,
                        // and pageNum returns to 3.
                        if (data == null || data.size() == 0) {
                            if (pageNum == 1){
                                mDataInfo.clear();
                                loadedPage = 0;
                                findViewById(R.id.fl_empty).setVisibility(View.VISIBLE);
                            }else {
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            findViewById(R.id.fl_empty).setVisibility(View.GONE);
                            // Page 1 replaces the rows; later pages append.
                            if (pageNum == 1) {
                                mDataInfo.clear();
                            }
                            mDataInfo.addAll(data);
                            loadedPage = pageNum;

                        }
                        // Runs after both branches, so a list emptied on page 1 is redrawn too.
                        mWdkhAdapter.notifyDataSetChanged();
                    }

                });
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_xzsj;
    }
}
