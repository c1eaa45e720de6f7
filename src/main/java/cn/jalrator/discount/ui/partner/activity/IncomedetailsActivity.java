/*
 * Shows a partner's income records page by page, with an optional date range and a total.
 * Pull-to-refresh, the search button and the first load all go through pullDownRefresh, which
 * resets pageNum to 1. Scrolling to the end goes through loadMore, which advances pageNum. Both
 * then call getDataForServer with the partner id from the intent and the current startTime and
 * endTime. Each reply either replaces or extends mData, which the adapter also uses, and the total
 * is then recomputed over mData. Failures, and empty pages after the first, step pageNum back so
 * the next loadMore asks for the same page again.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.app.DatePickerDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.IncomedetailsAdapter;
import cn.jalrator.discount.bean.IncomedetailsInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.utils.PriceUtils;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入明细
 */

public class IncomedetailsActivity extends TitleActivity {

    private TextView tv_money;//总收入
    private TextView tv_starttime;//开始时间
    private TextView tv_stoptime;//结束时间
    private TextView tv_search;//搜索


    private IncomedetailsAdapter mAdapter;//收入明细列表
    /**
     * The adapter holds this same list, so clearing or adding here and then calling
     * notifyDataSetChanged is how the visible list changes.
     */
    private List<IncomedetailsInfo> mData = new ArrayList<>();//收入集合
    /**
     * Both bounds start null and are sent that way until a date is picked. A picked value is kept
     * across refreshes and searches.
     */
    private String startTime;//开始时间
    private String endTime;//停止时间
    /**
     * Page index starting at 1. When it is 1, the next reply replaces mData instead of being
     * appended to it.
     */
    private int pageNum = 1;
    /**
     * Stays 0 if the intent carries no extras.
     */
    private int partnerID;

    /**
     * 下拉刷新
     */
    protected void pullDownRefresh() {
        pageNum = 1;
        getDataForServer();
    }


    /**
     * 上拉加载更多
     */
    protected void loadMore() {
        // Incremented before the request is made; the empty-page and error paths in
        // getDataForServer undo the increment.
        pageNum++;
        getDataForServer();
    }


    /**
     * Both turns on pull-to-refresh and load-more on the layout.
     */
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.Both;
    }

    private void getDataForServer() {
        //获取网络数据
        HttpManager.getIncomeInfo(partnerID + "", pageNum, startTime, endTime).subscribe(new ResultDataSubscriber<List<IncomedetailsInfo>>(this) {
            @Override
            public void onSuccess(String msg, List<IncomedetailsInfo> incomedetailsInfoList) {
                // Every callback stops the refresh spinner first, whatever the reply holds.
                mSwipeRefreshLayout.setRefreshing(false);

                // Example: on page 3 an empty list moves pageNum back to 2 and keeps the rows
                // already loaded. On page 1 an empty list clears mData, so the list shows empty.
                if (incomedetailsInfoList == null || incomedetailsInfoList.size() == 0) {
                    if (pageNum == 1) {
                        //没有数据之前 刷新显示空白布局
                        mData.clear();
                    } else {
                        pageNum--;
                    }
                } else {
                    if (pageNum == 1) {
                        //刷新操作 清空集合
                        mData.clear();
                    }
                    //加入集合
                    mData.addAll(incomedetailsInfoList);
                }


                //计算总收入
                double money = 0;
                // The sum covers every loaded row, so the displayed figure grows as pages are
                // appended and includes only rows that have been fetched.
                for (int i = 0; i < mData.size(); i++) {
                    money=money+mData.get(i).getMoney();
                }
                // PriceUtils.handlePriceEight formats the sum, and "¥" is put in front of the
                // result.
                tv_money.setText("¥"+ PriceUtils.handlePriceEight(money));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                mSwipeRefreshLayout.setRefreshing(false);
                // Page 1 is never decremented, so pageNum stays at least 1 after an error.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mSwipeRefreshLayout.setRefreshing(false);
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }


    protected SwipeRefreshRecyclerLayout mSwipeRefreshLayout;

    /**
     * Assigned in initView before getDefaultItemDecoration is read, so the divider is always
     * added.
     */
    private RecyclerView.ItemDecoration defaultItemDecoration;

    /**
     * 获取布局管理器
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    protected RecyclerView.ItemDecoration getDefaultItemDecoration() {
        return defaultItemDecoration;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("收入明细");

        if (getIntent().getExtras() != null) {
            //获取合伙人id
            partnerID = getIntent().getExtras().getInt("partnerID");
        }

        tv_money = bind(R.id.tv_money);
        tv_starttime = bind(R.id.tv_starttime);
        tv_stoptime = bind(R.id.tv_stoptime);
        tv_search = bind(R.id.tv_search);

        //查询
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("查询中...");
                pullDownRefresh();
            }
        });

        //开始时间
        tv_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.createTimeDialog(IncomedetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    // DatePicker months start at 0, hence i1 + 1. The parts are not zero-padded,
                    // so month index 0 and day 5 produce "-1-5" after the year.
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        //开始时间
                        startTime = (i) + "-" + (i1 + 1) + "-" + i2;
                        tv_starttime.setText(startTime);
                    }
                });
            }
        });

        //结束时间
        tv_stoptime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //结束时间
                DialogUtils.createTimeDialog(IncomedetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        //结束时间
                        endTime = (i) + "-" + (i1 + 1) + "-" + i2;
                        tv_stoptime.setText(endTime);
                    }
                });
            }
        });

        // Bound before the adapter is set and before the first refresh, because both of those use
        // it.
        mSwipeRefreshLayout = bind(R.id.mSwipeRefreshLayout);

        //设置默认分割线
        defaultItemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.dividing_line_color)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .size(1)
                .build();


        mSwipeRefreshLayout.setLayoutManager(getLayoutManager());
        //设置刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullDownRefresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mSwipeRefreshLayout.setMode(getMode());


        // The adapter is created over mData before the first load, so notifyDataSetChanged in the
        // reply has a list to refresh.
        mAdapter = new IncomedetailsAdapter(mData, R.layout.item_incomedetails);
        mSwipeRefreshLayout.setAdapter(mAdapter);
        mSwipeRefreshLayout.setRefreshing(false);

        if (getDefaultItemDecoration() != null) {
            addItemDecoration(getDefaultItemDecoration());
        }
        // The first load behaves like a search: it shows the progress dialog, then requests page 1
        // with whatever date bounds are set, initially none.
        showDialog("查询中...");
        pullDownRefresh();

    }


    /**
     * 添加分割线
     *
     * @param decoration
     */
    protected void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Null is ignored.
        if (decoration == null) {
            return;
        }
        mSwipeRefreshLayout.addItemDecoration(decoration);
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_incomedetails;
    }
}
