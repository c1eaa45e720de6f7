/*
 * Lists one shop's presale goods page by page in a RecyclerView and opens the detail screen of a
 * tapped good. The shop id comes from the arguments. The first visit, pull-down refresh and
 * load-more each set pageNum and call getData. Its success callback replaces or extends mDatas,
 * the list the adapter was built on, and then notifies the adapter. pageNum is the page being
 * requested and loadedPage the last page that came back with goods.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.PreSaleListAdapter;
import cn.jalrator.discount.bean.GetShopInfoWithPreGood;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 预售的 商家的 商品list
 */
public class PresaleAreaFragment extends RecyclerViewFragment {
    /**
     * Shared by reference with the adapter, so it is changed in place with clear and addAll, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<PreSaleGoods> mDatas = new ArrayList<>();
    private int pageNum = 1;
    /**
     * 0 means nothing loaded yet; load-more asks for loadedPage + 1 rather than pageNum + 1, so a
     * page that came back empty is requested again on the next attempt.
     */
    private int loadedPage = 0;
    private PreSaleListAdapter mAdapter;
    private String shopID;

    public static PresaleAreaFragment newInstance(String shopID) {
        PresaleAreaFragment presaleAreaFragment = new PresaleAreaFragment();
        Bundle bundle = new Bundle();
        // String concatenation turns a null shopID into the text "null", so the stored argument is
        // never null.
        bundle.putString("shopID", "" + shopID);
        presaleAreaFragment.setArguments(bundle);
        return presaleAreaFragment;
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        if (getArguments() != null) {
            shopID = getArguments().getString("shopID");
        }
        setItemDecoration(2);
        showDialog();
        getData();
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        // Refresh restarts from page 1; the old items stay on screen until the reply clears them.
        pageNum = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Example: after pages 1 and 2 have loaded, loadedPage is 2, so page 3 is requested.
        pageNum = loadedPage + 1;
        getData();
    }


    private void getData() {
        //获取某店内的相关预售的商品信息
        HttpManager.getShopInfoWithPreGood(SPUtils.getString("userid"), shopID, pageNum, "2", "")
                .subscribe(new ResultDataSubscriber<GetShopInfoWithPreGood>(this) {
                    @Override
                    public void onSuccess(String msg, GetShopInfoWithPreGood getShopInfoWithPreGood) {
                        if (getShopInfoWithPreGood == null || getShopInfoWithPreGood.getGoodsList() == null || getShopInfoWithPreGood.getGoodsList().size() == 0) {
                            // An empty first page clears the list and shows the empty text. An
                            // empty later page steps pageNum back (3 to 2 in the example), says
                            // there is no more, and leaves the list as it was.
                            if (pageNum == 1) {
                                mDatas.clear();
                                loadedPage = 0;
                                setEmptyViewText("暂无商品信息");
                            } else {
                                --pageNum;
                                setLoadMoreText("暂无更多");
                            }
                        } else {
                            // A non-empty first page replaces the list and any later page is
                            // appended; loadedPage then moves to the page just received.
                            if (pageNum == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(getShopInfoWithPreGood.getGoodsList());
                            loadedPage = pageNum;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });

    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new PreSaleListAdapter(mDatas, R.layout.item_prescalegoodshow, null);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {//条目点击事件
            @Override
            public void onItemClick(View itemView, int pos) {
                // Reads the good at pos from mDatas and passes its id as text, together with
                // payment and price, to the detail activity.
                ActivityUtil.create(PresaleAreaFragment.this)
                        .put("goodsID", "" + mDatas.get(pos).getId())
                        .put("payment", mDatas.get(pos).getPayment())
                        .put("price", mDatas.get(pos).getPrice())
                        .go(PreSaleGoodDetailTwoActivity.class)
                        .start();
            }
        });
        return mAdapter;
    }
}
