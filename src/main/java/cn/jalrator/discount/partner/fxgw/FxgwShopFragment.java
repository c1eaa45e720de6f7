/*
 * Lists shops for shared shopping with paging, sortable through a radio group. The first time the
 * fragment becomes visible, it binds the radio group, loads page 1 and installs the sort listener;
 * each sort change sets buzzOrder and saleOrder and reloads page 1. getData sends those sort
 * fields with the page to HttpManager.shareList, and the success handler replaces or appends rows
 * in mDataInfo. A per-request sequence number drops replies to any request that a later one has
 * superseded, so only the newest reply changes the list. Tapping a row opens PreSaleShopActivity
 * with that shop's id.
 */
package cn.jalrator.discount.partner.fxgw;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ShareListBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;

import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FxgwShopFragment extends RecyclerViewFragment {
    private RadioGroup rgAll;
    private FxgwShopAdapter mAdapter;

    public static FxgwShopFragment newInstance() {
        FxgwShopFragment fragment = new FxgwShopFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFirstVisibleToUser() {
        rgAll = (RadioGroup) bind(R.id.rgAll);
        setEmptyViewMessage("暂无数据");
        showDialog();
        getData();

        rgAll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // At most one of the two sort fields is "desc" at a time; the default button
                // clears both, and an id matching no case keeps the previous values.
                switch (checkedId) {
                    case R.id.rbDefult:
                        buzzOrder = "";
                        saleOrder = "";
                        break;
                    case R.id.rbNewgood:
                        buzzOrder = "desc";
                        saleOrder = "";
                        break;
                    case R.id.rbSalenum:
                        buzzOrder = "";
                        saleOrder = "desc";
                        break;
                }
                showDialog();
                pullDownRefresh();
            }
        });
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {

    }

    private int pageNum = 1;
    /**
     * Incremented by every getData call; a reply is applied only if the number captured for its
     * request still equals this value.
     */
    private int requestSeq = 0;
    private int loadedPage = 0;
    private String buzzOrder = "";
    private String saleOrder = "";
    private List<ShareListBean> mDataInfo = new ArrayList<ShareListBean>();

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new FxgwShopAdapter(mDataInfo, R.layout.item_fxgw_shop, new MyOrderOnlistener() {
            @Override
            public void onclik(int position, int flag) {
                // The adapter's position indexes straight into mDataInfo, and the shop id is sent
                // as a string under "shopID".
                ActivityUtil.create(FxgwShopFragment.this).put("shopID", mDataInfo.get(position).getShopId() + "").go(PreSaleShopActivity.class).start();

            }
        });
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
        pageNum = loadedPage + 1;
        getData();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_fxgw_shop;
    }

    private void getData() {
        // Captured before the request is sent, e.g. load more sends request 3 and a sort change
        // then sends request 4; the reply to request 3 is dropped.
        final int seq = ++requestSeq;
        TreeMap map = new TreeMap();
        map.put("userID", SPUtils.getString("userid"));
        map.put("shopName", "");
        map.put("buzzOrder", buzzOrder);
        map.put("saleOrder", saleOrder);
        map.put("pageNum", pageNum + "");
        map.put("pageSize", HttpManager.PAGE_SIZE + "");
        HttpManager.shareList(map).subscribe(new ResultDataSubscriber<List<ShareListBean>>(this) {
            @Override
            public void onSuccess(String msg, List<ShareListBean> result) {
                // Once this check passes, pageNum still holds the page this request sent, because
                // pageNum is set just before each getData and is otherwise changed only by an
                // earlier handler that ran before this request went out.
                if (seq != requestSeq) {
                    return;
                }
                if (result != null && result.size() != 0) {
                    if (pageNum == 1) {
                        mDataInfo.clear();
                    }
                    mDataInfo.addAll(result);
                    loadedPage = pageNum;
                } else {
                    if (pageNum == 1) {
                        mDataInfo.clear();
                        loadedPage = 0;
                        setEmptyViewText("暂无数据");
                    } else {
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
