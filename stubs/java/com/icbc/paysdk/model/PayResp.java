// Stand-in for the ICBC pay SDK's PayResp (com.icbc.paysdk.model), which no registry serves: the
// outcome of an ICBC payment handed to IPayEventHandler.onResp. Tran code "4" is a cancelled
// payment.
package com.icbc.paysdk.model;

public class PayResp {
    private final String tranCode;
    private final String tranMsg;
    private final String orderNo;

    public PayResp(String tranCode, String tranMsg, String orderNo) {
        this.tranCode = tranCode;
        this.tranMsg = tranMsg;
        this.orderNo = orderNo;
    }

    public String getTranCode() {
        return tranCode;
    }

    public String getTranMsg() {
        return tranMsg;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
