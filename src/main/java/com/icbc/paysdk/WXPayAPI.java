/*
 * A singleton that fetches payment parameters over the network and launches a WeChat payment
 * request. init creates the one instance and registers the app id with WeChat. doWXPay stores the
 * activity used for toasts and starts an AsyncTask that posts the order, strips whitespace from
 * the reply, Base64-decodes it as GBK text and passes it to doPay. doPay checks WeChat support,
 * parses the JSON and shows any error; when tranErrorCode is "0" and all fields are present, it
 * builds and sends a PayReq.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.icbc.paysdk.httpclient.ListHttpAPI;
import com.icbc.paysdk.model.ThirdPayReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 微信支付实现类
 */
public class WXPayAPI {

	public static String NO_OR_LOW_WX = "未安装微信或微信版本过低";
	public static String ERROR_PAY_PARAM = "支付参数错误";

	// 微信 api
	private IWXAPI mWXApi;
	/**
	 * Holds the decoded reply, which the background task writes before it calls doPay.
	 */
	String mPayParam;
	private String appid;

	/**
	 * Set by doWXPay, and show uses it for every toast, so doWXPay must run before any message can
	 * display.
	 */
	Activity mContext = null;

	// 设置微信参数
	public WXPayAPI(Context context, String appid) {

		// 根据你的应用的appId, 获取WXAPIFactory
		mWXApi = WXAPIFactory.createWXAPI(context, appid);
		// 并把 appId 注册到 微信
		mWXApi.registerApp(appid);
		this.appid = appid;

	}

	// 检查微信是否安装及版本是否支持支付
	private boolean check() {
		// Requires WeChat to be installed and its reported API level to be at or above a fixed
		// minimum.
		if (mWXApi.isWXAppInstalled()
				&& mWXApi.getWXAppSupportAPI() >= 570425345) {
			return true;
		}
		return false;

	}

	private boolean checkpayparam(JSONObject jsonObject) {
		boolean isRet = true;
		// 需要补充其他参数是否合法
		isRet = !TextUtils.isEmpty(appid)
				&& !TextUtils.isEmpty(jsonObject.optString("partnerId"))
				&& !TextUtils.isEmpty(jsonObject.optString("prepayid"))
				&& !TextUtils.isEmpty(jsonObject.optString("package"))
				&& !TextUtils.isEmpty(jsonObject.optString("noncestr"))
				&& !TextUtils.isEmpty(jsonObject.optString("timestamp"))
				&& !TextUtils.isEmpty(jsonObject.optString("sign"))
		
		;
		return isRet;

	}

	private static WXPayAPI mWXPay;

	public static WXPayAPI getInstance() {
		return mWXPay;
	}

	public static void init(Context context, String appid) {
		// Later calls keep the first instance and ignore their arguments; getInstance returns null
		// until init has run.
		if (mWXPay == null) {
			mWXPay = new WXPayAPI(context, appid);
		}

	}

	// 异步调起支付
	class WXPayAsyncTask extends AsyncTask<ThirdPayReq, String, String> {

		@Override
		protected String doInBackground(ThirdPayReq... params) {
			ThirdPayReq tpr = params[0];
			ListHttpAPI lh = new ListHttpAPI();
			byte[] xmlByte = lh.postOrderRequest(tpr);

			if (xmlByte != null && xmlByte.length > 0) {
				mPayParam = new String(xmlByte);
				// Tabs and line breaks are stripped so the Base64 text decodes as one block.
				mPayParam = new String(xmlByte).replace("\t", "");

				mPayParam = mPayParam.replaceAll("\r\n", "");
				mPayParam = mPayParam.replaceAll("\r", "");
				mPayParam = mPayParam.replaceAll("\n", "");

				try {
					// If GBK is unsupported, mPayParam keeps the undecoded Base64 text.
					mPayParam = new String(Base64.decode(mPayParam.getBytes(),
							Base64.DEFAULT), "gbk");
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}

				// doPay runs on this background thread, and show posts its toasts to the UI
				// thread.
				doPay(mPayParam);

			} else {
				// 网络不通
				show(mContext, mContext.getString(R.string.net_errormsg));
			}
			return null;
		}

	}

	final void show(final Activity activity, final String msg) {
		// runOnUiThread lets callers on the AsyncTask thread show toasts.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

			}

		});

	}

	// 根据获取的订单信息进行微信交易请求
	public void doPay(String params) {
		if (!check()) {
			show(mContext, NO_OR_LOW_WX);
			return;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(params);

		} catch (JSONException e) {
			// 解析错误
			e.printStackTrace();
			show(mContext, ERROR_PAY_PARAM);

			return;
		}
		String errorcode = jsonObject.optString("tranErrorCode");
		String msg = jsonObject.optString("tranErrorDisplayMSg");
		// For example, code "1" with message "x" shows "1 x". A nonzero code with an empty message
		// passes this check and the next, so nothing is shown or sent.
		if (!"0".equals(errorcode) && !TextUtils.isEmpty(msg)) {

			show(mContext, errorcode + " " + msg);
			return;

		}

		// 交易成功时发起微信支付请求
		if ("0".equals(errorcode)) {
			if (checkpayparam(jsonObject)) {
				PayReq req = new PayReq();
				req.appId = appid;
				req.partnerId = jsonObject.optString("partnerId");
				req.prepayId = jsonObject.optString("prepayid");
				req.packageValue = jsonObject.optString("package");
				req.nonceStr = jsonObject.optString("noncestr");
				req.timeStamp = jsonObject.optString("timestamp");
				req.sign = jsonObject.optString("sign");

				// The payment result comes back through WeChat, not from this call.
				mWXApi.sendReq(req);
			} else {
				show(mContext, ERROR_PAY_PARAM);
			}

		}

	}

	public void doWXPay(Activity activity, ThirdPayReq param) {

		mContext = activity;

		// 需要网络访问，所以异步处理
		new WXPayAsyncTask().execute(param);

	}

	public IWXAPI getWXApi() {

		return mWXApi;

	}

}
