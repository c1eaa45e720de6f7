/*
 * Holds four strings, a goods ID, a target URL, a partner ID and a user code, set and read through
 * plain accessors with no validation; any unset field reads null.
 */
package cn.jalrator.discount.bean;

public class JumpJsonBean {
    private String goodsID;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String toUrl;
    private String partnerID;
    private String userCode;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public void setPartnerID(String partnerID) {
        this.partnerID = partnerID;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }
}
