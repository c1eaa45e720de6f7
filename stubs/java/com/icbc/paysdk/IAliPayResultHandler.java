// Stand-in for the ICBC pay SDK's IAliPayResultHandler (com.icbc.paysdk), which no registry serves:
// the app's receiver of an Alipay-through-ICBC payment's result status (9000 paid, 6001 cancelled).
package com.icbc.paysdk;

public interface IAliPayResultHandler {
    void onResp(String result);
}
