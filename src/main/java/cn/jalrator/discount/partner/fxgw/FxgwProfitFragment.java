/*
 * Lists the user's share profit records page by page. The first time the fragment becomes visible,
 * it sets the empty message and loads page 1; pull-down reloads page 1 and loadMore asks for the
 * page after loadedPage. getData calls HttpManager.shareProfitList, and its success handler
 * replaces or appends rows in mDataInfo, the list the adapter was built with.
 */
package cn.jalrator.discount.partner.fxgw;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ShareProfitBean;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FxgwProfitFragment extends RecyclerViewFragment {
    private FxgwProfitAdapter mAdapter;

    /**
     * The arguments are an empty Bundle, so nothing is passed in.
     */
    public static FxgwProfitFragment newInstance() {
        FxgwProfitFragment fragment = new FxgwProfitFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无数据");
        setItemDecoration(0);
        // showDialog runs before pullDownRefresh so that the loading dialog covers the first
        // request.
        showDialog();
        pullDownRefresh();
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {

    }

    private int pageNum = 1;
    private int loadedPage = 0;
    private List<ShareProfitBean> mDataInfo = new ArrayList<ShareProfitBean>();

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new FxgwProfitAdapter(mDataInfo, R.layout.item_fxgw_profit);
        return mAdapter;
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
        // e.g. with pages 1 and 2 loaded this asks for page 3; if page 3 comes back empty, the
        // handler steps pageNum back to 2 and shows the no-more text.
        pageNum = loadedPage + 1;
        getData();
    }

    private void getData() {
        TreeMap map = new TreeMap();
        map.put("userID", SPUtils.getString("userid"));
        map.put("pageNum", pageNum + "");
        map.put("pageSize", HttpManager.PAGE_SIZE + "");
        HttpManager.shareProfitList(map).subscribe(new ResultDataSubscriber<List<ShareProfitBean>>(this) {
            @Override
            public void onSuccess(String msg, List<ShareProfitBean> result) {
                if (result != null && result.size() != 0) {
                    if (pageNum == 1) {
                        mDataInfo.clear();
                    }
                    mDataInfo.addAll(result);
                    loadedPage = pageNum;
                } else {
                    // An empty first page clears the rows and resets loadedPage to 0, so a later
                    // loadMore starts again from page 1.
                    if (pageNum == 1) {
                        mDataInfo.clear();
                        loadedPage = 0;
                        setEmptyViewText("暂无数据");
                    } else {
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
