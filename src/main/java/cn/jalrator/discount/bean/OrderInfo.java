/*
 * Holds shop entries, a usable count, a total and freight, plus conponList and the chosen
 * couponMoney and couponID, which are the only settable fields.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    private List<ShopListBean> shopList;
    private int usableNum;
    private double totalPrice;
    private double couponMoney;
    private List<ConponListBean> conponList;
    private int couponID;
    private double freightPrice;

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public int getUsableNum() {
        return usableNum;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    /**
     * The setters change couponMoney and couponID in place; totalPrice is not recomputed here, so
     * callers keep the two consistent.
     */
    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public List<ConponListBean> getConponList() {
        return conponList;
    }

    public int getCouponID() {
        return couponID;
    }

    public void setCouponID(int couponID) {
        this.couponID = couponID;
    }

    public double getFreightPrice() {
        return freightPrice;
    }
}
