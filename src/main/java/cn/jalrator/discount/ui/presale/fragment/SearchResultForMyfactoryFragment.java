/*
 * Searches one partner's shops by keyword and lists them page by page; tapping a shop opens its
 * detail screen with the partner and shop ids. Nothing is fetched when the fragment first appears.
 * A search starts only with searchByKeyWord, which stores the keyword and resets to page 1;
 * refresh and load-more then reuse that keyword. Every request goes through getMerchantInfos,
 * whose success callback replaces or extends mDatas, the list the adapter displays.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyfactoryAdapter;
import cn.jalrator.discount.bean.MyPartnerShopInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.partner.activity.PartnerShopDetailActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 搜索是 合作商家的搜索
 */

public class SearchResultForMyfactoryFragment extends RecyclerViewFragment {
    private List<MyPartnerShopInfo> mDatas = new ArrayList<>();
    private MyfactoryAdapter mAdapter;
    private String keyword = "";
    private int pageNum = 1;
    private int loadedPage = 0;
    /**
     * Read from the arguments with getInt, so it stays 0 when the argument is missing or there are
     * no arguments.
     */
    private int partnerID;

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商家信息");
        if (getArguments() != null) {
            partnerID = getArguments().getInt("partnerID");
        }
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // Built only once; later calls return the same adapter, still bound to mDatas and its
        // click listener.
        if (mAdapter == null) {
            mAdapter = new MyfactoryAdapter(mDatas, R.layout.item_myfactory);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int pos) {
                    ActivityUtil.create(SearchResultForMyfactoryFragment.this)
                            .put("partnerID", partnerID)
                            .put("shopID", "" + mDatas.get(pos).getShopID())
                            .go(PartnerShopDetailActivity.class)
                            .start();
                }
            });
        }
        return mAdapter;
    }

    @Override
    protected void pullDownRefresh() {//下拉刷新
        super.pullDownRefresh();
        pageNum = 1;
        getMerchantInfos();
    }

    @Override
    protected void loadMore() {//上拉加载更多
        super.loadMore();
        // Asks for the page after the last one that returned shops; for example, loadedPage 2
        // gives page 3.
        pageNum = loadedPage + 1;
        getMerchantInfos();
    }


    public void searchByKeyWord(String keyword) {//收到关键字后开始搜索
        this.keyword = keyword;
        this.pageNum = 1;
        showDialog("搜索中...");
        getMerchantInfos();
    }

    private void getMerchantInfos() {

        // partnerID is sent as text, so a missing id goes out as "0".
        HttpManager.getPartnerShop("" + partnerID, pageNum, keyword)
                .subscribe(new ResultDataSubscriber<List<MyPartnerShopInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, List<MyPartnerShopInfo> list) {

                        // An empty first page clears the list. An empty later page only steps
                        // pageNum back, so the shown shops stay and the next load-more retries the
                        // same page.
                        if (list == null || list.size() == 0) {
                            if (pageNum == 1) {
                                mDatas.clear();
                                loadedPage = 0;
                            } else {
                                --pageNum;
                            }
                        } else {
                            // A first page replaces the results of any earlier keyword, and later
                            // pages are appended; loadedPage then records the page received.
                            if (pageNum == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(list);
                            loadedPage = pageNum;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });

    }
}
