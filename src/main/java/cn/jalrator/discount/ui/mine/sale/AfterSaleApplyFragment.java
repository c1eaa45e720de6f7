/*
 * Pages through the user's paid goods and lists them for after-sale requests. Loading starts the
 * first time the fragment becomes visible. Pull-down refresh and keyword search restart at page 1,
 * and load-more asks for the page after the last applied one. Every response goes through
 * getData's callback, which replaces the list on page 1, appends otherwise, and records the
 * applied page. Choosing an item opens AfterSaleChoiceActivity with request 123, and a successful
 * result triggers a refresh.
 */
package cn.jalrator.discount.ui.mine.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PaidGoodsListBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AfterSaleApplyFragment extends RecyclerViewFragment {

    private List<PaidGoodsListBean> mDataInfo = new ArrayList<>();
    private AfterSaleApplyAdapter mAdapter;
    /**
     * Page number sent with the next request; reset to 1 by refresh and search.
     */
    private int pageNum = 1;
    /**
     * Last page whose response was applied to the list.
     */
    private int loadedPageNum = 1;
    /**
     * Sent as the "name" parameter and kept across refresh and load-more until the next search
     * replaces it.
     */
    private String keyword = "";//搜索的关键字

    public static AfterSaleApplyFragment newInstance() {
        AfterSaleApplyFragment fragment = new AfterSaleApplyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无数据");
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
        getData();
    }

    /**
     * 搜索
     */
    public void searchByKeyWord(String keyWord) {
        // Stored before loading, so later pages and refreshes use the same filter.
        this.keyword = keyWord;
        pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Always the page after the last one applied, so a page whose request did not complete is
        // asked for again.
        pageNum = loadedPageNum + 1;
        getData();
    }

    private void getData() {
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("userID", SPUtils.getString("userid"));
        paramMap.put("pageNum", pageNum + "");
        paramMap.put("pageSize", HttpManager.PAGE_SIZE + "");
        paramMap.put("name", "" + keyword);
        HttpManager.getPaidGoodsList(paramMap).subscribe(new ResultDataSubscriber<List<PaidGoodsListBean>>(this) {
            @Override
            public void onSuccess(String message, List<PaidGoodsListBean> data) {
                // An empty page 1 clears the list and shows the empty text. An empty later page
                // steps pageNum back and shows "no more". Example: with loadedPageNum 3, load-more
                // asks for page 4; an empty reply sets pageNum back to 3, so the next load-more
                // asks for page 4 again.
                if (data == null || data.size() == 0) {
                    if (pageNum == 1) {
                        mDataInfo.clear();
                        setEmptyViewText("暂无数据");
                    } else {
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                } else {
                    // Clearing happens only in the callback, so the old rows stay visible until
                    // the page-1 response arrives.
                    if (pageNum == 1) {
                        mDataInfo.clear();
                    }
                    mDataInfo.addAll(data);
                }
                // Set after any decrement, so it always names a page whose results are in the
                // list.
                loadedPageNum = pageNum;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The listener looks up the item by position in mDataInfo. The extras keys and value types
        // must match what AfterSaleChoiceActivity reads, for example goodNum as an int and
        // PayPrice as a double.
        mAdapter = new AfterSaleApplyAdapter(mDataInfo, R.layout.item_after_sale_apply, new MyOrderOnlistener() {
            @Override
            public void onclik(int position, int type) {
                if (type == 1) {//申请售后
                    ActivityUtil.create(AfterSaleApplyFragment.this)
                            .put("imgUrl", mDataInfo.get(position).getImgUrl())
                            .put("goodName", mDataInfo.get(position).getName())
                            .put("goodNum", mDataInfo.get(position).getNum())
                            .put("PayPrice", mDataInfo.get(position).getPayPrice())
                            .put("Specification", mDataInfo.get(position).getSpecification())
                            .put("OrderType", mDataInfo.get(position).getOrderType())
                            .put("goodsOrderID", mDataInfo.get(position).getGoodsOrderID())
                            .put("state", mDataInfo.get(position).getState())
                            .go(AfterSaleChoiceActivity.class).startForResult(123);
                }
            }
        });

        return mAdapter;
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1 and 123 both reload from page 1 on RESULT_OK, and any other result is
        // ignored. AfterSaleChoiceActivity returns RESULT_OK only after its own child screen does.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    pullDownRefresh();
                    break;
                case 123:
                    //申请成功重新加载数据
                    pullDownRefresh();
                    break;
            }
        }
    }


}
