/*
 * Holds one customer row: image, nickname, userCode, buyTime, order info, total, earnings, share
 * money, endRefundTime and returnDay.
 */
package cn.jalrator.discount.bean;

public class MyCustomerListBean {
    private String imgUrl;
    private String nickName;
    private String userCode;
    private long buyTime;
    private String orderInfo;
    /**
     * totalMoney, earnings and shareMoney are Strings, whereas buyTime is a long and endRefundTime
     * is an int, so each needs its own formatting.
     */
    private String totalMoney;
    private String earnings;
    private int endRefundTime;
    private String returnDay;
    private String shareMoney;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserCode() {
        return userCode;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getEarnings() {
        return earnings;
    }

    public int getEndRefundTime() {
        return endRefundTime;
    }

    public String getReturnDay() {
        return returnDay;
    }

    public String getShareMoney() {
        return shareMoney;
    }
}
