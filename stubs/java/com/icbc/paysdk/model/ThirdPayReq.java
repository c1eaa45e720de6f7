// Stand-in for the ICBC pay SDK's ThirdPayReq (com.icbc.paysdk.model), which no registry serves:
// the signed order message paid through Alipay or WeChat, with the client type of that channel
// (24 Alipay, 23 WeChat).
package com.icbc.paysdk.model;

public class ThirdPayReq extends PayReq {
    private String clientType;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
