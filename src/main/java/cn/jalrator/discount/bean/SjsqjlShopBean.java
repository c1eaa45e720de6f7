/*
 * Holds one shop record: state, add time, shop name and logo, a count kept as a String, a record
 * id, a shop id and a user code, filled by field name with getters only.
 */
package cn.jalrator.discount.bean;

public class SjsqjlShopBean {
    private int state;
    private long addTime;
    private String shopName;
    private String count;
    private String logo;
    private String id;
    private String shopID;
    private String userCode;

    public int getState() {
        return state;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getShopName() {
        return shopName;
    }

    public String getCount() {
        return count;
    }

    public String getLogo() {
        return logo;
    }

    public String getId() {
        return id;
    }

    public String getShopID() {
        return shopID;
    }

    public String getUserCode() {
        return userCode;
    }
}
