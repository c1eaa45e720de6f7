/*
 * Lets a partner request a cash withdrawal. initView reads the partner ID and the serialized
 * income info from the launching intent and prefills the amount field with the full available
 * income. Tapping the apply view rejects empty, non-numeric or over-balance amounts, then sends
 * the request through HttpManager.applyCash. On success a notice dialog is shown, and its confirm
 * button returns RESULT_OK and closes the screen.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.PartnerIncomeInfo;
import cn.jalrator.discount.network.HttpManager;

import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.DialogUtils;

/**
 * 申请提现
 */

public class PresentmoneyActivity extends TitleActivity {

    private TextView tv_apply;
    private EditText ed_money;

    private int partnerID;
    /**
     * Starts as an empty instance so the click handler has an object to check against when no
     * extras were passed; when extras exist it is replaced by the serialized value.
     */
    private PartnerIncomeInfo partnerIncomeInfo = new PartnerIncomeInfo();

    @Override
    protected void initView() {
        super.initView();

        setTitle("提现");

        ed_money=bind(R.id.ed_money);
        tv_apply=bind(R.id.tv_apply);

        if (getIntent().getExtras()!=null){
            partnerID=getIntent().getExtras().getInt("partnerID");
            partnerIncomeInfo=(PartnerIncomeInfo) getIntent().getExtras().getSerializable("PartnerIncomeInfo");
            // Concatenating with "" turns the numeric income into text, so the field opens holding
            // the whole balance.
            ed_money.setText(partnerIncomeInfo.getIncome()+"");
        }
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String moneyStr=ed_money.getText().toString().trim();
                if(TextUtils.isEmpty(moneyStr)){
                    showToast("请先输入您要提现的金额");
                    return;
                }
                double money;
                // Input that is not a number, such as "12a", ends up in the catch and gets the
                // same prompt as empty input.
                try {
                    money=Double.parseDouble(moneyStr);
                } catch (NumberFormatException e) {
                    showToast("请先输入您要提现的金额");
                    return;
                }
                // Example: with a balance of 100 and an input of 150, this shows the toast, resets
                // the field to 100 and sends no request.
                if(money>partnerIncomeInfo.getIncome()){
                    showToast("您要提现的金额不能大于余额");
                    ed_money.setText(partnerIncomeInfo.getIncome()+"");
                    return;
                }
                showDialog("申请中...");

                // The ID and the amount are sent as strings; money+"" formats the double, so an
                // input of 50 is sent as "50.0".
                HttpManager.applyCash(partnerID+"",money+"")
                        .subscribe(new ResultDataSubscriber<CommResultData>(PresentmoneyActivity.this) {
                            @Override
                            public void onSuccess(String tag, CommResultData data) {
                                DialogUtils.createNoticeDialog(PresentmoneyActivity.this, "您已申请成功，提现金额将在2-7个工作日内转至你绑定的银行卡中！", "确定", new GoToNormalListener() {
                                    @Override
                                    public void sure() {
                                        // The launching screen receives RESULT_OK only on this
                                        // confirm path; the cancel path does nothing.
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void cancle() {

                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_presentmoney;
    }
}
