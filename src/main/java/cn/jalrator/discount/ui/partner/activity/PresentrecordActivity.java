/*
 * Shows a partner's withdrawal records as a paged list, optionally filtered by start and end dates
 * picked from date dialogs. The first load, the search button and pull-down all go through
 * pullDownRefresh, which resets pageNum to 1. Load-more increments pageNum instead. Both then call
 * getDataForServer, which fetches that page with the current dates and merges the result into
 * mData. mData is the same list the adapter displays. A request that fails or comes back empty
 * rolls pageNum back, so the page counter always matches what has actually been loaded.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.app.DatePickerDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.PresentrecordAdapter;
import cn.jalrator.discount.bean.PresentrecordInfo;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */

public class PresentrecordActivity extends TitleActivity {

    private int partnerID;

    protected SwipeRefreshRecyclerLayout mSwipeRefreshLayout;
    private RecyclerView.ItemDecoration defaultItemDecoration;

    private PresentrecordAdapter mAdapter;
    /**
     * Shared with the adapter: it is cleared or appended to in place, then notifyDataSetChanged
     * redraws it.
     */
    private List<PresentrecordInfo> mData=new ArrayList<>();
    /**
     * 1-based page index. It is raised before a load-more request and lowered again if that page
     * is empty or fails.
     */
    private int pageNum=1;

    private TextView tv_starttime,tv_stoptime,tv_search;
    /**
     * Null until a date is picked, and passed as-is to the request. The format is year-month-day
     * with no zero padding, so the third month is written as "3".
     */
    private String startTime,endTime;

    @Override
    protected void initView() {
        super.initView();

        setTitle("提现记录");
        if (getIntent().getExtras()!=null){
            partnerID=getIntent().getExtras().getInt("partnerID");
        }

        tv_starttime=bind(R.id.tv_starttime);
        tv_stoptime=bind(R.id.tv_stoptime);
        tv_search=bind(R.id.tv_search);

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("查询中...");
                // Search reuses pullDownRefresh, so results restart at page 1 with the dates
                // currently chosen.
                pullDownRefresh();
            }
        });

        tv_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createTimeDialog(PresentrecordActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        startTime=year+"-"+(month+1)+"-"+dayOfMonth;//month需要+1才能得到正确的月份。否则永远少一个月
                        // Picking a date only updates the label; the list reloads only when search
                        // is tapped.
                        tv_starttime.setText(startTime);
                    }
                });
            }
        });

        tv_stoptime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createTimeDialog(PresentrecordActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        endTime=year+"-"+(month+1)+"-"+dayOfMonth;


                        tv_stoptime.setText(endTime);
                    }
                });
            }
        });

        mSwipeRefreshLayout = bind(R.id.mSwipeRefreshLayout);

        // Builds a 1px divider inset by the horizontal margin on both sides, added below only if
        // getDefaultItemDecoration returns it.
        defaultItemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.dividing_line_color)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .size(1)
                .build();

        mSwipeRefreshLayout.setLayoutManager(getLayoutManager());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PresentrecordActivity.this.pullDownRefresh();
            }

            @Override
            public void onLoadMore() {
                PresentrecordActivity.this.loadMore();
            }
        });

        mSwipeRefreshLayout.setMode(getMode());

        mAdapter=new PresentrecordAdapter(mData, R.layout.item_presentrecord);

        mSwipeRefreshLayout.setAdapter(mAdapter);
        // The swipe spinner is kept off; the first load shows progress through showDialog instead.
        mSwipeRefreshLayout.setRefreshing(false);


        // getDefaultItemDecoration is an overridable hook; when it returns null, no divider is
        // added.
        if (getDefaultItemDecoration() != null) {
            addItemDecoration(getDefaultItemDecoration());
        }

        showDialog("查询中...");
        pullDownRefresh();
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_presentrecord;
    }
    /**
     * Ignores null so that overrides of the hook can disable the divider safely.
     */
    protected void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (decor == null) {
            return;
        }

        mSwipeRefreshLayout.addItemDecoration(decor);
    }

    protected RecyclerView.ItemDecoration getDefaultItemDecoration() {
        return defaultItemDecoration;
    }
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    protected void pullDownRefresh() {
        // Resetting to 1 makes the response handler clear mData before adding rows.
        pageNum=1;
        getDataForServer();
    }

    protected void loadMore() {
        // Example: after pages 1 and 2 have loaded, this requests page 3.
        pageNum++;
        getDataForServer();
    }

    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.Both;
    }

    private void getDataForServer(){
        // Records which page this request is for, so a reply that arrives after a refresh or
        // another load-more can be recognised and dropped.
        final int page=pageNum;
        HttpManager.getPartnerCash(partnerID+"",pageNum,startTime,endTime)
                .subscribe(new ResultDataSubscriber<List<PresentrecordInfo>>(PresentrecordActivity.this) {
                    @Override
                    public void onSuccess(String tag, List<PresentrecordInfo> presentrecordInfos) {
                        // The spinner is stopped before the stale check, so a dropped reply still
                        // ends the refresh animation.
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Example: if page 3 is in flight and the user refreshes (pageNum becomes
                        // 1), the late page-3 reply is ignored and does not append onto the new
                        // page-1 list.
                        if(page!=pageNum){
                            return;
                        }
                        // An empty first page clears the list. An empty later page undoes the
                        // increment, so the next load-more asks for the same page again.
                        if(presentrecordInfos==null||presentrecordInfos.size()==0){
                            if(pageNum==1){
                                mData.clear();
                            }else{
                                pageNum--;
                            }
                        }else{
                            if(pageNum==1){
                                mData.clear();
                            }
                            mData.addAll(presentrecordInfos);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The rollback happens only when this request is still the current one and
                        // past page 1. Example: page 3 fails while pageNum is still 3, so pageNum
                        // goes back to 2.
                        if(page>1&&page==pageNum){
                            pageNum--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Same rollback rule for transport failures as for the server error codes
                        // above.
                        if(page>1&&page==pageNum){
                            pageNum--;
                        }
                    }
                });
    }
}
