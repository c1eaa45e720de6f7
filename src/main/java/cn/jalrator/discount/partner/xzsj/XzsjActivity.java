/*
 * Shows a paged list of shops, with a header grid of categories that filters the list by classId.
 * pageNum is the page being requested, and loadedPage is the last page that returned rows. Refresh
 * and a category tap restart at page 1, and loadMore asks for loadedPage + 1. Tapping a shop opens
 * RecruitersDetails02Activity with request code 333. A RESULT_OK from it triggers a pull-down
 * refresh.
 */
package cn.jalrator.discount.partner.xzsj;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsClassify;
import cn.jalrator.discount.bean.ShareListBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.partner.fxgw.FxgwShopAdapter;
import cn.jalrator.discount.ui.presale.NgvViewAdapter;
import cn.jalrator.discount.view.NoScrollGridView;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class XzsjActivity extends RecyclerListActivity {
    private FxgwShopAdapter mXzsjListAdapter;
    private NgvViewAdapter mXzsjTypeAdapter;
    private NoScrollGridView nsGridView;

    private int pageNum = 1;
    private int loadedPage = 0;
    private List<ShareListBean> mDataInfo = new ArrayList<>();
    /**
     * Sent as the category filter. It starts empty and is set from the tapped grid item.
     */
    private String classId = "";
    private List<GoodsClassify> mClassifysList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setTitle("寻找商家");
        mXzsjTypeAdapter = new NgvViewAdapter(this);
        // nsGridView is assigned in setAdapter from the inflated header, so setAdapter must have
        // run before this line.
        nsGridView.setAdapter(mXzsjTypeAdapter);
        getGoodsClassifyData();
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
        // Derived from loadedPage rather than by incrementing pageNum, so an empty page is not
        // skipped over. For example, with loadedPage 2 the request is page 3; if page 3 is empty,
        // pageNum falls back to 2 and the next loadMore asks for 3 again.
        pageNum = loadedPage + 1;
        getData();
    }

    private void getGoodsClassifyData() {
        HttpManager.getGoodsClassify("0").subscribe(new ResultDataSubscriber<List<GoodsClassify>>(this) {
            @Override
            public void onSuccess(String message, List<GoodsClassify> data) {
                // An empty response clears the backing list but skips setList, so the adapter is
                // not told about the change.
                mClassifysList.clear();
                if (data == null || data.size() == 0) {
                    return;
                }
                mClassifysList.addAll(data);
                mXzsjTypeAdapter.setList(mClassifysList);

            }
        });
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mXzsjListAdapter = new FxgwShopAdapter(mDataInfo, R.layout.item_fxgw_shop, new MyOrderOnlistener() {

            @Override
            public void onclik(int pos, int superPos) {
                // Passes the tapped shop's fields under the extra names that
                // RecruitersDetails02Activity reads. The request code 333 is checked in
                // onActivityResult.
                ActivityUtil.create(XzsjActivity.this)
                        .put("shopName", mDataInfo.get(pos).getShopName())
                        .put("state", mDataInfo.get(pos).getState())
                        .put("shopId", mDataInfo.get(pos).getShopId())
                        .put("userCode", mDataInfo.get(pos).getUserCode())
                        .put("info", mDataInfo.get(pos).getInfo())
                        .go(RecruitersDetails02Activity.class).startForResult(333);
            }
        });
        View header = View.inflate(this, R.layout.activity_xzsj_header, null);
        nsGridView = (NoScrollGridView) header.findViewById(R.id.nsGridView);
        nsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid item comes from NgvViewAdapter's data, which holds the GoodsClassify
                // list set in getGoodsClassifyData.
                GoodsClassify goodsClassify = (GoodsClassify) parent.getItemAtPosition(position);
                classId = goodsClassify.getId();
                // a new category starts again from the first page
                pageNum = 1;
                showDialog();
                getData();
            }
        });
        mXzsjListAdapter.setHeaderView(header);
        return mXzsjListAdapter;
    }

    private void getData() {
        showDialog();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        map.put("shopName", "");
        map.put("classId", classId);
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", HttpManager.PAGE_SIZE + "");
        HttpManager.shareShopList(map).subscribe(new ResultDataSubscriber<List<ShareListBean>>(this) {
            @Override
            public void onSuccess(String message, List<ShareListBean> data) {
                // An empty first page shows the empty view and resets the list and loadedPage. An
                // empty later page undoes the page step and shows 暂无更多 instead.
                if (data == null || data.size() == 0) {
                    if (pageNum == 1) {
                        findViewById(R.id.fl_empty).setVisibility(View.VISIBLE);
                        mDataInfo.clear();
                        loadedPage = 0;
                    } else {
                        pageNum--;
                        setLoadMoreText("暂无更多");
                    }
                } else {
                    if (pageNum == 1) {
                        findViewById(R.id.fl_empty).setVisibility(View.GONE);
                        mDataInfo.clear();
                    }
                    mDataInfo.addAll(data);
                    // Only a page that returned rows moves loadedPage forward, which keeps the
                    // next loadMore request in sequence.
                    loadedPage = pageNum;
                }
                // The adapter is notified in every branch, so a cleared or grown list is redrawn.
                mXzsjListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 333 matches the request code used when opening the details screen. RESULT_OK there means
        // an application was submitted, so the list reloads from page 1.
        if (requestCode == 333 && resultCode == RESULT_OK) {
            pullDownRefresh();
        }
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_xzsj;
    }
}
