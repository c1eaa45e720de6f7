/*
 * Holds the order number and the amount to pay returned for a submitted order.
 */
package cn.jalrator.discount.bean;

public class SubmitOrderInfo {
    private String orderNo;
    private double payMoney;

    public String getOrderNo() {
        return orderNo;
    }

    public double getPayMoney() {
        return payMoney;
    }
}
