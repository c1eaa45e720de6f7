/*
 * Searches the shops linked to a partner by keyword and lists them page by page from
 * HttpManager.partnerGetShopList. onFirstVisibleToUser only reads partnerID and sets the empty
 * message. Loading starts from searchByKeyWord, pull-down refresh or load-more, each of which sets
 * pageNum before calling getMerchantInfos. The success callback replaces the list on page 1,
 * appends on later pages and notifies the adapter; tapping a shop either shows a toast or opens
 * its details for a result.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.RecruitersListAdapter;
import cn.jalrator.discount.bean.RecruitersInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.partner.activity.RecruitersDetailsActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResultForZhaopinShopFragment extends RecyclerViewFragment {
    private List<RecruitersInfo> mDatas = new ArrayList<>();
    private RecruitersListAdapter mAdapter;
    private String keyword = "";
    private int partnerID;
    private int pageNum = 1;
    private int loadedPage = 0;
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商家信息");
        if (getArguments() != null){
            // getInt returns 0 when the key is absent, so partnerID is 0 unless it was supplied.
            partnerID = getArguments().getInt("partnerID");
        }
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        if (mAdapter == null){
            mAdapter=new RecruitersListAdapter(mDatas, R.layout.item_recruiterslist);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A shop whose state is 2 only shows the approval toast. Any other state opens
                    // the detail screen with the partner id and the whole item, cast to
                    // Serializable, and expects a result under request code 333.
                    if (2==mDatas.get(position).getState()){
                        showToast("申请通过");
                    }else {
                        ActivityUtil.create(SearchResultForZhaopinShopFragment.this)
                                .put("partnerID",partnerID)
                                .put("RecruitersInfo", (Serializable) mDatas.get(position))
                                .go(RecruitersDetailsActivity.class).startForResult(333);
                    }
                }
            });
        }
        return mAdapter;
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageNum = 1;
        getMerchantInfos();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Asks for the page after the last one that returned shops, so an empty or failed
        // load-more does not skip a page on the next try.
        pageNum = loadedPage + 1;
        getMerchantInfos();
    }

    public void searchByKeyWord(String keyword){
        this.keyword = keyword;
        pageNum = 1;
        showDialog("搜索中...");
        getMerchantInfos();
    }

    private void getMerchantInfos() {
        // partnerID and keyword are sent as strings; the two empty arguments are passed the same
        // on every call.
        HttpManager.partnerGetShopList(partnerID+"","","",keyword+"",pageNum).subscribe(new ResultDataSubscriber<List<RecruitersInfo>>(this){

            @Override
            public void onSuccess(String message, List<RecruitersInfo> data) {
                if (data != null && data.size() != 0){
                    if (pageNum == 1){
                        mDatas.clear();
                    }
                    mDatas.addAll(data);
                    loadedPage = pageNum;
                }else{
                    // On an empty first page the list is cleared and the empty text is shown. On
                    // an empty later page pageNum is rolled back and the no-more text is shown.
                    if (pageNum == 1 ){
                        mDatas.clear();
                        loadedPage = 0;
                        setEmptyViewText("暂无商家信息");
                    }else{
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(int code, String msg) {
                // Delegates to the base subscriber's error handling and leaves the list and page
                // state as they were.
                super.onError(code, msg);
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
