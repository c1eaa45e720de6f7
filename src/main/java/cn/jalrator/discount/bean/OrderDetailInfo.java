/*
 * Holds one order's detail: state, order number, money fields, a name, phone and site, a mark,
 * winningNum and three long times.
 */
package cn.jalrator.discount.bean;

public class OrderDetailInfo {
    private int state;
    private String orderNo;
    private long addTime;
    /**
     * payMoney and couponMoney are doubles while freightPrice and totalMoney are Strings, so
     * arithmetic across them needs parsing first.
     */
    private double payMoney;
    private String freightPrice;
    private double couponMoney;
    private String totalMoney;
    private String mark;
    private String name;
    private String phone;
    private String site;
    private String winningNum;
    /**
     * addTime, takeTime and sendTime are longs that read 0 when unset, which callers can test
     * before formatting.
     */
    private long takeTime;
    private long sendTime;

    public int getState() {
        return state;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getAddTime() {
        return addTime;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSite() {
        return site;
    }

    public String getWinningNum() {
        return winningNum;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public long getSendTime() {
        return sendTime;
    }
}
