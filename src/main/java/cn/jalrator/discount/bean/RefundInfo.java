/*
 * Holds one refund row: its id, state and add time, the goods image, name, count and spec, and the
 * earnest and refund amounts.
 */
package cn.jalrator.discount.bean;

public class RefundInfo {
    private String id;
    private int state;
    private long addTime;
    private String imgUrl;
    private String name;
    /**
     * num is a String while earnest and refundMoney are doubles; a missing key gives null or 0.0.
     */
    private String num;
    private double earnest;
    private String specification;
    private double refundMoney;

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public double getEarnest() {
        return earnest;
    }

    public String getSpecification() {
        return specification;
    }

    public double getRefundMoney() {
        return refundMoney;
    }
}
