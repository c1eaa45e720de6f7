/*
 * Shows a paged list of winners for the goodsID extra, with pull-down refresh and load-more from
 * RecyclerListActivity. pageNum is the page being requested, and loadedPage is the last page that
 * returned rows. getData sends goodsID, pageNum and pageSize. On page 1, onSuccess replaces the
 * rows; on later pages it appends them, and it adjusts both counters so that load-more resumes
 * after the last page that held rows.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class WinningListActvity extends RecyclerListActivity {
    private WinningListAdapter mWinningListAdapter;
    private int pageNum = 1;
    /**
     * Zero means no page has returned rows yet, so the first load-more asks for page 1.
     */
    private int loadedPage = 0;
    private List<PreSaleGoods.WinningListBean>  mDataInfo = new ArrayList<PreSaleGoods.WinningListBean>();

    @Override
    protected int setContentId() {
        return R.layout.activity_winning_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("一分钱到手名单");
        showDialog();
        getData();
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Rows are cleared only when the page-1 response arrives, so the old list stays visible
        // while it loads.
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The page after the last one that loaded is requested. If the page comes back empty,
        // onSuccess decrements it again, so the next load-more asks for the same page.
        pageNum = loadedPage + 1;
        getData();

    }

    @Override
    protected RecyclerView.Adapter setAdapter() {

        mWinningListAdapter = new WinningListAdapter(mDataInfo, R.layout.item_winning_list);
        return mWinningListAdapter;
    }


    private void getData() {
        TreeMap<String, String> map = new TreeMap<>();
        // The activity must be started with extras that contain goodsID.
        map.put("goodsID",getIntent().getExtras().getString("goodsID"));
        map.put("pageNum",""+pageNum);
        map.put("pageSize",HttpManager.PAGE_SIZE + "");
        HttpManager.getWinnerList02(map)
                .subscribe(new ResultDataSubscriber<List<PreSaleGoods.WinningListBean>>(this) {
                    @Override
                    public void onSuccess(String message, List<PreSaleGoods.WinningListBean> list) {
                        if (list == null || list.size() == 0) {
                            // An empty first page clears the rows, resets loadedPage to 0 and
                            // shows the fl_empty view.
                            if (pageNum == 1) {
                                mDataInfo.clear();
                                loadedPage = 0;
                                findViewById(R.id.fl_empty).setVisibility(View.VISIBLE);
                            } else {
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            findViewById(R.id.fl_empty).setVisibility(View.GONE);
                            // Only page 1 replaces the rows, and later pages append. Example: with
                            // pages 1 and 2 loaded, a refresh that returns rows leaves only the
                            // new page-1 rows.
                            if (pageNum == 1) {
                                mDataInfo.clear();
                            }
                            mDataInfo.addAll(list);
                            // loadedPage moves forward only when rows arrive. Example: page 3 with
                            // rows sets it to 3, and the next load-more asks for page 4.
                            loadedPage = pageNum;
                        }
                        // The adapter is notified on every outcome, including an empty first page,
                        // so cleared rows disappear from the screen.
                        mWinningListAdapter.notifyDataSetChanged();
                    }
                });
    }

}
