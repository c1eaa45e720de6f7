/*
 * Lists presale goods requested with rank "2", an empty first argument and no coordinates. It
 * pages the same way as the hot list: pageNum is the page being requested and loadedPage the last
 * page that returned goods. A pull-down refresh reloads page 1, load-more asks for loadedPage + 1,
 * and a tap opens the presale detail screen with the item's ID, payment and price.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.PreSaleListAdapter;
import cn.jalrator.discount.bean.GetPresellGoods;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新品
 */
public class NewArrivalsFragment extends RecyclerViewFragment {
    private PreSaleListAdapter adapter;
    private List<PreSaleGoods> mDatas = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Last page appended to mDatas, with 0 meaning nothing is loaded.
     */
    private int loadedPage = 0;
    public static NewArrivalsFragment newInstance() {
        return new NewArrivalsFragment();
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        setItemDecoration(2);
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
        // Built from loadedPage, so a failed or empty page is asked for again. With loadedPage 1,
        // an empty page 2 leaves the next request at page 2.
        pageNum = loadedPage + 1;
        getData();
    }

    private void getData() {
        HttpManager.getPresellGoods("", pageNum,"2","","")
                .subscribe(new ResultDataSubscriber<GetPresellGoods>(this) {
                    @Override
                    public void onSuccess(String message, GetPresellGoods getPresellGoods) {
                        if (getPresellGoods == null
                                || getPresellGoods.getPresellGoods() == null
                                || getPresellGoods.getPresellGoods().size() == 0) {
                            // An empty first page clears the list, while an empty later page steps
                            // pageNum back to loadedPage.
                            if (pageNum == 1) {
                                mDatas.clear();
                                loadedPage = 0;
                                setEmptyViewText("暂无商品信息");
                            } else {
                                pageNum--;
                                setLoadMoreText("暂无更多");
                            }

                        } else {
                            // Page 1 replaces the list and later pages append.
                            if (pageNum == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(getPresellGoods.getPresellGoods());
                            loadedPage = pageNum;
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        adapter = new PreSaleListAdapter(mDatas, R.layout.item_prescalegoodshow,null);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Payment and price are passed alongside the ID, taken from the tapped item.
                ActivityUtil.create(NewArrivalsFragment.this)
                        .put("goodsID",mDatas.get(position).getId()+"")
                        .put("payment",mDatas.get(position).getPayment())
                        .put("price",mDatas.get(position).getPrice())
                        .go(PreSaleGoodDetailTwoActivity.class)
                        .start();
            }
        });
        return adapter;
    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

}
