/*
 * Holds one shop's id, logo, name and grade, all as strings; the grade is not parsed as a number
 * here.
 */
package cn.jalrator.discount.bean;

public class AttentionShopInfo {
    private String shopID;
    private String logo;
    private String shopName;
    private String shopGrade;

    public String getShopID() {
        return shopID;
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
}
