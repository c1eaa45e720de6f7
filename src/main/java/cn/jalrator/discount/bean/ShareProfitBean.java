/*
 * Holds one share profit row: an int shareType, a long updateTime and a String shareMoney, the
 * same three fields as ProfitListBean.ResultListBean.
 */
package cn.jalrator.discount.bean;

public class ShareProfitBean {
    private int shareType;
    private long updateTime;
    private String shareMoney;

    public int getShareType() {
        return shareType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getShareMoney() {
        return shareMoney;
    }
}
