/*
 * Like MycustomerInfo it holds a head image, a nickname and a double income, and adds a shareNum
 * kept as a String.
 */
package cn.jalrator.discount.bean;

public class MysharepartnerInfo {
    private String headUrl;
    private String nickname;
    private double income;
    private String shareNum;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public double getIncome() {
        return income;
    }

    public String getShareNum() {
        return shareNum;
    }
}
