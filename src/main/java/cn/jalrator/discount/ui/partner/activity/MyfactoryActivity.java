/*
 * Lists the shops linked to the partner ID passed in the launching intent, page by page through
 * HttpManager.getPartnerShop, and opens a shop's detail screen on tap. Paging works through
 * pageNum (the page requested) and loadedPage (the last page that returned rows). Refresh requests
 * page 1, load-more asks for the page after loadedPage, and the success callback replaces or
 * appends to mDatas, which backs the adapter. A title-bar button opens the search screen in its
 * my-factory mode for the same partner.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyfactoryAdapter;
import cn.jalrator.discount.bean.MyPartnerShopInfo;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyfactoryActivity extends RecyclerListActivity {

    private int partnerID;

    private MyfactoryAdapter mAdapter;

    private List<MyPartnerShopInfo> mDatas = new ArrayList<>();
    /**
     * Keeps the shops shown so far; emptied only when a page-1 reply arrives.
     */
    private int pageNum = 1;
    private int loadedPage = 0;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new MyfactoryAdapter(mDatas, R.layout.item_myfactory);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The shop ID is looked up in mDatas by the tapped position and sent as a string
                // along with the partner ID.
                ActivityUtil.create(MyfactoryActivity.this)
                        .put("partnerID",partnerID)
                        .put("shopID",mDatas.get(position).getShopID()+"")
                        .go(PartnerShopDetailActivity.class)
                        .start();
            }
        });
        return mAdapter;
    }

    @Override
    protected void pullDownRefresh() {
        super.pullDownRefresh();
        pageNum = 1;
        getDataForServer();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The page after the last one that loaded; an empty reply steps it back in onSuccess.
        pageNum = loadedPage + 1;
        getDataForServer();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的商家");
        this.addRightButton(R.mipmap.ic_search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // partnerID is read when the button is tapped, so it carries the value loaded from
                // the extras below, not the 0 it holds at this point.
                ActivityUtil.create(MyfactoryActivity.this).put("searchtype",ConstantUtils.ALL_SEARCH_TYPE_MY_FACTORY).put("partnerID",partnerID).go(PrescaleSreachActivity.class).start();
            }
        });
        if (getIntent().getExtras() != null){
            this.partnerID = getIntent().getExtras().getInt("partnerID");
        }
        showDialog();
        getDataForServer();
    }

    private void getDataForServer() {
        HttpManager.getPartnerShop(""+partnerID, pageNum,"").subscribe(new ResultDataSubscriber<List<MyPartnerShopInfo>>(this) {
            @Override
            public void onSuccess(String message, List<MyPartnerShopInfo> mysharepartners) {
                if (mysharepartners != null && mysharepartners.size() != 0){
                    if (pageNum == 1){
                        mDatas.clear();
                    }
                    mDatas.addAll(mysharepartners);
                    loadedPage = pageNum;
                }else {
                    // An empty first page empties the list and resets loadedPage; an empty later
                    // page keeps the rows already shown.
                    if (pageNum == 1){
                        mDatas.clear();
                        loadedPage = 0;
                    }else{
                        pageNum--;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
