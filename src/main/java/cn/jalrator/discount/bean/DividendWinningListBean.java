/*
 * Holds one dividend win: the amount as text, and createTime as a boxed Long that is null when
 * unset, so check for null before unboxing it.
 */
package cn.jalrator.discount.bean;

public class DividendWinningListBean {
    /**
     * winningAmount : 100
     * createTime : 1531379693000
     */

    private String winningAmount;
    private Long createTime;

    public String getWinningAmount() {
        return winningAmount;
    }

    public void setWinningAmount(String winningAmount) {
        this.winningAmount = winningAmount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
