/*
 * Lets the user cancel an order by picking one of five fixed reasons and optionally writing more.
 * Submit refuses with a toast until a reason is checked. It then sends the user id, the order id,
 * a fixed type of 1, the reason and the text through HttpManager.cancelAlertN. On success it sets
 * RESULT_OK and finishes, so a screen that started it for a result can tell that the cancel went
 * through. The reason list is single-select through its item click handler, and a counter tracks
 * the text length.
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
import cn.jalrator.discount.bean.ReasonInfo;
import cn.jalrator.discount.network.HttpManager;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 简介：取消订单
 */

public class CancleOrderActivity extends TitleActivity {

    private RecyclerView rv_reason;
    private BaseRecyclerAdapter<ReasonInfo> mAdapter;
    private List<ReasonInfo> mDatas = new ArrayList<>();
    private EditText ed_reason;
    private TextView tv_wordnum;
    /**
     * Read from the orderID extra in initView; the request below reads the same extra again rather
     * than this field.
     */
    private String orderID;

    @Override
    protected int setContentId() {
        return R.layout.activity_cancle_order;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("取消订单");

        orderID = getIntent().getStringExtra("orderID");

        // The handler runs only on tap, after the binds and the list below are done, so it can use
        // ed_reason and mDatas.
        addRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cause = null;
                boolean isChose = false;
                // Takes the first checked reason; at most one is ever checked.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isChecked()) {
                        cause = mDatas.get(i).getReason();
                        isChose = true;
                        break;
                    }
                }
                if (!isChose) {
                    showToast("请选择取消原因！");
                    return;
                }
                String content = ed_reason.getText().toString().trim();

                showDialog("取消中...");

                // TreeMap iterates its keys in sorted order: cause, content, mainOrderID, type,
                // userID.
                TreeMap<String, String> params = new TreeMap<>();
                params.put("userID", SPUtils.getString("userid"));
                // getExtras() returns null when the intent carries no extras, so this line needs
                // the orderID extra to have been set.
                params.put("mainOrderID", getIntent().getExtras().getString("orderID"));
                // The type is fixed at 1 for every cancel sent from this screen.
                params.put("type", "1");
                params.put("cause", cause);
                params.put("content", content);

                HttpManager.cancelAlertN(params).subscribe(new ResultDataSubscriber<JsonObject>(CancleOrderActivity.this) {
                    @Override
                    public void onSuccess(String msg, JsonObject order) {
                        showToast("取消成功~");
                        // The caller gets RESULT_OK only from this success path.
                        setResult(RESULT_OK);
                        finish();
                    }
                });


            }
        });
        // Index 0 is taken to be the submit button added above.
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
                // Keeps the list single-select: every reason is unchecked, the tapped one is
                // checked, and all rows are rebound.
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
        // These rows are added after setAdapter, so the refresh below is what shows the five rows.
        mDatas.add(new ReasonInfo("我不想买", false));
        mDatas.add(new ReasonInfo("信息填写错误，重新下单", false));
        mDatas.add(new ReasonInfo("规格选择错误", false));
        mDatas.add(new ReasonInfo("卖家缺货", false));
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
                // Updates only the label, e.g. 300 characters shows 300/300.
                tv_wordnum.setText(number + "" + "/300");
            }
        });
    }


}
