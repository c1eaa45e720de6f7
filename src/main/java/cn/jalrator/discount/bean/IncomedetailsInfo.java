/*
 * Holds one income record: a double money amount, an int type and a long addTime.
 */
package cn.jalrator.discount.bean;

public class IncomedetailsInfo {
    private double money;
    private int type;
    private long addTime;

    public double getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public long getAddTime() {
        return addTime;
    }
}
