/*
 * Shows the result of a payment returned through AliPayAPI. initView passes the launching Intent
 * to the AliPayAPI singleton, which reports a result string to onResp, and onNewIntent does the
 * same for any later Intent. onResp rewrites the title and the tvDes label. Both buttons read that
 * label back and send a local "pay_reach" broadcast before closing only when it holds the success
 * text.
 */
package cn.jalrator.discount.alipay;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;

import com.icbc.paysdk.AliPayAPI;
import com.icbc.paysdk.IAliPayResultHandler;
import com.dralalia.xldutils.activitys.TitleActivity;

public class AliPayEntryActivity extends TitleActivity implements IAliPayResultHandler {


    private TextView tvColse;
    private TextView tvDes;
    private TextView leftButton;

    @Override
    protected void initView() {
        super.initView();
        // The title starts on the success text, and onResp replaces it once a result arrives.
        setTitle("支付成功");
        tvColse = (TextView) findViewById(R.id.tv_colse);
        tvDes = (TextView) findViewById(R.id.tv_des);
        leftButton = (TextView) findViewById(R.id.leftButton);

        if (AliPayAPI.getInstance() != null) {
            AliPayAPI.getInstance().handleIntent(getIntent(), this);
        } else {
            // finish() does not end this method, so the click listeners below are still set.
            finish();
        }
        tvColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice comes from the label that onResp last wrote, so after onResp the
                // broadcast follows a "9000" result only.
                if (tvDes.getText().toString().equalsIgnoreCase("支付成功")) {
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("pay_reach"));
                }
                finish();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvDes.getText().toString().equalsIgnoreCase("支付成功")) {
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("pay_reach"));
                }
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new Intent makes later getIntent() calls return the newest one instead of
        // the first.
        setIntent(intent);
        if (AliPayAPI.getInstance() != null) {
            AliPayAPI.getInstance().handleIntent(intent, this);
        }
    }

    @Override
    public void onResp(String result) {
        // A plain string match sends "9000" to the success text and "6001" to the cancel text.
        // Anything else, null included, gets the failure text.
        if ("9000".equals(result)) {
            setTitle("支付成功");
            tvDes.setText("支付成功");
        } else if ("6001".equals(result)) {
            setTitle("支付取消");
            tvDes.setText("支付取消");
        } else {
            setTitle("支付失败");
            tvDes.setText("支付失败");
        }
    }

    @Override
    protected int setContentId() {
        return R.layout.pay_result_handler_layout;
    }

}
