/*
 * Holds one record that links a shop to a user: the shop's id, logo and name, the record's id,
 * state and add time, an isShopPartner flag, an info text and a user code. It is Serializable so
 * it can go in an Intent.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class RecruitersInfo implements Serializable {
    private int state;
    private String id;
    private String shopID;
    private String logo;
    private long addTime;
    private String shopName;
    /**
     * An int flag, not a boolean; a missing key leaves 0.
     */
    private int isShopPartner;
    private String info;
    private String userCode;

    public int getState() {
        return state;
    }

    public String getId() {
        return id;
    }

    public String getShopID() {
        return shopID;
    }

    public String getLogo() {
        return logo;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getShopName() {
        return shopName;
    }

    public int getIsShopPartner() {
        return isShopPartner;
    }

    public String getInfo() {
        return info;
    }

    public String getUserCode() {
        return userCode;
    }
}
