/*
 * Shows one shop's goods in a two-column grid, with paging. The shop id arrives through the
 * fragment arguments and is read when the fragment first becomes visible, which also triggers the
 * first fetch. Refresh and load-more set pageNum and call getData. Its callback replaces or
 * appends items in the list the adapter was built on, then notifies the adapter. Tapping an item
 * opens its detail screen with that item's id.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallGoodListAdapter;
import cn.jalrator.discount.bean.GetShopInfoWithShopMall;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HotpinFragment extends RecyclerViewFragment {
    private List<ShopMallGoodInfo> mDatas = new ArrayList<>();
    private ShopMallGoodListAdapter mAdapter;
    private String shopID;
    private int pageNum = 1;
    /**
     * Starts at 0, meaning no page has loaded yet, so the first load-more asks for page 1.
     */
    private int loadedPage = 0;


    /**
     * @param shopId 店铺主题的id
     */
    public static HotpinFragment newInstance(String shopId) {
        HotpinFragment hotpinFragment = new HotpinFragment();
        Bundle bundle = new Bundle();
        // Concatenation turns a null id into the text "null" rather than storing a null.
        bundle.putString("shopID", shopId + "");
        hotpinFragment.setArguments(bundle);
        return hotpinFragment;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {

        // A zero-size, transparent divider keeps the decoration from adding visible space between
        // grid cells.
        setItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(0).color(ContextCompat.getColor(context, R.color.transparent)).build());
        return new GridLayoutManager(context, 2);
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
        // For example, loadedPage 2 gives a request for page 3.
        pageNum = loadedPage + 1;
        getData();
    }

    @Override
    protected void onFirstVisibleToUser() {
        setEmptyViewMessage("暂无商品信息");
        if (getArguments() != null) {
            // shopID stays null when no arguments were set, and it is still passed to the request.
            shopID = getArguments().getString("shopID");
        }
        getData();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }


    private void getData() {

        // Sends the stored user id, the shop id and the current page, plus the fixed arguments "1"
        // and "".
        HttpManager.getShopInfoWithShopMall(SPUtils.getString("userid"), shopID, pageNum, "1", "").subscribe(new ResultDataSubscriber<GetShopInfoWithShopMall>(this) {
            @Override
            public void onSuccess(String msg, GetShopInfoWithShopMall getShopInfoWithShopMall) {
                // A null response, a null goods list and an empty goods list are all handled as no
                // data.
                if (getShopInfoWithShopMall == null || getShopInfoWithShopMall.getGoodsList() == null || getShopInfoWithShopMall.getGoodsList().size() == 0) {
                    if (pageNum == 1) {
                        mDatas.clear();
                        // An empty first page clears the items and resets loadedPage, so the next
                        // load-more starts again at page 1.
                        loadedPage = 0;
                        setEmptyViewText("暂无商品信息");
                    } else {
                        // pageNum goes back to the last requested page, and the footer shows that
                        // there is no more.
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }

                } else {
                    if (pageNum == 1)
                        mDatas.clear();
                    mDatas.addAll(getShopInfoWithShopMall.getGoodsList());
                    // Only a page that returns items moves loadedPage forward.
                    loadedPage = pageNum;
                }
                mAdapter.notifyDataSetChanged();

            }
        });


    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new ShopMallGoodListAdapter(mDatas, R.layout.item_shopmall_good);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mDatas directly, and the goods id is passed as a string extra.
                ActivityUtil.create(HotpinFragment.this).put("goodsID", mDatas.get(position).getId() + "").go(ShopMallGoodDetailsActivity.class).start();
            }
        });
        return mAdapter;
    }


}
