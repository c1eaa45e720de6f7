/*
 * Shows a paged list of draw winners: it fetches the first page on open, reloads page 1 on
 * pull-down refresh, and requests the next page on load-more. Every fetch goes through getData,
 * whose callback either replaces the shared list (page 1) or appends to it, then refreshes the
 * adapter built over that same list. pageNum is the page being requested and loadedPageNum the
 * last page that produced items.
 */
package cn.jalrator.discount.ui.presale.draw;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.WinnerListBean;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 开奖公告
 */
public class DrawNoticeActivity extends RecyclerListActivity {
    
    
    private int pageNum = 1;
    private int loadedPageNum = 1;
    private List<WinnerListBean> mDataInfo = new ArrayList<>();
    private DrawNoticeAdapter mDrawNoticeAdapter;
    
    
    @Override
    protected int setContentId() {
        return R.layout.activity_draw_notice;
    }
    
    
    @Override
    protected void initView() {
        super.initView();
        setTitle("开奖公告");
        
        // The dialog is shown before the first request, and the first fetch uses the initial
        // pageNum of 1.
        showDialog();
        getData();
    }
    
    
    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Resetting to page 1 makes the callback clear the old items instead of appending to them.
        pageNum = 1;
        
        getData();
        
    }
    
    
    @Override
    protected void loadMore() {
        super.loadMore();
        // The page number is set to the one after the last page that loaded. The callback steps it
        // back if that page comes back empty.
        pageNum = loadedPageNum + 1;
        
        getData();
    }
    
    
    @Override
    protected RecyclerView.Adapter setAdapter() {
        mDrawNoticeAdapter = new DrawNoticeAdapter(mDataInfo, R.layout.item_draw_notice);
        return mDrawNoticeAdapter;
    }
    
    
    private void getData() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("pageNum", pageNum + "");
        treeMap.put("pageSize", HttpManager.PAGE_SIZE + "");
        
        HttpManager.getWinnerList(treeMap).subscribe(new ResultDataSubscriber<List<WinnerListBean>>(this) {
            @Override
            public void onSuccess(String msg, List<WinnerListBean> winnerListBeans) {
                if (winnerListBeans == null || winnerListBeans.size() == 0) {
                    // An empty first page empties the list. An empty later page puts pageNum back
                    // and shows the no-more text, leaving the list as it was.
                    if (pageNum == 1) {
                        mDataInfo.clear();
                        loadedPageNum = 1;
                    } else {
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                } else {
                    // The empty view is hidden only once a response actually contains items.
                    findViewById(R.id.fl_empty).setVisibility(View.GONE);
                    if (pageNum == 1) {
                        mDataInfo.clear();
                    }
                    mDataInfo.addAll(winnerListBeans);
                    // For example, with pages 1 and 2 loaded, load-more requests 3; if page 3 has
                    // items, loadedPageNum becomes 3.
                    loadedPageNum = pageNum;
                    
                }
                // This runs on both the empty and the non-empty path, so the list and adapter stay
                // in step.
                mDrawNoticeAdapter.notifyDataSetChanged();
            }
            
        });
        
        
    }
}
