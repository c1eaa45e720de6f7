// Stand-in for the ICBC pay SDK's ListHttpAPI (com.icbc.paysdk.httpclient), which no registry
// serves. ICBC's gateway is not here: the order request of a WeChat payment is answered, as the
// gateway answers (Base64 of GBK JSON), with the user having cancelled the payment (tran error
// code "4"): WXPayAPI shows that (or, first, that WeChat is not installed) and no payment starts.
package com.icbc.paysdk.httpclient;

import android.util.Base64;

import com.icbc.paysdk.model.ThirdPayReq;

import java.nio.charset.Charset;

public class ListHttpAPI {
    public byte[] postOrderRequest(ThirdPayReq req) {
        String reply = "{\"tranErrorCode\":\"4\",\"tranErrorDisplayMSg\":\"支付取消\"}";
        return Base64.encode(reply.getBytes(Charset.forName("GBK")), Base64.NO_WRAP);
    }
}
