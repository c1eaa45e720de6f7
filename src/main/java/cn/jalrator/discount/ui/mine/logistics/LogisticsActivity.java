/*
 * Shows shipment tracking traces in a vertical list. Setup picks the source from the intent
 * extras. When an "orderNo" string is present, the traces are requested from the server, and the
 * express name and number labels are filled in. Otherwise a serialized refund express record under
 * "data" supplies the traces directly. Both paths append into the same list the adapter was built
 * over and then notify the adapter.
 */
package cn.jalrator.discount.ui.mine.logistics;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ExpressQueryBean;
import cn.jalrator.discount.bean.GoodsRefundInfoBean;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LogisticsActivity extends TitleActivity {

    private RecyclerView rlLogistics;
    private LogisticsAdapter mAdapter;
    private TextView tvExpressName, tvExpressNo;
    /**
     * The adapter holds this same list object, so it is filled in place and never replaced; a new
     * list would not reach the adapter.
     */
    private List<ExpressQueryBean.TracesBean> mList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setTitle("查看物流");

        rlLogistics = (RecyclerView) bind(R.id.rlLogistics);
        tvExpressName = (TextView) findViewById(R.id.tvExpressName);
        tvExpressNo = (TextView) findViewById(R.id.tvExpressNo);

        rlLogistics.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new LogisticsAdapter(mList, R.layout.item_logistics);
        rlLogistics.setAdapter(mAdapter);

        // The intent must carry extras, because getExtras() is dereferenced with no check.
        // "orderNo" takes priority over "data" when both are present.
        if (getIntent().getExtras().getString("orderNo") != null) {
            getData();
        } else {
            if (getIntent().getExtras().getSerializable("data") != null) {
                GoodsRefundInfoBean.ExpressRecordBean data = (GoodsRefundInfoBean.ExpressRecordBean) getIntent().getExtras().getSerializable("data");
                // On this path only the trace list is filled, and the express name and number
                // labels keep their layout text.
                mList.addAll(data.getTraces());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void getData() {
        showDialog();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("orderNo", getIntent().getExtras().getString("orderNo"));
        // Only the success callback is overridden here; other outcomes are handled by
        // ResultDataSubscriber, which is given this activity.
        HttpManager.expressQuery(map).subscribe(new ResultDataSubscriber<ExpressQueryBean>(this) {
            @Override
            public void onSuccess(String message, ExpressQueryBean t) {
                tvExpressName.setText(t.getExpressName());
                tvExpressNo.setText("(订单号:" + t.getTakeNo() + ")");
                mList.addAll(t.getTraces());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_logistics;
    }
}
