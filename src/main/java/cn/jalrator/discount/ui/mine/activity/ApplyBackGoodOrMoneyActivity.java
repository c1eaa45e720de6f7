/*
 * Lets the user apply to return or exchange one goods line of an order. The intent supplies type,
 * orderID and the goods line. Tapping the method row opens ChoiceBackGoodTypeActivity with request
 * code 3, and onActivityResult turns its result into type 2 (return, money row shown) or type 3
 * (exchange, money row hidden). The reason list is single-select through its item click handler.
 * Submit needs a non-zero type and a checked reason, then calls HttpManager.applyRefund with the
 * user id, the order, the goods line fields, the type, the reason and the free text, and finishes
 * on success.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.OrderGoodsListBean;
import cn.jalrator.discount.bean.ReasonInfo;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介：申请退换货
 */

public class ApplyBackGoodOrMoneyActivity extends TitleActivity {

    private RecyclerView rv_reason;
    private BaseRecyclerAdapter<ReasonInfo> mAdapter;
    private List<ReasonInfo> mDatas = new ArrayList<>();
    private EditText ed_reason;
    private TextView tv_wordnum;

    private OrderGoodsListBean goodCarInfo = new OrderGoodsListBean();

    private String orderID;
    private LinearLayout ly_changestyle;
    private LinearLayout ly_money;
    private TextView tv_style;
    private TextView tv_money;

    /**
     * 0 means no method has been chosen and makes submit refuse; onActivityResult sets 2 for
     * return or 3 for exchange, and the type extra can preset it.
     */
    private int type = 0;

    @Override
    protected void initView() {
        super.initView();
        rv_reason = bind(R.id.rv_reason);
        ed_reason = bind(R.id.ed_reason);
        tv_wordnum = bind(R.id.tv_wordnum);
        ly_changestyle = bind(R.id.ly_changestyle);
        ly_money = bind(R.id.ly_money);
        tv_style = bind(R.id.tv_style);
        tv_money = bind(R.id.tv_money);

        type = getIntent().getIntExtra("type", 0);
        // With a preset type of 3 there is nothing to choose, so the method and money rows are
        // hidden and submit passes the type check at once.
        if (type == 3) {
            setTitle("申请换货");
            ly_changestyle.setVisibility(View.GONE);
            ly_money.setVisibility(View.GONE);
        } else {
            setTitle("申请退换货");
            ly_changestyle.setVisibility(View.VISIBLE);
            ly_money.setVisibility(View.VISIBLE);
        }

        orderID = getIntent().getStringExtra("orderID");

        // This extra must be present, because the pay price line below and the submit request both
        // dereference it.
        goodCarInfo = (OrderGoodsListBean) getIntent().getSerializableExtra("goodCarInfo");

        addRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type is still 0 only when no extra preset it and no method came back from the
                // choice screen.
                if (type == 0) {
                    showToast("请选择退换货方式！");
                    return;
                }

                String cause = null;
                boolean isChose = false;
                // Takes the first checked reason; the item click handler keeps at most one
                // checked, so this is the chosen one.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isChecked()) {
                        cause = mDatas.get(i).getReason();
                        isChose = true;
                        break;
                    }
                }
                if (!isChose) {
                    showToast("请选择申请原因！");
                    return;
                }
                // The free text is optional; it is trimmed and sent as an empty string when the
                // box is blank.
                String content = ed_reason.getText().toString().trim();

                showDialog("申请中...");

                // Each numeric field is turned into text by concatenation, e.g. a num of 2 is sent
                // as "2"; a null orderID would be sent as the text null.
                HttpManager.applyRefund(SPUtils.getString("userid"), orderID + "", goodCarInfo.getGoodsID() + "", goodCarInfo.getNum() + "",
                        goodCarInfo.getPayPrice() + "", type + "", cause, content
                ).subscribe(new ResultDataSubscriber<CommResultData>(ApplyBackGoodOrMoneyActivity.this) {
                    @Override
                    public void onSuccess(String msg, CommResultData result) {
                        showToast("申请成功,请等待审核~");
                        finish();
                    }
                });


            }
        });
        // Index 0 is taken to be the submit button added just above.
        getRightButton(0).setTextColor(getResources().getColor(R.color.white));

        tv_money.setText("¥" + goodCarInfo.getPayPrice());

        ly_changestyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3 must match the check in onActivityResult, or the chosen method is
                // ignored.
                ActivityUtil.create(ApplyBackGoodOrMoneyActivity.this).go(ChoiceBackGoodTypeActivity.class)
                        .startForResult(3);
            }
        });

        mAdapter = new BaseRecyclerAdapter<ReasonInfo>(mDatas, R.layout.item_canclereason) {
            @Override
            public void onBind(int position, ReasonInfo reasonInfo, ViewHolder holder) {
                holder.setText(R.id.cb_reason_word, reasonInfo.getReason() + "");
                CheckBox cb = holder.bind(R.id.cb_reason_word);
                cb.setChecked(reasonInfo.isChecked());
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears every reason before checking the tapped one, which keeps the list
                // single-select; the full refresh rebinds every checkbox to its new state.
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).setChecked(false);
                }
                mDatas.get(position).setChecked(true);
                mAdapter.notifyDataSetChanged();
            }
        });
        rv_reason.setLayoutManager(new LinearLayoutManager(this));
        rv_reason.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                .size(1)
                .color(ContextCompat.getColor(this, R.color.dividing_line_color))
                .build());
        rv_reason.setAdapter(mAdapter);
        // The rows are added after setAdapter, so the refresh below is what makes them show.
        mDatas.add(new ReasonInfo("商品尺寸、规格不合适", false));
        mDatas.add(new ReasonInfo("不喜欢", false));
        mDatas.add(new ReasonInfo("产品质量问题", false));
        mDatas.add(new ReasonInfo("发错商品", false));
        mDatas.add(new ReasonInfo("其他原因", false));
        mAdapter.notifyDataSetChanged();

        //添加监听EditText输入改变的方法
        ed_reason.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void afterTextChanged(Editable editable) {
                /**每次输入监听后触发的事件*/
                int number = editable.length();
                // Shows the current length against 300, e.g. 12 characters gives 12/300; only the
                // label is updated here.
                tv_wordnum.setText(number + "" + "/300");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 means exchange and 2 means return; any other code, such as a cancelled
        // choice, leaves the type and the rows as they were.
        if (requestCode == 3) {
            switch (resultCode) {
                case 1:
                    type = 3;
                    tv_style.setText("换货");
                    ly_money.setVisibility(View.GONE);
                    break;
                case 2:
                    type = 2;
                    tv_style.setText("退货");
                    ly_money.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_apply_back_good_or_money;
    }
}
