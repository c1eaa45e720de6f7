/*
 * Holds one shop's profile: signage, logo, name, grade, info, userCode and shopID, plus an int
 * state.
 */
package cn.jalrator.discount.bean;

public class GetShopInfo {
    /**
     * isAttention is a String, not a boolean, so checks on it compare text; attentionNumDesc is
     * also a String rather than a count.
     */
    private String isAttention;
    private String signage;
    private String logo;
    private String shopName;
    private String shopGrade;
    private int state;
    private String shopID;
    private String userCode;
    private String info;
    private String attentionNumDesc;

    public String getIsAttention() {
        return isAttention;
    }

    public String getSignage() {
        return signage;
    }

    public String getLogo() {
        return logo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopGrade() {
        return shopGrade;
    }

    public int getState() {
        return state;
    }

    public String getShopID() {
        return shopID;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getInfo() {
        return info;
    }

    public String getAttentionNumDesc() {
        return attentionNumDesc;
    }
}
