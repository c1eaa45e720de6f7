/*
 * Lets the user pick a payment method for an order and hands payment to the chosen SDK. The order
 * number and amount come from the intent extras. A tap on a PayViewAdapter row sets payType, and
 * the confirm button asks the server for signed payment data. payLoading then dispatches that data
 * to Alipay, WeChat or the ICBC SDK. Success comes back as a local "pay_reach" broadcast, which
 * reports to the server, notifies lists through "list_reach" and closes the screen. The back key
 * and the title back button open one reusable confirmation dialog instead of leaving directly.
 */
package cn.jalrator.discount.ui.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalrator.discount.MyApplication;
import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.IcbcPayBean;
import cn.jalrator.discount.network.HttpManager;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.paysdk.AliPayAPI;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.WXPayAPI;
import com.icbc.paysdk.constants.Constants;
import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.ThirdPayReq;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public class PayViewActivity extends TitleActivity {

	private TextView tvPayMoney;//支付金额
	private ListView listView;
	private PayViewAdapter adapter;

	private String OrderNo="";
	/**
	 * Starts at "1" because the adapter highlights row 0, whose type is also "1", so the value
	 * matches the screen before any tap.
	 */
	private String payType="1";//1:支付宝,2:微信,3:工行
	private double PayMoney = 0;
	private AlertDialog dialog =null;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver broadcastReceiver;




	@Override
	protected void initView() {
		super.initView();
		setTitle("选择支付方式");

		// Precondition: the activity is started with extras holding "OrderNo" and "PayMoney".
		OrderNo = getIntent().getExtras().getString("OrderNo");
		PayMoney = getIntent().getExtras().getDouble("PayMoney");
		tvPayMoney = (TextView)findViewById(R.id.tv_pay_money);
		// The double is concatenated as is, so 12.5 shows as "￥12.5" and 10 as "￥10.0".
		tvPayMoney.setText("￥"+PayMoney);
		listView = (ListView) findViewById(R.id.list_view);
		adapter = new PayViewAdapter(this);
		listView.setAdapter(adapter);

		// Registered here and unregistered in onDestroy, so the result broadcast is heard while
		// the screen exists.
		registerBroadcastReceiver();

		//支付方式选择
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setPosition(position);
				LinkedHashMap<String, Object> item = (LinkedHashMap<String, Object>)  parent.getItemAtPosition(position);
				// The adapter's items are maps, and the "type" key holds the payType value that
				// payLoading switches on.
				payType = item.get("type").toString();
			}
		});

		//确认支付
		findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses whatever payType the last row tap set, or the default "1".
				getIcbcPay(OrderNo,payType);}
		});

		//返回
		findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built once by showDialogTip and is only shown again afterwards.
				if (dialog!=null) {
					dialog.show();
				} else {
					showDialogTip();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides any loading dialog when the user returns from the payment app.
		dismissDialog();
	}

	/**
	 * 组建报文
	 */
	public void getIcbcPay(String orderNo,final String payType) {
		showDialog("跳转支付");
		HttpManager.getIcbcPay(orderNo ,payType).subscribe(new ResultDataSubscriber<IcbcPayBean>(this) {
			@Override
			public void onSuccess(String msg, IcbcPayBean o) {
				// Set as soon as payment data arrives, before any payment result is known.
				MyApplication.isneedrefresh = true;
				payLoading(payType,o);
			}
		});
	}

	/**
	 * 调用第三方支付
	 */
	public void payLoading(String payType,IcbcPayBean icbcPayBean) {
		showDialog();
		// The SDK's static host constants are set before any branch below runs.
		Constants.PAY_LIST_IP = "https://b2c.icbc.com.cn";
		Constants.Start_B2C_IP = "https://mywap2.icbc.com.cn";

		//组建报文,调用SDK
		switch (payType) {
			case "1":
				ThirdPayReq thirdPayReq = new ThirdPayReq();
				thirdPayReq.setInterfaceName(icbcPayBean.getInterfaceName());
				thirdPayReq.setInterfaceVersion(icbcPayBean.getInterfaceVersion());
				thirdPayReq.setTranData(icbcPayBean.getTranData());
				thirdPayReq.setMerSignMsg(icbcPayBean.getSignMsg());
				thirdPayReq.setMerCert(icbcPayBean.getCerts());
				thirdPayReq.setClientType("24");
				AliPayAPI.getInstance().doAliPay(this, thirdPayReq);
				break;
			case "2":
				// WXPayAPI.init runs before getInstance, on every WeChat payment.
				WXPayAPI.init(getApplicationContext(),"YOUR_WECHAT_APP_ID");//微信APP的ID在此初始化
				ThirdPayReq thirdPayReq2=new ThirdPayReq();
				thirdPayReq2.setInterfaceName(icbcPayBean.getInterfaceName());
				thirdPayReq2.setInterfaceVersion(icbcPayBean.getInterfaceVersion());
				thirdPayReq2.setTranData(icbcPayBean.getTranData());
				thirdPayReq2.setMerSignMsg(icbcPayBean.getSignMsg());
				thirdPayReq2.setMerCert(icbcPayBean.getCerts());
				thirdPayReq2.setClientType("23");
				WXPayAPI.getInstance().doWXPay(this, thirdPayReq2);
				break;
			case "3":
				//调用工行SDK
				ICBCPAPIFactory factory = new ICBCPAPIFactory();
				factory.getVersion();
				// The API comes from the factory and is released right after sendReq returns.
				ICBCAPI api= factory.createICBCAPI(this);

				PayReq payReq= new PayReq();
				payReq.setInterfaceName(icbcPayBean.getInterfaceName());
				payReq.setInterfaceVersion(icbcPayBean.getInterfaceVersion());
				payReq.setTranData(icbcPayBean.getTranData());
				payReq.setMerSignMsg(icbcPayBean.getSignMsg());
				payReq.setMerCert(icbcPayBean.getCerts());
				api.sendReq(this,payReq);
				factory.releaseICBCAPI(this);
				break;
		}
	}


	//点击取消时,弹出提示
	public void showDialogTip() {

		// Not cancelable, so only its two buttons close it; the dialog is kept in the field for
		// reuse.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialog);
		View root = View.inflate(this, R.layout.def_dialog_fragment, null);
		builder.setView(root);
		builder.setCancelable(false);

		Button tv_no_pay = (Button)root.findViewById(R.id.tv_no_pay);
		Button btnCheck = (Button)root.findViewById(R.id.tv_pay);

		tv_no_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "no_pay" defaults to 0; only 1 sends "list_no_reach". Both cases finish the
				// activity.
				if(getIntent().getExtras().getInt("no_pay",0) == 1){//1是未支付
					LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
					Intent intent = new Intent("list_no_reach");
					broadcastManager.sendBroadcast(intent);}
				finish();
			}
		});
		btnCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only hides the dialog and keeps it, so the user stays on the payment screen.
				dialog.dismiss();
			}
		});

		builder.create();
		dialog =builder.show();

		// 定义Dialog布局和参数
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Applied after show, taking the width from the display minus 40 pixels, e.g. 1080 becomes
		// 1040.
		lp.width = display.getWidth() - 40;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 注册广播
	 */
	private void registerBroadcastReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("pay_reach");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Order on success: hide the loading dialog, set RESULT_OK, notify the server,
				// broadcast "list_reach", then finish.
				dismissDialog();
				PayViewActivity.this.setResult(RESULT_OK);
				sycNotify();
				LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
				Intent intent2 = new Intent("list_reach");
				broadcastManager.sendBroadcast(intent2);
				finish();
			}
		};
		broadcastManager.registerReceiver(broadcastReceiver, filter);
	}

	private void unregisterBroadcastReceiver() {
		broadcastManager.unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBroadcastReceiver();
	}

	private void sycNotify(){

		TreeMap<String,String> maps = new TreeMap<>();
		// Only the order number is sent, and the reply is not used.
		maps.put("orderNo",OrderNo);

		HttpManager.sycNotify(maps).subscribe(new ResultDataSubscriber<CommResultData>(this) {
			@Override
			public void onSuccess(String msg, CommResultData o) {

			}
		});


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
				// The back key opens the confirmation dialog and returns false without calling
				// super, so the key does not close the screen here.
				if (dialog!=null) {
					dialog.show();
				} else {
					showDialogTip();
				}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int setContentId() {
		return R.layout.activity_pay_view;
	}
}
