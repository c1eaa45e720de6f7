/*
 * Lists the goods lines of one order, passed in the mData extra, with each row nesting a one-item
 * list and an action button labelled by type. Type 0 gives a refund label, and a tap opens
 * ApplyBackMoneyNextStepActivity with the tapped line and the order ID; the other types only set
 * labels and the title. initView loads the extras and refreshes the adapter that setAdapter built
 * over the same list.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyPreOrderGoodInfoAdapter;
import cn.jalrator.discount.bean.OrderGoodsListBean;

import com.dralalia.xldutils.activitys.RecyclerListActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 简介：申请退款
 */

public class ApplyBackMoneyActivity extends RecyclerListActivity {

    private BaseRecyclerAdapter<OrderGoodsListBean> mAdapter;
    /**
     * Shared with mAdapter, which is built over this list, so filling the list in initView is what
     * the rows show.
     */
    private List<OrderGoodsListBean> mData = new ArrayList<>();
    /**
     * 订单ID
     */
    private String orderID;
    private String orderNo;

    /**
     * 类型0:申请退款1：申请退换货2：申请换货3：评价
     */
    private int type = 0;

    @Override
    protected RecyclerView.Adapter setAdapter() {

        mAdapter = new BaseRecyclerAdapter<OrderGoodsListBean>(mData, R.layout.item_shopmall_order_goodlist_backmoney) {
            @Override
            public void onBind(final int position, final OrderGoodsListBean goods, ViewHolder holder) {
                // The callers pass the order's goods lines (OrderGoodsListBean), one per row.
                holder.<RecyclerView>bind(R.id.rv_goodlist).setLayoutManager(new LinearLayoutManager(mContext));
                // singletonList wraps the row's one goods line, so the nested list always has
                // exactly one item.
                holder.<RecyclerView>bind(R.id.rv_goodlist).setAdapter(new MyPreOrderGoodInfoAdapter(Collections.singletonList(goods),
                        R.layout.item_preorder_goodlist));

                // The two-character labels are padded with an en quad space on each side; a type
                // outside 0 to 3 leaves whatever text the row view already had.
                switch (type) {
                    case 0:
                        holder.setText(R.id.tv_order_applybackmoney, "\u2000退款\u2000");
                        break;
                    case 1:
                        holder.setText(R.id.tv_order_applybackmoney, "退换货");
                        break;
                    case 2:
                        holder.setText(R.id.tv_order_applybackmoney, "\u2000换货\u2000");
                        break;
                    case 3:
                        holder.setText(R.id.tv_order_applybackmoney, "\u2000评价\u2000");
                        break;
                }

                holder.setOnClickListener(R.id.tv_order_applybackmoney, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only type 0 reacts to the tap; for types 1 to 3 the button does nothing.
                        switch (type) {
                            case 0:
                                // The goods line is passed as "goodCarInfo". The next step casts
                                // it back to OrderGoodsListBean, so both sides must agree on that
                                // type.
                                ActivityUtil.create(ApplyBackMoneyActivity.this)
                                        .put("goodCarInfo", goods)
                                        .put("orderID", orderID)
                                        .go(ApplyBackMoneyNextStepActivity.class).start();
                                break;
                        }
                    }
                });

            }
        };
        return mAdapter;
    }

    @Override
    protected void initView() {
        super.initView();


        // Clearing first means a second initView run replaces the lines instead of duplicating
        // them.
        mData.clear();
        // The "mData" extra must be a Serializable List<OrderGoodsListBean>. addAll throws if it is
        // absent.
        mData.addAll((List<OrderGoodsListBean>) getIntent().getSerializableExtra("mData"));
        orderID = getIntent().getStringExtra("orderID");
        orderNo = getIntent().getStringExtra("orderNo");
        type = getIntent().getIntExtra("type", 0);

        // The adapter may not exist yet at this point; when it does, this refresh shows the lines
        // just loaded.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // Uses the same type mapping as the row labels: 0 refund, 1 return or exchange, 2
        // exchange, 3 review.
        switch (type) {
            case 0:
                setTitle("申请退款");
                break;
            case 1:
                setTitle("申请退换货");
                break;
            case 2:
                setTitle("申请换货");
                break;
            case 3:
                setTitle("评价");
                break;
        }
    }
}
