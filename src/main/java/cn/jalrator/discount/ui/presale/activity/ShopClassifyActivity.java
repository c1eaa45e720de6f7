/*
 * Lists a shop's goods categories, fetched by shop ID, below a header that holds an all-categories
 * entry and a pre-sale entry. Tapping a category or either entry opens PrescaleSreachActivity in
 * the matching search mode. initView reads the shop ID from the intent and loads the list, and a
 * pull-down refresh reloads it into the same list the adapter shows.
 */
package cn.jalrator.discount.ui.presale.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallClassifyAdapter;
import cn.jalrator.discount.bean.GoodsClassify;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopClassifyActivity extends RecyclerListActivity {


    private List<GoodsClassify> mData = new ArrayList<>();
    private ShopMallClassifyAdapter adapter;
    private View header;

    private String shopID;
    private LinearLayout ly_all_classify;
    private LinearLayout ly_pre;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        // The adapter wraps mData itself, so getData updates the screen by changing that list in
        // place and notifying the adapter.
        adapter = new ShopMallClassifyAdapter(mData, R.layout.item_shop_classify);

        header = LayoutInflater.from(this).inflate(R.layout.header_shop_classify, mSwipeRefreshLayout.getRecyclerView(), false);
        ly_all_classify = (LinearLayout) header.findViewById(R.id.ly_all_classify);
        ly_pre = (LinearLayout) header.findViewById(R.id.ly_pre);
        adapter.setHeaderView(header);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Position i is used as an index into mData. The category id and the shop ID are
                // sent as strings for the category search mode.
                ActivityUtil.create(mContext).put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD)
                        .put("classifyID", "" + mData.get(i).getId())
                        .put("shopID", "" + shopID).go(PrescaleSreachActivity.class).start();
            }
        });
        ly_all_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an empty classifyID instead of a category id, with the same category
                // search mode as a category tap.
                ActivityUtil.create(mContext).put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD)
                        .put("classifyID", "")
                        .put("shopID", "" + shopID).go(PrescaleSreachActivity.class).start();
            }
        });
        ly_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(mContext).put("searchtype",
                        ConstantUtils.ALL_SEARCH_TYPE_SHOP_PREGOOD).
                        put("shopID", "" + shopID).go(PrescaleSreachActivity
                        .class).start();
            }
        });
        return adapter;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("商品分类");
        setItemDecoration(4);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // shopID must be read before getData, which sends it with the request.
            shopID = bundle.getString("shopID");
        }
        getData();
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        // Only the top refresh gesture is enabled, so there is no load-more paging, and each
        // refresh reloads the whole list.
        return SwipeRefreshRecyclerLayout.Mode.Top;
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        getData();
    }


    private void getData() {
        HttpManager.getShopClassify(shopID).subscribe(new ResultDataSubscriber<List<GoodsClassify>>(this) {
            @Override
            public void onSuccess(String message, List<GoodsClassify> data) {
                // A null or empty response leaves the current list on screen instead of clearing
                // it.
                if (data != null && data.size() != 0) {
                    mData.clear();
                    mData.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
