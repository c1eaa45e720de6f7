/*
 * Searches a shop's presale goods by keyword and sort order, lists them, and opens a detail screen
 * on tap. onFirstVisibleToUser binds the sort radio group and the price button. Their handlers
 * change rank, reset pageNum to 1 and call getData; searchByKeyWord, refresh and load-more do the
 * same for the keyword or the page. getData tags each request with an increasing sequence number,
 * so only the newest response updates mDatas, loadedPage and the adapter. pageNum is the requested
 * page, and loadedPage is the last page that returned goods.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.PreSaleListAdapter;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultForShopPreGoodFragment extends RecyclerViewFragment {
    private List<PreSaleGoods> mDatas = new ArrayList<>();
    private PreSaleListAdapter mAdapter;
    private String keyword = "";
    private String shopID;
    private int pageNum = 1;
    private int loadedPage = 0;
    private RadioGroup rg_all;
    private RadioButton rb_price;
    // sort order sent with the search; the price button toggles between 3 and 4
    private int rank = 0 ;
    /**
     * Incremented by every getData call. A response whose captured value no longer matches this
     * field belongs to an outdated request.
     */
    private int requestSeq = 0;
    @Override
    public int getContentViewLayoutID() {
        // Marks the fragment as visible to the user before the layout id is returned.
        setUserVisibleHint(true);
        return  R.layout.fm_shopmall_searchclassify;
    }

    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        if (getArguments() != null){
            shopID = getArguments().getString("shopID");
        }
        rg_all = (RadioGroup) bind(R.id.rg_all);
        rb_price= (RadioButton) bind(R.id.rb_price);
        rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,@IdRes int checkedId) {
                // Each sort choice resets the price icon to its neutral state, because price order
                // is no longer active. It then sets rank and restarts from page 1. A checked id
                // not listed here triggers nothing.
                switch (checkedId){
                    case R.id.rb_defult:
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.mipmap.ic_price_defult, 0);
                        rank = 0;
                        showDialog();
                        pageNum = 1;
                        getData();
                        break;
                    case R.id.rb_newgood:
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.mipmap.ic_price_defult, 0);
                        rank = 2;
                        showDialog();
                        pageNum = 1;
                        getData();
                        break;
                    case R.id.rb_salenum:
                        rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.mipmap.ic_price_defult, 0);
                        rank = 5;
                        showDialog();
                        pageNum = 1;
                        getData();
                        break;
                }

            }
        });

        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when price is already ascending (3) does a click switch to descending (4);
                // from any other rank the first click starts at 3. Example: from rank 5 a click
                // gives 3, the next gives 4, and the next gives 3 again.
                if (rank == 3){
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.ic_price_down, 0);
                    rank = 4;
                }else{
                    rank = 3;
                    rb_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.ic_price_top, 0);
                }
                pageNum = 1;
                getData();
            }
        });
        showDialog("搜索中...");
        getData();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        if (mAdapter == null){
            mAdapter=new PreSaleListAdapter(mDatas,R.layout.item_prescalegoodshow,null);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Passes the tapped item's id as a string, plus its payment and price, to the
                    // detail screen.
                    ActivityUtil.create(SearchResultForShopPreGoodFragment.this)
                            .put("goodsID",""+mDatas.get(position).getId())
                            .put("payment",mDatas.get(position).getPayment())
                            .put("price",mDatas.get(position).getPrice())
                            .go(PreSaleGoodDetailTwoActivity.class).start();
                }
            });
        }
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
        // Example: with loadedPage 4 this requests page 5. An empty page 5 makes getData roll
        // pageNum back to 4, so a later load-more asks for page 5 again.
        pageNum = loadedPage + 1;
        getData();
    }

    public void searchByKeyWord(String keyword){
        this.keyword = keyword;
        pageNum = 1;
        showDialog("搜索中...");
        getData();
    }

    private void getData() {
        // Captured by the callback. If the user changes the sort twice quickly, requests 1 and 2
        // are both in flight, and a late reply to request 1 is dropped because requestSeq is then
        // 2.
        final int seq = ++requestSeq;
        HttpManager.searchPreSaleGoods(pageNum,rank,keyword,"1",shopID,"").subscribe(new ResultDataSubscriber<List<PreSaleGoods>>(this){

            @Override
            public void onSuccess(String message, List<PreSaleGoods> data) {
                if (seq != requestSeq) {
                    return;
                }
                if (data != null && data.size() != 0){
                    if (pageNum == 1){
                        mDatas.clear();
                    }
                    mDatas.addAll(data);
                    loadedPage = pageNum;
                }else{
                    // An empty first page clears old results for the new sort or keyword and shows
                    // the empty text. An empty later page undoes the page increment and shows the
                    // end-of-list text.
                    if (pageNum == 1 ){
                        mDatas.clear();
                        loadedPage = 0;
                        setEmptyViewText("暂无商品信息");
                    }else{
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
