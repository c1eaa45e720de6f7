/*
 * Activity that shows the result of an ICBC payment handed to it by intent. initView creates the
 * ICBCAPI through ICBCPAPIFactory and passes the launch intent to handleIntent with this object as
 * handler, and onNewIntent does the same for a later intent, so results arrive in onResp or onErr,
 * which set both the title and mTvDes. The close button reads mTvDes back and sends the local
 * broadcast "pay_reach" only when it reads "支付成功", then finishes.
 */
package cn.jalrator.discount.icbcPay;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;
import com.dralalia.xldutils.activitys.TitleActivity;

/**
 * <p>Discription:[ 工行支付回调接口 ]</p>
 */
public class PayResultHandler extends TitleActivity implements IPayEventHandler {
    ICBCAPI	api;
    private TextView tvColse;
    private TextView mTvDes;

    @Override
    protected void initView() {
        super.initView();
        setTitle("支付成功");
        tvColse = (TextView) findViewById(R.id.tv_colse);
        mTvDes = (TextView) findViewById(R.id.tv_des);
        Log.i("paySDK", "new ICBCPAPIFactory() ------ ");
        ICBCPAPIFactory factory = new ICBCPAPIFactory();
        api = factory.createICBCAPI(this);
        Log.i("paySDK", "createICBCAPI()  ------  ");
        // mTvDes is looked up before this call because onResp and onErr write to it.
        api.handleIntent(getIntent(), this);

        tvColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the shown text, which onResp sets to "支付成功" only for tranCode
                // "1"; the cancel and failure texts skip the broadcast.
                if(mTvDes.getText().toString().equalsIgnoreCase("支付成功")){
                    //支付成功发送广播
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                    Intent intent = new Intent("pay_reach");
                    localBroadcastManager.sendBroadcast(intent);
                }
                finish();


            }
        });

    }

    @Override
    protected int setContentId() {
        return R.layout.pay_result_handler_layout;
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }

    //支付网关返回支付结果后的回调方法
    @Override
    public void onResp(PayResp resp) {
        String tranCode	= resp.getTranCode();
        resp.getTranMsg();
        resp.getOrderNo();

        Log.i("paySDK", "onResp() ...... ");
        // tranCode "4" shows cancel and "1" shows success; any other code shows failure.
        if(tranCode.equalsIgnoreCase("4"))
        {
            //客户端相应动作
            setTitle("支付取消");
            mTvDes.setText("支付取消");

        }else if(tranCode.equalsIgnoreCase("1"))
        {
            //客户端相应动作
            setTitle("支付成功");

            mTvDes.setText("支付成功");

        }else
        {
            //交易失败或结果未知
            setTitle("支付失败");
            mTvDes.setText("支付失败");
        }
    }

    @Override
    public void onErr(ReqErr req) {
        Log.i("paySDK", "onErr() ...... ");
        setTitle("支付失败");
        mTvDes.setText("支付失败");
    }


}
