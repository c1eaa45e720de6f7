/*
 * Holds a balance string and a boxed minCashMoney, which is null rather than 0 when unset.
 */
package cn.jalrator.discount.bean;

public class CommResultData {
    private String balance;
    private Double minCashMoney;

    public String getBalance() {
        return balance;
    }

    public Double getMinCashMoney() {
        return minCashMoney;
    }
}
