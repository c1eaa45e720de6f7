// Stand-in for the ICBC pay SDK's AliPayAPI (com.icbc.paysdk), which no registry serves. Neither
// ICBC's gateway nor Alipay is here: doAliPay answers at once that the user cancelled (result
// status "6001"), by starting the app's result activity (the one whose intent filter has
// ACTION_ALIPAY_RESULT, in the app's own package), which hands its intent to handleIntent. Nothing
// in the app, a setting or a server reply changes that answer; only a test may, through the
// package-private result.
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.icbc.paysdk.model.ThirdPayReq;

public class AliPayAPI {
    public static final String ACTION_ALIPAY_RESULT = "com.icbc.paysdk.action.ALIPAY_RESULT";
    private static final String EXTRA_RESULT = "resultStatus";
    private static AliPayAPI instance;

    /** The result status doAliPay reports: "6001", cancelled. Set by tests only. */
    static String result = "6001";

    public static synchronized AliPayAPI getInstance() {
        if (instance == null) {
            instance = new AliPayAPI();
        }
        return instance;
    }

    public void doAliPay(Activity activity, ThirdPayReq req) {
        activity.startActivity(new Intent(ACTION_ALIPAY_RESULT).setPackage(activity.getPackageName())
                .putExtra(EXTRA_RESULT, result));
    }

    /** Hands the result status an intent carries (null if none) to the handler. */
    public void handleIntent(Intent intent, IAliPayResultHandler handler) {
        handler.onResp(intent == null ? null : intent.getStringExtra(EXTRA_RESULT));
    }
}
