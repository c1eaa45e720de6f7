// Stand-in for the ICBC pay SDK's ICBCAPI (com.icbc.paysdk), which no registry serves. There is no
// ICBC gateway here: sendReq answers at once that the user cancelled the payment (tran code "4"),
// by starting the app's result activity (the one whose intent filter has ACTION_PAY_RESULT, in the
// app's own package), which hands its intent to handleIntent. Nothing in the app, a setting or a
// server reply changes that answer; only a test may, through the package-private tranCode.
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public class ICBCAPI {
    public static final String ACTION_PAY_RESULT = "com.icbc.paysdk.action.PAY_RESULT";
    private static final String EXTRA_TRAN_CODE = "tranCode";
    private static final String EXTRA_TRAN_MSG = "tranMsg";
    private static final String EXTRA_ORDER_NO = "orderNo";

    /** The outcome sendReq reports: "4", cancelled. Set by tests only. */
    static String tranCode = "4";

    public void sendReq(Activity activity, PayReq req) {
        Intent intent = new Intent(ACTION_PAY_RESULT).setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_TRAN_CODE, tranCode);
        intent.putExtra(EXTRA_TRAN_MSG, "4".equals(tranCode) ? "支付取消" : "");
        intent.putExtra(EXTRA_ORDER_NO, "");
        activity.startActivity(intent);
    }

    /** Hands the outcome an intent carries to the handler, or onErr when it carries none. */
    public void handleIntent(Intent intent, IPayEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TRAN_CODE)) {
            handler.onErr(new ReqErr());
            return;
        }
        handler.onResp(new PayResp(intent.getStringExtra(EXTRA_TRAN_CODE),
                intent.getStringExtra(EXTRA_TRAN_MSG), intent.getStringExtra(EXTRA_ORDER_NO)));
    }
}
