/*
 * Shows a paged list of profit records for the logged-in user, under a header that holds the total
 * amount and a grid of filter choices. setAdapter builds the header and the list adapter. initView
 * reads the launch mode, requests data and wires the listeners, which use the header views that
 * setAdapter stored. Refreshes, load-more and grid taps all change the shared type, days and
 * pageNum fields and then call getData, whose callback fills mDataInfo and updates loadedPage. One
 * commChoiseBeans list holds either the type choices or the time choices, and the two header tabs
 * switch between them.
 */
package cn.jalrator.discount.partner.wdsy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommChoiseBean;
import cn.jalrator.discount.bean.ProfitListBean;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.partner.wdsy.forward.PutForwardActivity;
import cn.jalrator.discount.view.NoScrollGridView;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class WdsyActivity extends RecyclerListActivity {
    /**
     * Page that the next getData call asks for; refresh resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Last page whose results were appended, or 0 when none are loaded; loadMore builds its
     * request from this rather than from pageNum.
     */
    private int loadedPage = 0;

    private List<ProfitListBean.ResultListBean> mDataInfo = new ArrayList<>();
    private List<CommChoiseBean> commChoiseBeans = new ArrayList<>();
    private WdsyAdapter mWdsyAdapter;
    private WdsyTypeAdapter mWdsyTypeAdapter;
    private TextView tvTotalMoney;
    private LinearLayout llType, llTimeData;
    private NoScrollGridView gridView;
    /**
     * Sent as the "state" request parameter.
     */
    private String type = "4";
    /**
     * Sent as the "days" request parameter; it stays empty unless a time choice is picked.
     */
    private String days = "";
    /**
     * Launch mode from the intent: 5 selects the wallet title and choices, and any other value
     * selects the profit ones; it is also the type restored when a time choice is picked.
     */
    private int initType = 4;

    @Override
    protected void initView() {
        super.initView();
        // Defaults to 4 when the extra is absent, which gives the profit mode.
        initType = getIntent().getIntExtra("type", 4);
        type = initType + "";
        if (initType == 5)
            setTitle("我的钱包");
        else
            setTitle("我的收益");
        showDialog();
        getData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen returns to the foreground, for example after coming
        // back from the withdrawal screen.
        pullDownRefresh();
    }

    /**
     * Each choice's value is the state code that getData sends, so the "全部" entry carries the
     * launch mode itself (5 or 4).
     */
    public void initTypeData() {
        commChoiseBeans.clear();
        if (initType == 5) {
            commChoiseBeans.add(new CommChoiseBean("全部", "5"));
            commChoiseBeans.add(new CommChoiseBean("季度分红", "3"));
        } else {
            commChoiseBeans.add(new CommChoiseBean("全部", "4"));
            commChoiseBeans.add(new CommChoiseBean("业绩分红", "2"));
            commChoiseBeans.add(new CommChoiseBean("奖励分红", "1"));
        }
        // After the first call the adapter holds this same list instance, so the clear and adds
        // above already change what it shows, and this call mainly triggers a redraw.
        mWdsyTypeAdapter.setList(commChoiseBeans);
    }

    /**
     * Values are day counts; "全部" has an empty value, which the grid click handler treats as
     * clearing both type and days.
     */
    public void initTimeData() {
        commChoiseBeans.clear();
        commChoiseBeans.add(new CommChoiseBean("全部", ""));
        commChoiseBeans.add(new CommChoiseBean("7天", "7"));
        commChoiseBeans.add(new CommChoiseBean("15天", "15"));
        commChoiseBeans.add(new CommChoiseBean("1个月", "30"));
        commChoiseBeans.add(new CommChoiseBean("3个月", "90"));
        commChoiseBeans.add(new CommChoiseBean("半年", "180"));
        mWdsyTypeAdapter.setList(commChoiseBeans);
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
        // Example: with two pages loaded this asks for page 3, and if page 3 comes back empty
        // getData steps pageNum back to 2.
        pageNum = loadedPage + 1;
        getData();
    }

    public void initListener() {
        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both tab highlights and shows the grid, so only the tapped tab ends up
                // selected.
                isSelected();
                llType.setSelected(true);
                initTypeData();
            }
        });
        llTimeData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelected();
                llTimeData.setSelected(true);
                initTimeData();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mWdsyTypeAdapter.selectPosition(position);
                CommChoiseBean item = (CommChoiseBean) parent.getItemAtPosition(position);
                // Values are sorted by their content. An empty value clears both filters, 1 to 5
                // are type codes that clear days, and anything else is a day count sent with the
                // launch type. Example: tapping "7天" in profit mode sends state "4" and days "7".
                if (TextUtils.isEmpty(item.getObject().toString())) {
                    type = "";
                    days = "";
                } else if (item.getObject().toString().equalsIgnoreCase("1")
                        || item.getObject().toString().equalsIgnoreCase("2")
                        || item.getObject().toString().equalsIgnoreCase("3")
                        || item.getObject().toString().equalsIgnoreCase("4")
                        || item.getObject().toString().equalsIgnoreCase("5")) {
                    type = item.getObject().toString();
                    days = "";
                } else {
                    type = initType + "";
                    days = item.getObject().toString();
                }
                showDialog();
                // Restarts at page 1, so the filtered results replace the list instead of being
                // appended to it.
                pullDownRefresh();
            }
        });

        addRightButton("提现", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the launch mode on under the same "type" key.
                ActivityUtil.create(WdsyActivity.this)
                        .put("type", initType)
                        .go(PutForwardActivity.class)
                        .start();
            }
        });
    }


    @Override
    protected RecyclerView.Adapter setAdapter() {
        mWdsyAdapter = new WdsyAdapter(mDataInfo, R.layout.item_wdsy);
        // The header holds the total, both tabs and the grid; these views are stored in fields
        // here, so initListener and getData need this to have run first.
        View headerView = View.inflate(this, R.layout.activity_wdsy_header, null);
        tvTotalMoney = headerView.findViewById(R.id.tvTotalMoney);
        llType = headerView.findViewById(R.id.llType);
        llTimeData = headerView.findViewById(R.id.llTimeData);
        gridView = headerView.findViewById(R.id.gridView);
        mWdsyTypeAdapter = new WdsyTypeAdapter(WdsyActivity.this);
        gridView.setAdapter(mWdsyTypeAdapter);

        mWdsyAdapter.setHeaderView(headerView);
        return mWdsyAdapter;
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_wdsy;
    }

    /**
     * Grid adapter for the filter choices: it draws the item at selectPosition with the red
     * outline and every other item with the gray one.
     */
    class WdsyTypeAdapter extends BaseAdapter {

        private List<CommChoiseBean> mList = new ArrayList<>();
        /**
         * Starts at 0, so the first choice is highlighted until the user taps another.
         */
        private int selectPosition = 0;

        public WdsyTypeAdapter(Context context) {
        }

        public void setList(List<CommChoiseBean> list) {
            mList = list;
            notifyDataSetChanged();
        }

        public void selectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public CommChoiseBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder v;
            // A new cell inflates the layout and caches its TextView in a holder tag, and a reused
            // cell reads the holder back.
            if (convertView == null) {
                v = new ViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.activity_wdsy_header_grild, null);
                v.tvType = convertView.findViewById(R.id.tvType);
                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }
            CommChoiseBean item = getItem(position);
            v.tvType.setText(item.getTitle());
            if (selectPosition == position) {
                v.tvType.setBackgroundResource(R.drawable.shape_stoke_red_bg);
            } else {
                v.tvType.setBackgroundResource(R.drawable.shape_stoke_gray_bg);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvType;
        }
    }

    /**
     * Requests one page with the current pageNum, type and days, plus the user id read from
     * SPUtils and the fixed page size.
     */
    private void getData() {
        TreeMap<String, String> tree = new TreeMap<>();
        tree.put("userID", SPUtils.getString("userid"));
        tree.put("state", type);
        tree.put("days", days);
        tree.put("pageNum", pageNum + "");
        tree.put("pageSize", HttpManager.PAGE_SIZE + "");
        HttpManager.myProfitList(tree).subscribe(new ResultDataSubscriber<ProfitListBean>(this) {
            @Override
            public void onSuccess(String msg, ProfitListBean listBean) {
                if (listBean != null) {
                    // The total is updated whenever a body arrives, even when its result list is
                    // empty.
                    tvTotalMoney.setText("￥" + listBean.getTotalMoney());
                }
                // On a null or empty response, page 1 empties the list and shows the empty view. A
                // later page steps pageNum back to match loadedPage and shows the no-more text.
                if (listBean == null || listBean.getResultList().size() == 0) {
                    if (pageNum == 1) {
                        mDataInfo.clear();
                        loadedPage = 0;
                        findViewById(R.id.fl_empty).setVisibility(View.VISIBLE);
                    } else {
                        --pageNum;
                        setLoadMoreText("暂无更多");
                    }
                } else {
                    // The empty view is hidden here; an empty first page shows it again.
                    findViewById(R.id.fl_empty).setVisibility(View.GONE);
                    if (pageNum == 1) {
                        mDataInfo.clear();
                    }
                    mDataInfo.addAll(listBean.getResultList());
                    // Recorded only on success, so loadMore continues after the last page that
                    // actually had data.
                    loadedPage = pageNum;
                }
                // Runs for every response, so a list cleared above is also redrawn.
                mWdsyAdapter.notifyDataSetChanged();
            }
        });
    }

    public void isSelected() {
        llType.setSelected(false);
        llTimeData.setSelected(false);
        gridView.setVisibility(View.VISIBLE);
    }
}
