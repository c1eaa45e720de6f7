/*
 * Collects a refund reason for one goods line passed from ApplyBackMoneyActivity. initView reads
 * the orderID and goodCarInfo extras, registers the submit button, binds the views and fills a
 * fixed, single-select list of four reasons. Submit looks for the checked reason and refuses with
 * a toast when none is checked. Otherwise it reads the trimmed free text and shows a progress
 * dialog.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.OrderGoodsListBean;
import cn.jalrator.discount.bean.ReasonInfo;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介：申请退款-下一步
 */

public class ApplyBackMoneyNextStepActivity extends TitleActivity {

    private RecyclerView rv_reason;
    private BaseRecyclerAdapter<ReasonInfo> mAdapter;
    private List<ReasonInfo> mDatas = new ArrayList<>();
    private EditText ed_reason;
    private TextView tv_wordnum;

    /**
     * Overwritten in initView with the goods line passed from ApplyBackMoneyActivity.
     */
    private OrderGoodsListBean goodCarInfo = new OrderGoodsListBean();

    /**
     * Taken from the orderID extra; it is null when the extra is absent.
     */
    private String orderID;

    @Override
    protected int setContentId() {
        return R.layout.activity_apply_back_money_next_step;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("申请退款");

        orderID = getIntent().getStringExtra("orderID");

        // The extra is cast to OrderGoodsListBean, which matches what ApplyBackMoneyActivity puts
        // under goodCarInfo.
        goodCarInfo = (OrderGoodsListBean) getIntent().getSerializableExtra("goodCarInfo");

        // The handler reads ed_reason and mDatas only when tapped, and by then the binds and the
        // list filling below have run, so registering it before the binds works.
        addRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cause = null;
                boolean isChose = false;
                // Stops at the first checked reason; the item click handler keeps at most one
                // checked.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isChecked()) {
                        cause = mDatas.get(i).getReason();
                        isChose = true;
                        break;
                    }
                }
                // When no reason is checked, only the toast is shown and the dialog is not opened.
                if (!isChose) {
                    showToast("请选择申请原因！");
                    return;
                }
                // The free text is optional and trimmed; blank input gives an empty string.
                String content = ed_reason.getText().toString().trim();

                showDialog("申请中...");
            }
        });
        // Index 0 is taken to be the submit button added just above.
        getRightButton(0).setTextColor(getResources().getColor(R.color.white));

        rv_reason = bind(R.id.rv_reason);
        ed_reason = bind(R.id.ed_reason);
        tv_wordnum = bind(R.id.tv_wordnum);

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
                // Unchecks all four reasons, checks the tapped one and rebinds every row, so
                // exactly one box shows as checked after any tap.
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
        // These rows are added after setAdapter, so the refresh below is what makes the four rows
        // appear.
        mDatas.add(new ReasonInfo("选错了", false));
        mDatas.add(new ReasonInfo("不喜欢", false));
        mDatas.add(new ReasonInfo("重复下单", false));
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
                // Updates the label only: typing 45 characters shows 45/300.
                tv_wordnum.setText(number + "" + "/300");
            }
        });
    }
}
