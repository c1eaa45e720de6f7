/*
 * Shows a paged list of customers for the partner whose ID comes in the launching intent, loaded
 * with HttpManager.getMyClient. The first load, pull-down refresh and load-more each set pageNum
 * and call getDataForServer. Its success callback fills or extends mData, which the adapter was
 * built with, and records loadedPage.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MycustomerAdapter;
import cn.jalrator.discount.bean.MycustomerInfo;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;

public class MycustomerActivity extends RecyclerListActivity {

    /**
     * Set from the "partnerID" extra in initView before the first request; stays 0 if the intent
     * has no extras.
     */
    private int partnerID;

    private MycustomerAdapter mAdapter;
    private List<MycustomerInfo> mData = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Last page that returned rows, or 0 when none has; loadMore builds the next request from it.
     */
    private int loadedPage = 0;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new MycustomerAdapter(mData,R.layout.item_mysharepartner);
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
        // The page after the last one that loaded is requested; onSuccess steps it back if that
        // page comes back empty.
        pageNum = loadedPage + 1;
        getDataForServer();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的客户");
        if (getIntent().getExtras() != null){
            this.partnerID = getIntent().getExtras().getInt("partnerID");
        }
        showDialog();
        getDataForServer();
    }

    private void getDataForServer() {
        HttpManager.getMyClient(partnerID+"",pageNum).subscribe(new ResultDataSubscriber<List<MycustomerInfo>>(this) {
            @Override
            public void onSuccess(String message, List<MycustomerInfo> mycustomerinfos) {
                // A non-empty page 1 replaces the rows and a later page is appended; e.g. after
                // pages 1 and 2 load, loadedPage is 2 and the next loadMore asks for page 3.
                if (mycustomerinfos != null && mycustomerinfos.size() != 0){
                    if (pageNum == 1){
                        mData.clear();
                    }
                    mData.addAll(mycustomerinfos);
                    loadedPage = pageNum;
                }else {
                    if (pageNum == 1){
                        mData.clear();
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
