/*
 * Shows a paged list of the user's after-sale requests from getRefundList, filtered by a keyword,
 * through AfterSaleHisAdapter. pageNum is the page being requested and loadedPageNum the last page
 * applied. First visibility, pull-down refresh and search reset to page 1, and loadMore asks for
 * the page after loadedPageNum. Row actions either cancel a request and then refresh from page 1,
 * or open ReturnProcessActivity; a RESULT_OK from that screen also triggers a refresh.
 */
package cn.jalrator.discount.ui.mine.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.PaidGoodsListBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.sale.process.ReturnProcessActivity;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AfterSaleHisFragment extends RecyclerViewFragment {
    /**
     * The adapter is given this same list, so the fragment changes it in place and then notifies
     * the adapter.
     */
    private List<PaidGoodsListBean> mDataInfo = new ArrayList<>();
    private AfterSaleHisAdapter mAdapter;
    private int pageNum = 1;
    private int loadedPageNum = 0;
    /**
     * The keyword stays in force for refreshes and later pages until searchByKeyWord replaces it.
     */
    private String keyword = "";//搜索的关键字

    public static AfterSaleHisFragment newInstance() {

        AfterSaleHisFragment fragment = new AfterSaleHisFragment();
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
        // Only the page is reset here; the old rows stay visible until page 1 arrives and clears
        // the list.
        pageNum = 1;
        getData();
    }

    public void searchByKeyWord(String keyWord) {
        this.keyword = keyWord;
        pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // pageNum is set to the page after the last one loaded before the request. onSuccess steps
        // it back if the page comes back empty.
        this.pageNum = loadedPageNum + 1;
        getData();
    }

    private void getData() {

        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("userID", SPUtils.getString("userid"));
        params.put("pageNum", pageNum + "");
        params.put("pageSize", HttpManager.PAGE_SIZE + "");
        // The "" prefix sends the text "null" if the keyword is ever null.
        params.put("name", "" + keyword);
        HttpManager.getRefundList(params)
                .subscribe(new ResultDataSubscriber<List<PaidGoodsListBean>>(this) {
                    @Override
                    public void onSuccess(String info, List<PaidGoodsListBean> paidGoodsListBeen) {
                        // Empty page 1 clears the list and shows the empty text. An empty later
                        // page undoes the step: asking for page 3 with loadedPageNum 2 sets
                        // pageNum back to 2 and shows the no-more text.
                        if (null == paidGoodsListBeen || paidGoodsListBeen.size() == 0) {
                            if (pageNum == 1) {
                                mDataInfo.clear();
                                setEmptyViewText("暂无数据");
                            } else {
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            // Page 1 replaces the rows and later pages append to them.
                            if (pageNum == 1) {
                                mDataInfo.clear();
                            }
                            mDataInfo.addAll(paidGoodsListBeen);
                        }
                        // Recorded after any rollback, so a later loadMore retries the page after
                        // the last one that actually had data.
                        loadedPageNum = pageNum;
                        mAdapter.notifyDataSetChanged();

                    }
                });
    }


    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new AfterSaleHisAdapter(mDataInfo, R.layout.item_after_sale_apply, new MyOrderOnlistener() {
            @Override
            public void onclik(int position, int v) {
                // Code 0 cancels the tapped request by its id. Code 1 opens its process screen
                // with request code 123, which onActivityResult watches for.
                switch (v) {
                    case 0:
                        canlOrder(mDataInfo.get(position).getId());
                        break;
                    case 1:
                        ActivityUtil.create(AfterSaleHisFragment.this)
                                .put("goodsRefundID", mDataInfo.get(position).getId())
                                .go(ReturnProcessActivity.class).startForResult(123);
                        break;
                }
            }
        });
        return mAdapter;
    }

    public void canlOrder(String _id) {
        // The dialog text reads as deleting, but the call is cancelRefund; on success the list
        // reloads from page 1 so the row shows its new state.
        showDialog("删除中...");
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("userID", SPUtils.getString("userid"));
        params.put("goodsRefundID", _id);
        HttpManager.cancelRefund(params)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String info, CommResultData commResultData) {
                        showToast("取消成功~");
                        pullDownRefresh();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Codes 1 and 123 both trigger a full refresh on RESULT_OK; 123 is the code this fragment
        // uses to start the process screen.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    pullDownRefresh();
                }
                break;
            case 123:
                if (resultCode == Activity.RESULT_OK) {
                    pullDownRefresh();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
