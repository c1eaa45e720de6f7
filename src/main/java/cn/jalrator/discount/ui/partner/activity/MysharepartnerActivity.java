/*
 * Shows a paged list of the partners linked to the partner ID from the intent. pageNum is the page
 * being requested and loadedPage is the last page actually appended. Pull-down refresh requests
 * page 1 and replaces the list, and load-more requests the page after loadedPage and appends it.
 * An empty first page clears the list; an empty later page steps pageNum back.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MysharepartnerAdapter;
import cn.jalrator.discount.bean.MysharepartnerInfo;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的共享双创合伙人
 */
public class MysharepartnerActivity extends RecyclerListActivity {

    private MysharepartnerAdapter mAdapter;
    private List<MysharepartnerInfo> mData = new ArrayList<>();
    /**
     * Defaults to 0 when the intent carries no extras.
     */
    private int partnerID;
    private int pageNum = 1;
    private int loadedPage = 0;


    @Override
    protected RecyclerView.Adapter setAdapter() {
        mAdapter = new MysharepartnerAdapter(mData, R.layout.item_mysharepartner);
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
        // Counts from loadedPage, so a request that never reached onSuccess is retried rather than
        // skipped; for example, with pages 1–2 loaded, every load-more asks for page 3 until it
        // arrives.
        pageNum = loadedPage + 1;
        getDataForServer();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的共享双创合伙人");
        if (getIntent().getExtras() != null) {
            partnerID = getIntent().getExtras().getInt("partnerID");
        }
        showDialog();
        getDataForServer();
    }

    private void  getDataForServer(){
        HttpManager.getMyPartner(partnerID+"", pageNum)
                .subscribe(new ResultDataSubscriber<List<MysharepartnerInfo>>(this) {
                    @Override
                    public void onSuccess(String msg, List<MysharepartnerInfo> data) {
                        // A null result is treated the same as an empty page.
                        if (data != null && data.size() !=0) {
                            if (pageNum == 1) {
                                mData.clear();
                            }
                            mData.addAll(data);
                            loadedPage = pageNum;
                        } else {
                            if (pageNum == 1) {
                                mData.clear();
                                loadedPage = 0;
                            } else {
                                // Restores pageNum to the last loaded page; for example, an empty
                                // page 3 sets it back to 2, matching loadedPage.
                                pageNum--;
                            }
                        }
                        // Runs in every branch, so an emptied first page also clears the visible
                        // rows.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

}
