/*
 * Holds one shop's id, logo and name, a num kept as a String, and a double shopIncome.
 */
package cn.jalrator.discount.bean;

public class MyPartnerShopInfo {
    private String shopID;
    private String logo;
    private String shopName;
    private String num;
    private double shopIncome;

    public String getShopID() {
        return shopID;
    }

    public String getLogo() {
        return logo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getNum() {
        return num;
    }

    public double getShopIncome() {
        return shopIncome;
    }
}
