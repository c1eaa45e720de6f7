/*
 * Lists the evaluation items of one shop order and sends each row's tap either to writing an
 * evaluation or to viewing one. initView builds the list and adapter over mList and then loads
 * data. getData sends the stored user id and the shopOrderID extra, then refills mList in place
 * and notifies the adapter. Writing is started for a result with request code 123. A RESULT_OK
 * return with that code reloads the list, so that row can switch from its submit button to its
 * view button.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.EvaluatesBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.evaluate.EvaluateLookActivity;
import cn.jalrator.discount.ui.mine.evaluate.EvaluatePjsDActivity;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 评价晒单
 */

public class SunSheetActivity extends TitleActivity {

    private RecyclerView rlLogistics;
    /**
     * This is the same list object handed to the adapter. getData clears and refills it instead of
     * replacing it, so the adapter goes on showing this list.
     */
    private List<EvaluatesBean> mList = new ArrayList<>();
    private SunSheetAdapter mAdapter;

    @Override
    protected int setContentId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("评价晒单");

        rlLogistics = bind(R.id.rlLogistics);
        rlLogistics.setLayoutManager(new LinearLayoutManager(mContext));

        // SunSheetAdapter sends state 0 from the submit button and 1 from the view button. The
        // position indexes mList.
        mAdapter = new SunSheetAdapter(mList, R.layout.item_sun_sheet, new MyOrderOnlistener() {
            @Override
            public void onclik(int position, int state) {
                switch (state) {
                    case 0:
                        // The write screen receives the row's image, ids, order number, time and
                        // score. It is started for a result so that onActivityResult can refresh
                        // the list.
                        ActivityUtil.create(SunSheetActivity.this)
                                .put("img", mList.get(position).getGoodsImgUrl())
                                .put("goodsOrderID", mList.get(position).getGoodsOrderID())
                                .put("shopOrderID", mList.get(position).getShopOrderID())
                                .put("goodsOrderNo", mList.get(position).getGoodsOrderNo())
                                .put("goodsOrderAddTime", mList.get(position).getGoodsOrderAddTime())
                                .put("distributorScore", mList.get(position).getDistributorScore())
                                .go(EvaluatePjsDActivity.class).startForResult(123);
                        break;
                    case 1:
                        // The view screen needs only the two order ids, and it is started without
                        // a result.
                        ActivityUtil.create(SunSheetActivity.this)
                                .put("goodsOrderID", mList.get(position).getGoodsOrderID())
                                .put("shopOrderID", mList.get(position).getShopOrderID())
                                .go(EvaluateLookActivity.class).start();
                        break;
                }
            }
        });
        rlLogistics.setAdapter(mAdapter);
        showDialog();
        getData();
    }

    private void getData() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        // The activity must be started with extras that contain shopOrderID, or getExtras() has
        // nothing to read.
        map.put("shopOrderID", getIntent().getExtras().getString("shopOrderID"));
        HttpManager.getEvaluates(map)
                .subscribe(new ResultDataSubscriber<List<EvaluatesBean>>(this) {
                    @Override
                    public void onSuccess(String message, List<EvaluatesBean> list) {
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful return from the write screen started with 123 reloads the list.
            // Cancelled returns and returns from the view screen leave it unchanged.
            if (requestCode == 123) {
                getData();
            }
        }
    }
}
