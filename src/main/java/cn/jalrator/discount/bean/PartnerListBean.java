/*
 * Holds one row of a partner list: avatar URL, nickname, user code, join time and three counts.
 * There are no setters, so the fields come from reflective parsing by name.
 */
package cn.jalrator.discount.bean;

public class PartnerListBean {
    private String imgUrl;
    private String nickName;
    private String userCode;
    private long joinTime;
    /**
     * The counts are Strings, so arithmetic needs parsing first.
     */
    private String shopCount;
    private String goodsCount;
    private String partnerCount;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserCode() {
        return userCode;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public String getShopCount() {
        return shopCount;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getPartnerCount() {
        return partnerCount;
    }
}
