/*
 * Holds one record of an int state, a long addTime and a double cashMoney, filled by field name
 * from a reply.
 */
package cn.jalrator.discount.bean;

public class PresentrecordInfo {
    private int state;
    private long addTime;
    private double cashMoney;

    public int getState() {
        return state;
    }

    public long getAddTime() {
        return addTime;
    }

    public double getCashMoney() {
        return cashMoney;
    }
}
