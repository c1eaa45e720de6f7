/*
 * Holds a head image url, a nickname and a double income amount, read through getters only.
 */
package cn.jalrator.discount.bean;

public class MycustomerInfo {
    private String headUrl;
    private String nickname;
    private double income;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public double getIncome() {
        return income;
    }
}
